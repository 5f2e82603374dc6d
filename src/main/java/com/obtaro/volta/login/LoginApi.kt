/*
 * Retrofit interface for GET credentials, sending a caller-supplied Authorization header value and
 * emitting one AuthResponse as a Single.
 */
package com.obtaro.volta.login

import com.obtaro.volta.login.fragment.utils.network.AuthResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header

interface LoginApi {
    @GET("credentials")
    fun login(
        @Header("Authorization")basicAuth: String
    ): Single<AuthResponse>
}
