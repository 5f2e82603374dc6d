/*
 * Retrofit description of the current user's server bundle endpoints, returning raw JSON.
 */
package bundles

import com.google.gson.JsonElement

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface ServerBundlesApi {
    /**
     * Retrofit drops a null coordinate from the query string.
     */
    @GET("v1/users/current/servers/bundles")
    fun getServerBundles(
        @Query("lat") latitude: Double?,
        @Query("lng") longitude: Double?
    ): Single<JsonElement>

    /**
     * Each filter is sent as its own repeated query parameter.
     */
    @GET("v1/users/current/servers/bundles/recommendations")
    fun getBundleRecommendations(
        @Query("filters[technology.identifier][]") protocolFilters: List<String>
    ): Single<JsonElement>
}
