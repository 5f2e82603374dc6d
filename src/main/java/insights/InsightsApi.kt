package insights

import com.google.gson.JsonElement

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface InsightsApi {
    /**
     * The ip query parameter is required by this signature.
     */
    @GET("v1/users/current/insights")
    fun getInsights(
        @Query("ip") ip: String
    ): Single<JsonElement>
}
