/*
 * Turns AuthData into JSON and back with the injected Gson.
 */
package com.obtaro.volta.utils.authorization

import com.obtaro.volta.utils.authorization.entities.AuthData
import com.google.gson.Gson
import javax.inject.Inject

class AuthConverter @Inject constructor(private val gson: Gson) {

    /**
     * Gson throws on malformed JSON.
     */
    fun convertToAuthData(authData: String): AuthData {
        return gson.fromJson(authData, AuthData::class.java)
    }

    fun convertToString(authData: AuthData): String {
        return gson.toJson(authData)
    }
}
