/*
 * Declares the Retrofit endpoints for signup and login; both post form-encoded fields, signup only
 * reports completion, and login emits the raw JSON response.
 */
package auth

import com.google.gson.JsonElement

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Interface that contains API methods required for login and signup
 */
interface AuthApi {
    @POST("v1/users")
    @FormUrlEncoded
    fun createUser(@Field("username") email: String, @Field("password") password: String): Completable

    /**
     * The email argument is sent under the username field, and the refresh expiry is passed
     * through as a plain string.
     */
    @POST("v1/tokens")
    @FormUrlEncoded
    fun requestTokens(@Field("username") email: String,
                      @Field("password") password: String,
                      @Field("renew_expires_at") refreshTokenExpiresAt: String): Single<JsonElement>

}
