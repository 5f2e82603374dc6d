/*
 * Binds AbstractTechnology to IP and adds a hostname; omitting ips needs named arguments, because
 * protocol has no default.
 */
package bridavex.com.clientapisdk.servers.entities

class Technology(
    ips: List<IP> = emptyList(),
    protocol: String?,
    val hostname: String?
) : AbstractTechnology<IP>(ips, protocol)
