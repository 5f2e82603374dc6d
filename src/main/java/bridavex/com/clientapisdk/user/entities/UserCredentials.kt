package bridavex.com.clientapisdk.user.entities

/**
 * The user's service (VPN) credentials as v1/users/current/services/credentials returns them
 * (read by Retrofit's plain Gson converter).
 */
data class UserCredentials(
    val id: Int?,
    val username: String?,
    val password: String?
)
