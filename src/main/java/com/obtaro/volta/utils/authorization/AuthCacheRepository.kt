/*
 * Keeps a single AuthData as JSON in the secure preferences, converting it with AuthConverter on
 * every read and write.
 */
package com.obtaro.volta.utils.authorization

import android.content.SharedPreferences
import com.obtaro.volta.utils.authorization.entities.AuthData
import com.obtaro.volta.utils.cache.CacheModule
import javax.inject.Inject

/**
 * Stores the auth data as one JSON string under KEY_AUTH_DATA in the secure preferences.
 */
class AuthCacheRepository @Inject constructor(
    @CacheModule.Secure private val preferences: SharedPreferences,
    private val authConverter: AuthConverter
) : AuthRepository {

    /**
     * Null when nothing is stored. A stored string that Gson cannot parse makes this throw instead
     * of returning null.
     */
    override fun getAuthData(): AuthData? {
        return preferences.getString(KEY_AUTH_DATA, null)
            ?.let { authConverter.convertToAuthData(it) }
    }

    /**
     * apply writes to disk in the background, but a later getAuthData in this process already sees
     * the new value.
     */
    override fun saveAuthData(authData: AuthData) {
        preferences.edit()
            .putString(KEY_AUTH_DATA, authConverter.convertToString(authData))
            .apply()
    }

    override fun removeAuthData() {
        preferences.edit()
            .remove(KEY_AUTH_DATA)
            .apply()
    }

    companion object {
        /**
         * Changing this key leaves data saved under the old key unread.
         */
        const val KEY_AUTH_DATA = "key.auth_data"
    }
}
