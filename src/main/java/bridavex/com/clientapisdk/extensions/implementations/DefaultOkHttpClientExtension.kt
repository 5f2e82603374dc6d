/*
 * Supplies one OkHttpClient, built when the extension is constructed, whose read, write and
 * connect timeouts are each 40 seconds.
 */
package bridavex.com.clientapisdk.extensions.implementations

import bridavex.com.clientapisdk.extensions.interfaces.OkHttpClientExtension
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

private const val REQUEST_TIMEOUT = 40L

class DefaultOkHttpClientExtension : OkHttpClientExtension {
    override val okHttpClient = OkHttpClient()
        .newBuilder()
        .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
        .connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
        .build()
}
