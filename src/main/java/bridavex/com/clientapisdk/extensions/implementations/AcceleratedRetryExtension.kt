/*
 * Builds a retryWhen handler that retries socket errors, unknown hosts, socket timeouts and
 * InternalException. The first five such errors resubscribe at once, the next five after a random
 * pause, and any later one fails the stream. Each returned handler keeps its own counter shared by
 * all errors it sees, and errors of other types fail immediately without being counted.
 */
package bridavex.com.clientapisdk.extensions.implementations

import bridavex.com.clientapisdk.exceptions.InternalException
import bridavex.com.clientapisdk.extensions.interfaces.RetryExtension
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class AcceleratedRetryExtension : RetryExtension {

    private fun shouldRetryRequest(exception: Throwable): Boolean {
        return exception is SocketException
                || exception is InternalException
                || exception is UnknownHostException
                || exception is SocketTimeoutException
    }

    override fun getRetryCondition():
            Function<Flowable<Throwable>, Flowable<Any>> {
        val counter = AtomicInteger()
        // Pause ranges in seconds for failures 6 to 10, since attempt 5 already matches the first
        // branch; failure 7, for example, uses index 1 and waits a random 3 to 6 seconds.
        val attempts = arrayOf(1..3, 3..6, 6..9, 9..12, 12..15)

        return Function {
            it.flatMap { exception ->
                if (shouldRetryRequest(exception)) {
                    val attempt = counter.incrementAndGet()

                    when (attempt) {
                        in 0..5 ->
                            return@flatMap Flowable.just(1)

                        in 5..10 ->
                            return@flatMap Flowable.timer(
                                    attempts[counter.get() - 6].random().toLong(),
                                    TimeUnit.SECONDS
                            )

                    }
                }

                Flowable.error<Any>(exception)
            }
        }
    }
}
