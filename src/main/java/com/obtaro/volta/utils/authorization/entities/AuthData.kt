package com.obtaro.volta.utils.authorization.entities

/**
 * What a successful login leaves behind: the VPN API user id and the credentials as typed.
 */
data class AuthData(
    val vpnUserId: String,
    val phone: String,
    val password: String
)
