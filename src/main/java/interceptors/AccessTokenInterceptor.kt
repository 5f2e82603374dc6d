/*
 * OkHttp interceptor that adds Basic credentials built from the stored access token to each
 * request.
 */
package interceptors

import bridavex.com.clientapisdk.extensions.interfaces.TokensStorageExtension
import bridavex.com.clientapisdk.tokens.entities.Tokens

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class AccessTokenInterceptor<T : Tokens>(
    private val tokensStorage: TokensStorageExtension<T>?
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // With no storage or no tokens, the literal text "null" is sent as the password.
        val accessToken = tokensStorage?.tokens?.accessToken ?: "null"
        // Credentials.basic Base64-encodes "token:<accessToken>", and header() replaces any
        // Authorization header already set.
        val request = chain.request().newBuilder()
            .header("Authorization", Credentials.basic("token", accessToken))
            .build()
        return chain.proceed(request)
    }
}
