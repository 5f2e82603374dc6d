/*
 * Proxy server entry with nullable fields; because it is not a data class, instances compare by
 * identity.
 */
package bridavex.com.clientapisdk.servers.entities

class Proxy(
    val name: String?,
    val bundleId: Int?,
    val protocol: String?,
    val ipAddress: String?,
    val location: Location?,
    val identifier: String?,
    val serverKey: String?
)
