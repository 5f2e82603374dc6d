/*
 * Builds a retryWhen handler that retries socket timeouts and InternalException up to three times
 * with growing random waits, and fails on the fourth such error. Other errors fail immediately.
 * The counter belongs to each returned handler and counts every retryable error it sees.
 */
package bridavex.com.clientapisdk.extensions.implementations

import bridavex.com.clientapisdk.exceptions.InternalException
import bridavex.com.clientapisdk.extensions.interfaces.RetryExtension
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class DefaultRetryExtension : RetryExtension {

    override fun getRetryCondition(): Function<Flowable<Throwable>, Flowable<Any>> {
        val counter = AtomicInteger()
        // Wait ranges in seconds, indexed by attempt minus one; the second failure, for instance,
        // waits a random 15 to 30 seconds.
        val attempts = arrayOf(1..15, 15..30, 30..60)

        return Function {
            it.flatMap { exception ->
                if (exception is SocketTimeoutException || exception is InternalException) {
                    counter.incrementAndGet().let { attempt ->
                        return@flatMap when {
                            attempt > 3 ->
                                Flowable.error<Any>(exception)

                            else ->
                                Flowable.timer(
                                        attempts[counter.get() - 1].random().toLong(),
                                        TimeUnit.SECONDS
                                )
                        }
                    }
                }

                Flowable.error<Any>(exception)
            }
        }
    }
}
