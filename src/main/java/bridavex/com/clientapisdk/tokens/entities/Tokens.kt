/*
 * Holds access and renew tokens with their expiry dates, mapped by Gson from snake_case JSON
 * fields and Java-serializable.
 */
package bridavex.com.clientapisdk.tokens.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

data class Tokens(
        @SerializedName("token") var accessToken: String,
        @SerializedName("renew_token") var refreshToken: String,
        @SerializedName("expires_at") var accessTokenExpiresAt: Date,
        @SerializedName("renew_expires_at") var refreshTokenExpiresAt: Date
) : Serializable
