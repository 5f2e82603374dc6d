/*
 * Snapshot of the signed-in user, which the repository stores as JSON.
 */
package com.obtaro.volta.utils.user

data class CachedUser (
    val id: Long,
    val username: String,
    val password: String,
)
