package bridavex.com.clientapisdk.interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Forces a fresh connection per request instead of pooled reuse.
 */
internal class ClosedConnectionInterceptor : Interceptor {

    /**
     * Asks for the connection to be closed after the request.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // header replaces any Connection header already on the request.
        val request = chain.request().newBuilder().header("Connection", "close").build()
        return chain.proceed(request)
    }
}
