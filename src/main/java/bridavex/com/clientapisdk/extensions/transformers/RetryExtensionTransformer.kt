/*
 * Builds one SingleTransformer from a retry extension's condition, using the default extension
 * when none is given, and hands it out cast to the element type of the caller's Single.
 */
package bridavex.com.clientapisdk.extensions.transformers

import bridavex.com.clientapisdk.extensions.implementations.DefaultRetryExtension
import bridavex.com.clientapisdk.extensions.interfaces.RetryExtension

import io.reactivex.SingleTransformer

/**
 * Class to provide with automated retries using the retry condition of the given extension.
 */
internal class RetryExtensionTransformer(retryExtension: RetryExtension = DefaultRetryExtension()) {

    private val transformer: SingleTransformer<Any, Any> =
            SingleTransformer<Any, Any> {
                it.retryWhen(retryExtension.getRetryCondition())
            }

    @Suppress("UNCHECKED_CAST")
    fun <T> applyTransformer(): SingleTransformer<T, T> {
        // The erased cast holds because retryWhen never changes the element type, so one shared
        // instance fits any T.
        return transformer as SingleTransformer<T, T>
    }

}
