/*
 * Retrofit interface that posts the renew token and its expiry as form fields and emits the raw
 * JSON reply.
 */
package api.tokens

import com.google.gson.JsonElement

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TokenService {

	@FormUrlEncoded
	@POST("v1/tokens/renew")
	fun renewToken(
		@Field("renew_token") refreshToken: String,
		@Field("renew_expires_at") refreshTokenExpiresAt: String
	): Single<JsonElement>

}
