/*
 * Builds AuthData from the login fields; it is injectable, so callers never call the constructor
 * themselves.
 */
package com.obtaro.volta.utils.authorization.entities

import javax.inject.Inject

class AuthDataFactory @Inject constructor() {

    fun toAuthData(vpnUserId: String, phone: String, password: String): AuthData =
        AuthData(vpnUserId, phone, password)
}
