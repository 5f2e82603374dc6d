/*
 * Tests TokensHandler's retry condition by itself, with a refresh extension whose reply can be
 * swapped and which counts its calls, and with an in-memory storage. callFailingOnce runs a call
 * that fails once and passes its errors through handler.tokensRefreshCondition, so each test sees
 * whether the handler refreshed, retried or gave up. The refresh extension's
 * lastTokenRefreshTimestamp drives the two-minute limit, and the test moves it back instead of
 * waiting.
 */
package bridavex.com.clientapisdk.tokens

import bridavex.com.clientapisdk.exceptions.InvalidRenewTokenException
import bridavex.com.clientapisdk.exceptions.UnauthorizedException
import bridavex.com.clientapisdk.extensions.implementations.DefaultMappingExtension
import bridavex.com.clientapisdk.extensions.interfaces.TokensRefreshExtension
import bridavex.com.clientapisdk.extensions.interfaces.TokensStorageExtension
import bridavex.com.clientapisdk.tokens.entities.Tokens
import bridavex.com.clientapisdk.tokens.handlers.TokensHandler
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.reactivex.Single
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class TokensHandlerTest {

    /**
     * The dates use the "yyyy-MM-dd HH:mm:ss" form that the mapping extension parses into Tokens.
     */
    private val renewed = """{"token": "new", "renew_token": "renew2", "expires_at": "2030-01-01 10:00:00",
        "renew_expires_at": "2030-02-01 10:00:00"}"""

    private class Refresh(var reply: () -> Single<JsonElement>) : TokensRefreshExtension<Tokens>() {
        var calls = 0
        /**
         * Every refresh the handler asks for is counted, including ones whose reply fails.
         */
        override fun refreshTokens(oldTokens: Tokens): Single<JsonElement> = reply().also { calls++ }
    }

    private class Storage : TokensStorageExtension<Tokens> {
        /**
         * The storage starts with tokens, so the handler has old tokens to pass to refreshTokens.
         */
        override var tokens: Tokens? = Tokens("old", "renew1", Date(), Date())
        var invalid: InvalidRenewTokenException? = null
        override fun updateTokens(newTokens: Tokens) { tokens = newTokens }
        override fun onInvalidRenewTokenException(invalidRenewTokenException: InvalidRenewTokenException) { invalid = invalidRenewTokenException }
        override fun deleteTokens() { tokens = null }
    }

    private val storage = Storage()
    private val refresh = Refresh { Single.just(JsonParser.parseString(renewed)) }
    private val handler = TokensHandler(DefaultMappingExtension(), refresh, storage)

    /** A call that fails once with [error], then answers "ok". */
    private fun callFailingOnce(error: Throwable): String {
        var attempts = 0
        // Only the first subscription fails; the retry subscribes again and gets "ok".
        return Single.defer { if (attempts++ == 0) Single.error(error) else Single.just("ok") }
            .retryWhen(handler.tokensRefreshCondition).blockingGet()
    }

    @Test
    fun refreshesAtMostEveryTwoMinutes() {
        assertEquals("ok", callFailingOnce(UnauthorizedException("expired")))
        assertEquals(1, refresh.calls)
        assertEquals("new", storage.tokens!!.accessToken)
        // renew_expires_at from the reply becomes the stored refresh token expiry.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse("2030-02-01 10:00"), storage.tokens!!.refreshTokenExpiresAt)

        // Within two minutes of a successful refresh: retried without refreshing.
        assertEquals("ok", callFailingOnce(UnauthorizedException("expired")))
        assertEquals(1, refresh.calls)

        // Two minutes later: refreshed again; that refresh fails and its error ends the call.
        refresh.lastTokenRefreshTimestamp -= 2 * 60 * 1000 + 1
        val failure = IOException("offline")
        refresh.reply = { Single.error(failure) }
        // blockingGet wraps the checked IOException in a RuntimeException, so the refresh failure
        // shows up as its cause.
        assertSame(failure, assertThrows(RuntimeException::class.java) { callFailingOnce(UnauthorizedException("expired")) }.cause)
        assertEquals(2, refresh.calls)

        // Within two minutes of a failed refresh: the unauthorized error is not retried.
        assertThrows(UnauthorizedException::class.java) { callFailingOnce(UnauthorizedException("expired")) }
        // Other errors never refresh.
        assertThrows(IllegalStateException::class.java) { callFailingOnce(IllegalStateException("other")) }
        // Neither the rejected retry nor the unrelated error reached refreshTokens.
        assertEquals(2, refresh.calls)
    }

    @Test
    fun invalidRenewTokenIsReportedAndTokensDeleted() {
        val invalid = InvalidRenewTokenException("expired renew token")
        refresh.reply = { Single.error(invalid) }
        // The refresh's InvalidRenewTokenException goes to onInvalidRenewTokenException, the
        // tokens are deleted, and that same exception ends the call.
        assertSame(invalid, assertThrows(InvalidRenewTokenException::class.java) { callFailingOnce(UnauthorizedException("expired")) })
        assertSame(invalid, storage.invalid)
        assertNull(storage.tokens)
        assertEquals(1, refresh.calls)
    }
}
