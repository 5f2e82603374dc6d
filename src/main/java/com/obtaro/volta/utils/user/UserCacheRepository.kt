/*
 * Keeps a single CachedUser under one key in the secure preferences and turns it to and from JSON
 * through UserConverter. Saving overwrites any earlier user, and reading when nothing is stored
 * returns null.
 */
package com.obtaro.volta.utils.user

import android.content.SharedPreferences
import com.obtaro.volta.utils.cache.CacheModule
import javax.inject.Inject

class UserCacheRepository @Inject constructor(
    @CacheModule.Secure private val preferences: SharedPreferences,
    private val userConverter: UserConverter
) : UserRepository {

    override fun getUser(): CachedUser? {
        return preferences.getString(KEY_USER, null)
            ?.let { userConverter.convertToUser(it) }
    }

    override fun saveUser(user: CachedUser) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getUser() call right afterwards already sees the new value.
        preferences.edit()
            .putString(KEY_USER, userConverter.convertToString(user))
            .apply()
    }

    override fun removeUser() {
        preferences.edit()
            .remove(KEY_USER)
            .apply()
    }

    companion object {
        const val KEY_USER = "key.user"
    }
}
