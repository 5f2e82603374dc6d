/*
 * Retrofit endpoint that fetches a user's bundle list as one RxJava emission.
 */
package com.obtaro.volta.main.fragment.utils.network

import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Path

interface ServersApi {
    /**
     * The userId argument is substituted into the path.
     */
    @GET("users/{userId}/servers/bundles")
    fun getServiceBundles(@Path("userId") userId: String): Single<List<CountryBundle>>
}
