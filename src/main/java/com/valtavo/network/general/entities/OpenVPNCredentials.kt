package com.valtavo.network.general.entities

/**
 * Username and password answered to the management interface's password query.
 */
data class OpenVPNCredentials(
    val username: String,
    val password: String
)
