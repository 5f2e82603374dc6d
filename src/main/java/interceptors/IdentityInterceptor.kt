/*
 * OkHttp interceptor that sets the X-Identity header to a fixed token on every request, replacing
 * any earlier value.
 */
package interceptors

import okhttp3.Interceptor
import okhttp3.Response

class IdentityInterceptor(
    private val identityToken: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("X-Identity", identityToken)
            .build()
        return chain.proceed(request)
    }
}
