/*
 * Retrofit endpoint that returns a user's service credential records through an RxJava Single.
 */
package com.obtaro.volta.main.fragment.utils.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface ServicesApi {
    @GET("users/{userId}/services/credentials")
    fun getCredentials(@Path("userId") userId: String): Single<List<ServicesCredentialsResponse>>
}
