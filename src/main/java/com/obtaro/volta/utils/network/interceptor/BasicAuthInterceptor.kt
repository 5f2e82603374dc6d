/*
 * Adds a Basic Authorization header built from fixed credentials to each request whose host
 * contains HOST_NORDWL, and passes every other request on unchanged. The host test uses contains,
 * so HOST_NORDWL anywhere in the host name counts as a match. header replaces any Authorization
 * value that is already set.
 */
package com.obtaro.volta.utils.network.interceptor

import com.obtaro.volta.utils.authorization.AuthRepository
import okhttp3.Credentials
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BasicAuthInterceptor(private val authRepository: AuthRepository): Interceptor {

    companion object {
        private const val HOST_NORDWL = "nordwl"
        private const val AUTHORIZATION = "Authorization"
    }
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request().newBuilder().apply {
            if (isUserRequest(chain.request().url)) {
                header(AUTHORIZATION, Credentials.basic(
                    "API_USERNAME_PLACEHOLDER",
                    "API_PASSWORD_PLACEHOLDER"
                ))
            }
        }.build()

        return chain.proceed(request)
    }

    private fun isUserRequest(url: HttpUrl): Boolean = url.host.contains(HOST_NORDWL)

}
