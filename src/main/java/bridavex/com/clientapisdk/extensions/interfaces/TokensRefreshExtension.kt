package bridavex.com.clientapisdk.extensions.interfaces

import com.google.gson.JsonElement

import bridavex.com.clientapisdk.tokens.entities.Tokens

import io.reactivex.Single

/**
 * The volatile fields below may be read and written from different threads without locking.
 */
abstract class TokensRefreshExtension<T : Tokens> {

    /**
     * Last error seen, kept for other threads to read.
     */
    @Volatile
    internal var lastKnownException: Throwable? = null

    /*
     * Use it for storing and comparing purposes. Defaults - 0.
     */
    @Volatile
    internal var lastTokenRefreshTimestamp: Long = 0

    /**
     * Provide the auth token refresh method used by the library.
     *
     * @return json of new or updated tokens.
     */
    abstract fun refreshTokens(oldTokens: T): Single<JsonElement>
}
