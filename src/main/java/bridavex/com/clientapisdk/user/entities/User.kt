package bridavex.com.clientapisdk.user.entities

/**
 * The current user as v1/users/current returns it (read by Retrofit's plain Gson converter).
 */
data class User(
    val id: Int?,
    val username: String?
)
