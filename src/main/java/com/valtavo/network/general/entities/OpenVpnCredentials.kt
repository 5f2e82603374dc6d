/*
 * Holds the username and password pair for an OpenVPN login.
 */
package com.valtavo.network.general.entities

data class OpenVpnCredentials(
    val username: String,
    val password: String
)
