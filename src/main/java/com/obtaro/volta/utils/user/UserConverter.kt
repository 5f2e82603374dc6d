/*
 * Maps between CachedUser and the JSON string kept in preferences, using Gson.
 */
package com.obtaro.volta.utils.user

import com.google.gson.Gson
import javax.inject.Inject

class UserConverter @Inject constructor(private val gson: Gson) {

    fun convertToUser(user: String): CachedUser {
        // Gson throws a JsonSyntaxException when the stored text is not valid JSON.
        return gson.fromJson(user, CachedUser::class.java)
    }

    fun convertToString(user: CachedUser): String {
        return gson.toJson(user)
    }
}
