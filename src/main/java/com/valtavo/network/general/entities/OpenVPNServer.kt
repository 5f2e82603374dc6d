/*
 * Name, address and transport of one connection target.
 */
package com.valtavo.network.general.entities

data class OpenVPNServer(
    val serverName: String,
    val serverIP: String,
    val protocol: OpenVPNConnectionProtocol
)
