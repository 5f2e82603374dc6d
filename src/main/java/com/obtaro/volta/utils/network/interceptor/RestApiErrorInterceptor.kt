/*
 * Turns each unsuccessful response into a typed exception, checked in order. Codes 500 to 505 give
 * ServerException on any host, and a 401 from a host containing VOLTA_HOST gives LoginException.
 * Any other failure from that host gives GenericException, and the rest are parsed as a
 * VpnApiError body. So a 503 from either host is a ServerException, while a 422 from another host
 * is a RestApiException.
 */
package com.obtaro.volta.utils.network.interceptor

import com.obtaro.volta.utils.network.error.GenericException
import com.obtaro.volta.utils.network.error.LoginException
import com.obtaro.volta.utils.network.error.RestApiException
import com.obtaro.volta.utils.network.error.ServerException
import com.google.gson.Gson
import java.net.UnknownHostException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class RestApiErrorInterceptor(private val gson: Gson): Interceptor {

    companion object {
        private val serverErrorRange = 500..505
        private const val CREDENTIAL_ERROR_CODE = 401
        private const val VOLTA_HOST = "appvendor.example"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response: Response = try {
            chain.proceed(chain.request())
        }
        catch (e: UnknownHostException) {
            // Rethrown without the original message, and ErrorFormatter still matches it by type.
            throw UnknownHostException()
        }

        if(response.isSuccessful) {
            return response
        }

        if(response.code in serverErrorRange) {
            response.close()
            throw ServerException()
        }

        if (isVoltaLoginError(response.request.url, response.code)) {
            response.close()
            throw LoginException()
        }

        if (isVoltaError(response.request.url)) {
            response.close()
            throw GenericException()
        }

        // string() reads the body and closes it, so this path needs no explicit close.
        throw RestApiException(parseVpnApiError(response).errors)
    }

    private fun isVoltaLoginError(url: HttpUrl, code: Int) =
        url.host.contains(VOLTA_HOST) && code == CREDENTIAL_ERROR_CODE

    private fun isVoltaError(url: HttpUrl) = url.host.contains(VOLTA_HOST)

    private fun parseVpnApiError(response: Response): VpnApiError =
        gson.fromJson(response.body?.string(), VpnApiError::class.java)
}
