/*
 * Tests the SDK's extension implementations on their own, with no server. ExceptionMapExtension
 * gets retrofit HttpExceptions built from a status and a JSON body and must return the matching
 * typed exception or the input unchanged. The retry extensions' conditions run under an RxJava
 * TestScheduler installed as the computation scheduler, so their waits pass in virtual time and
 * the test can measure the seconds between attempts. DefaultTokensStorageExtension is checked to
 * persist tokens to its file, so that a second instance can read them back.
 */
package bridavex.com.clientapisdk.extensions

import bridavex.com.clientapisdk.exceptions.InternalException
import bridavex.com.clientapisdk.exceptions.InvalidAuthorizationHeaderException
import bridavex.com.clientapisdk.exceptions.InvalidIPAddressException
import bridavex.com.clientapisdk.exceptions.InvalidPasswordException
import bridavex.com.clientapisdk.exceptions.InvalidRenewTokenDateException
import bridavex.com.clientapisdk.exceptions.InvalidRenewTokenException
import bridavex.com.clientapisdk.exceptions.InvalidUsernameException
import bridavex.com.clientapisdk.exceptions.InvalidXIdentityException
import bridavex.com.clientapisdk.exceptions.MandatoryParameterMissingException
import bridavex.com.clientapisdk.exceptions.PasswordMustNotBeEmptyException
import bridavex.com.clientapisdk.exceptions.SmartAccessNameAlreadyExists
import bridavex.com.clientapisdk.exceptions.UnableToFindRecommendedBundleException
import bridavex.com.clientapisdk.exceptions.UnauthorizedException
import bridavex.com.clientapisdk.exceptions.UserAlreadyExistsException
import bridavex.com.clientapisdk.exceptions.UsernameMustNotBeEmptyException
import bridavex.com.clientapisdk.extensions.implementations.AcceleratedRetryExtension
import bridavex.com.clientapisdk.extensions.implementations.DefaultRetryExtension
import bridavex.com.clientapisdk.extensions.implementations.DefaultTokensStorageExtension
import bridavex.com.clientapisdk.extensions.implementations.ExceptionMapExtension
import bridavex.com.clientapisdk.extensions.interfaces.RetryExtension
import bridavex.com.clientapisdk.tokens.entities.Tokens
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class ExtensionsTest {

    /**
     * Response.error needs an error status; the body is the text the mapper parses for a code.
     */
    private fun http(status: Int, body: String) =
        HttpException(Response.error<Any>(status, body.toResponseBody("application/json".toMediaType())))

    /**
     * errors.code picks the exception and errors.message becomes its message: code 1005 gives
     * InvalidPasswordException with message "m1005".
     */
    private fun errorBody(code: Int) = """{"errors": {"code": $code, "message": "m$code"}}"""

    @Test
    fun exceptionMapMapsErrorCodesAndServerErrors() {
        val expected = mapOf(
            1000 to MandatoryParameterMissingException::class, 1001 to UnauthorizedException::class,
            1002 to InvalidAuthorizationHeaderException::class, 1003 to InvalidRenewTokenException::class,
            1004 to InvalidXIdentityException::class, 1005 to InvalidPasswordException::class,
            1006 to UserAlreadyExistsException::class, 1007 to InvalidUsernameException::class,
            1008 to InvalidIPAddressException::class, 1009 to InvalidRenewTokenDateException::class,
            1011 to UnableToFindRecommendedBundleException::class, 1100 to InternalException::class,
            2004 to UsernameMustNotBeEmptyException::class, 2005 to PasswordMustNotBeEmptyException::class,
            301028 to SmartAccessNameAlreadyExists::class
        )
        // One mapper instance handles every case, so it must keep no state between calls.
        val map = ExceptionMapExtension()
        expected.forEach { (code, type) ->
            val mapped = map.mapException(http(400, errorBody(code)))
            // Classes are compared exactly, so a subclass of the expected exception would fail
            // this check.
            assertEquals("code $code", type, mapped::class)
            assertEquals("m$code", mapped.message)
        }
        // 5xx is internal whatever the body says.
        val internal = map.mapException(http(503, errorBody(1005))) as InternalException
        // The HTTP status is kept on the exception, while the body's code is ignored.
        assertEquals(503, internal.statusCode)
        // Unknown codes, bodies without a code or not JSON, and non-HTTP errors stay as they are.
        listOf(http(400, errorBody(4242)), http(404, """{"errors": {"message": "x"}}"""), http(400, "oops"), IOException("x"))
            .forEach { assertSame(it, map.mapException(it)) }
    }

    /** Subscribes a call that always fails with [error] under [extension]; returns the subscription times (s) and the error. */
    private fun retries(extension: RetryExtension, error: Throwable): Pair<List<Long>, Throwable> {
        // The handler makes Schedulers.computation() return this scheduler; it must be installed
        // before subscribing so the retry timers are created on it.
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        try {
            val times = mutableListOf<Long>()
            // defer records the virtual second of each subscription, so times holds one entry per
            // attempt, the first at 0.
            val observer = Single.defer { times += scheduler.now(TimeUnit.SECONDS); Single.error<Any>(error) }
                .retryWhen(extension.getRetryCondition()).test()
            // Ten virtual minutes exceed every schedule checked here (at most 15 + 30 + 60 = 105
            // s), so all retries run and the final error is delivered.
            scheduler.advanceTimeBy(10, TimeUnit.MINUTES)
            // single() fails unless the call ended with exactly one error.
            return times to observer.errors().single()
        } finally {
            // Resetting in finally removes the handler even when an assertion throws, so other
            // tests get the real schedulers.
            RxJavaPlugins.reset()
        }
    }

    /**
     * n gap ranges need n + 1 attempts; times [0, 5, 25, 70] pass [1..15, 15..30, 30..60], since
     * the gaps are 5, 20 and 45.
     */
    private fun assertGaps(times: List<Long>, ranges: List<LongRange>) {
        assertEquals(ranges.size + 1, times.size)
        ranges.forEachIndexed { i, range -> assertTrue("gap $i: $times", times[i + 1] - times[i] in range) }
    }

    @Test
    fun defaultRetryWaitsThreeTimesForTimeoutsAndServerErrors() {
        // Timeouts and a 500 InternalException get three retries with growing waits, and then the
        // original error object is rethrown.
        listOf(SocketTimeoutException(), InternalException(null, 500)).forEach { error ->
            val (times, last) = retries(DefaultRetryExtension(), error)
            assertGaps(times, listOf(1L..15L, 15L..30L, 30L..60L))
            assertSame(error, last)
        }
        // An unknown host gets no retry: one attempt at second 0.
        val (times, last) = retries(DefaultRetryExtension(), UnknownHostException())
        assertEquals(listOf(0L), times)
        assertTrue(last is UnknownHostException)
    }

    @Test
    fun acceleratedRetryRetriesFiveTimesAtOnceThenFiveTimesWaiting() {
        listOf(UnknownHostException(), SocketTimeoutException(), InternalException(null, 502)).forEach { error ->
            val (times, last) = retries(AcceleratedRetryExtension(), error)
            // Eleven attempts: five retries with no wait, then five more whose waits grow in steps
            // of about three seconds.
            assertGaps(times, List(5) { 0L..0L } + listOf(1L..3L, 3L..6L, 6L..9L, 9L..12L, 12L..15L))
            assertSame(error, last)
        }
        // An error the accelerated policy does not cover fails after its single attempt.
        val (times, last) = retries(AcceleratedRetryExtension(), InvalidPasswordException("no"))
        assertEquals(listOf(0L), times)
        assertTrue(last is InvalidPasswordException)
    }

    @Test
    fun defaultTokensStorageRoundTrip() {
        val file = File.createTempFile("tokens", ".bin").apply { delete(); deleteOnExit() }
        val storage = DefaultTokensStorageExtension<Tokens>(file)
        assertNull(storage.tokens)
        val tokens = Tokens("access", "renew", Date(1_000), Date(2_000))
        storage.updateTokens(tokens)
        // A second instance on the same file reads equal tokens back, so updateTokens writes to
        // the file and does not only keep them in memory.
        assertEquals(tokens, DefaultTokensStorageExtension<Tokens>(file).tokens)
        storage.deleteTokens()
        assertNull(storage.tokens)
    }
}
