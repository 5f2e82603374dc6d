/*
 * Contract for storing, reading and clearing the one cached user.
 */
package com.obtaro.volta.utils.user

interface UserRepository {
    fun getUser(): CachedUser?
    fun saveUser(user: CachedUser)
    fun removeUser()
}
