/*
 * Retrofit interface for the current user's account. It reads the user, the user's services as raw
 * JSON and the user's credentials, and it changes the password with a form-encoded PUT.
 */
package api.users

import com.google.gson.JsonElement

import bridavex.com.clientapisdk.user.entities.User
import bridavex.com.clientapisdk.user.entities.UserCredentials

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT

interface UserService {

	@GET("v1/users/current")
	fun getCurrentUser(): Single<User>

	/**
	 * The Completable carries no body, only completion or an error.
	 */
	@FormUrlEncoded
	@PUT("v1/users/current")
	fun changePassword(@Field("password") newPassword: String): Completable

	@GET("v1/users/current/services")
	fun getServices(): Single<JsonElement>

	@GET("v1/users/current/services/credentials")
	fun getCredentials(): Single<UserCredentials>

}
