/*
 * Holds the settings for one IKEv2 connection, including credentials, server address, DNS servers,
 * notification title and status icons. Every construction, including copy(), runs icon validation,
 * and server builds a new IKEv2Server from name and serverIP on each read.
 */
package ikev2.network.sdk.config

import ikev2.network.sdk.entities.IKEv2ConnectionStatus
import ikev2.network.sdk.entities.IKEv2Server

/**
 * serverIdentity defaults to serverIP, while connectionIcons has no default and must always be
 * passed.
 */
data class IKEv2ConnectionConfiguration @JvmOverloads internal constructor(
    val name: String,
    val source: String,
    val username: String,
    val password: String,
    val serverIP: String,
    val killSwitchEnabled: Boolean = false,
    val schemeHost: String = "content",
    val serverIdentity: String = serverIP,
    val notificationTitle: String? = null,
    val dnsServers: Set<String> = emptySet(),
    val connectionIcons: List<Pair<IKEv2ConnectionStatus, Int>>,
) {
    val server get() = IKEv2Server(serverName = name, serverIP = serverIP)

    init {
        ConfigurationValidator.validateConnectionIcons(connectionIcons)
    }
}
