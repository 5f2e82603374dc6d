package com.valtavo.network.config

import com.valtavo.network.general.entities.OpenVPNConnectionProtocol
import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import com.valtavo.network.general.entities.OpenVPNServer

/**
 * What a connection needs: [name] is the server's display name, [ports] get one `remote` line each
 * (1194 is OpenVPN's registered port, for UDP and TCP alike).
 */
data class OpenVPNConnectionConfiguration(
    val name: String,
    val source: String,
    val username: String,
    val password: String,
    val serverIP: String,
    val notificationTitle: String?,
    val protocol: OpenVPNConnectionProtocol,
    val connectionIcons: List<Pair<OpenVPNConnectionStatus, Int>>,
    val ports: List<String> = listOf("1194")
) {
    /**
     * Each read builds a new OpenVPNServer; because it is a data class, two reads still compare
     * equal.
     */
    val server get() = OpenVPNServer(serverName = name, serverIP = serverIP, protocol = protocol)

    init {
        // This runs on every construction, copy() included, so every instance has gone through the
        // validator.
        OpenVpnConfigValidator.validate(this)
    }
}
