/*
 * Turns errors from an RxJava Flowable into retry signals, in the shape retryWhen expects, so that
 * unauthorized errors can trigger a token refresh. Refreshes are serialized by locking on the
 * refresh extension, which also holds the last refresh time and last refresh error that later
 * errors consult. A refresh blocks until the call finishes, parses the response into the stored
 * tokens' class and saves it. On an invalid renew token it notifies storage and deletes the
 * tokens.
 */
package bridavex.com.clientapisdk.tokens.handlers

import com.google.gson.Gson
import bridavex.com.clientapisdk.exceptions.InvalidRenewTokenException
import bridavex.com.clientapisdk.exceptions.UnauthorizedException
import bridavex.com.clientapisdk.extensions.interfaces.MappingExtension
import bridavex.com.clientapisdk.extensions.interfaces.TokensRefreshExtension
import bridavex.com.clientapisdk.extensions.interfaces.TokensStorageExtension
import bridavex.com.clientapisdk.tokens.entities.Tokens
import io.reactivex.Flowable
import io.reactivex.functions.Function

/**
 * 120000 ms, the minimum gap since the last refresh attempt.
 */
private const val TWO_MINUTES = 1000 * 60 * 2

class TokensHandler<T : Tokens>(
        mappingExtension: MappingExtension,
        private val tokensRefreshExtension: TokensRefreshExtension<T>,
        private val tokensStorageExtension: TokensStorageExtension<T>?
) {

    private val gson: Gson = mappingExtension.mappingConfiguration

    val tokensRefreshCondition: Function<Flowable<Throwable>, Flowable<Any>>
        get() = Function { errorObservable ->
            errorObservable.flatMap { throwable ->
                synchronized(tokensRefreshExtension) {
                    // The lock makes a second concurrent unauthorized error wait, and it then sees
                    // the fresh timestamp and takes the justSucceed path instead of refreshing
                    // again.
                    refreshTokensIfNeeded(throwable)
                }
            }
        }

    private fun refreshTokens(): Flowable<Unit> {
        val tokens = tokensStorageExtension?.tokens ?: return Flowable.error<Unit>(IllegalStateException("tokens must not be null"))
        // Blocks until the refresh finishes; errors are recorded and then swallowed, so the
        // outcome is read back from lastKnownException below.
        tokensRefreshExtension.refreshTokens(tokens)
                .map { gson.fromJson<T>(it, tokens.javaClass) }
                .doOnSuccess {
                    tokensRefreshExtension.lastKnownException = null
                    tokensStorageExtension?.updateTokens(it)
                }
                .doOnError { throwable ->
                    tokensRefreshExtension.lastKnownException = throwable
                    if (throwable is InvalidRenewTokenException) {
                        tokensStorageExtension?.onInvalidRenewTokenException(throwable)
                        tokensStorageExtension?.deleteTokens()
                    }
                }
                .ignoreElement()
                .onErrorComplete()
                .blockingAwait()

        // Set after failures too, so a failed refresh also starts the two-minute wait.
        tokensRefreshExtension.lastTokenRefreshTimestamp = System.currentTimeMillis()

        return tokensRefreshExtension.lastKnownException?.let { Flowable.error<Unit>(it) } ?: Flowable.just(Unit)
    }

    private fun refreshTokensIfNeeded(error: Throwable): Flowable<out Any> {
        val isUnauthorized = error is UnauthorizedException

        // Refresh at most once every two minutes
        val shouldRefreshTokens = isUnauthorized
                && tokensStorageExtension!= null
                && tokensStorageExtension?.tokens != null
                && System.currentTimeMillis() - tokensRefreshExtension.lastTokenRefreshTimestamp > TWO_MINUTES

        // Inside the window, if the last refresh succeeded, retry without refreshing: an
        // unauthorized error 30 s after a good refresh yields Flowable.just(Unit).
        val justSucceed = isUnauthorized
                && tokensStorageExtension != null
                && tokensStorageExtension?.tokens != null
                && tokensRefreshExtension.lastKnownException == null

        return when {
            shouldRefreshTokens -> refreshTokens()
            justSucceed -> Flowable.just(Unit)
            else -> Flowable.error(error)
        }
    }
}
