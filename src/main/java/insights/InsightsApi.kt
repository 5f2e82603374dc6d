package insights

import com.google.gson.JsonElement

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface InsightsApi {
    /**
     * A null ip leaves the query parameter out: the insights are then for the caller's address.
     */
    @GET("v1/users/current/insights")
    fun getInsights(
        @Query("ip") ip: String?
    ): Single<JsonElement>
}
