package com.obtaro.volta.utils.authorization

import com.obtaro.volta.utils.authorization.entities.AuthData

/**
 * Holds at most one user's auth data: saveAuthData overwrites and removeAuthData clears it.
 */
interface AuthRepository {
    /**
     * Null when nothing has been saved or the data was removed.
     */
    fun getAuthData(): AuthData?
    fun saveAuthData(authData: AuthData)
    fun removeAuthData()
}
