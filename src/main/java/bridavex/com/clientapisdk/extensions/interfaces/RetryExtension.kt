/*
 * Extension that supplies a retryWhen handler: errors flow into it, and each item it emits starts
 * a new subscription.
 */
package bridavex.com.clientapisdk.extensions.interfaces

import io.reactivex.Flowable
import io.reactivex.functions.Function

interface RetryExtension : Extension {

    /**
     * Provide retry behaviour function.
     */
    fun getRetryCondition(): Function<Flowable<Throwable>, Flowable<Any>>

}
