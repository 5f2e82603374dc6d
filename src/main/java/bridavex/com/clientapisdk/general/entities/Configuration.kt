package bridavex.com.clientapisdk.general.entities

import java.util.concurrent.TimeUnit

/**
 * Configuration used for resolving base urls and etc.
 */
class Configuration @JvmOverloads constructor(

        /**
         * Base api base url. Used after the resolving of apps base urls to build
         * the required ones.
         */
        val baseAPIUrl: String,

        /**
         * Base auth base url. Used after the resolving of apps base urls to build
         * the required ones.
         */
        val baseAuthUrl: String,

        /**
         * Identity tokens used for resolving the required base urls through the API.
         */
        val xIdentityToken: String,

        /**
         * Expiration time in seconds for generated user tokens used.
         */
        val refreshTokenDuration: Int? = null) {

    /**
     * Checked at construction, so an invalid duration fails before any manager uses it.
     */
    init {
        validateTokenExpirationDate(refreshTokenDuration)
    }

    /**
     * Requires the expiration to be more than 5 minutes and at most 30 days.
     */
    private fun validateTokenExpirationDate(tokenExpirationSeconds: Int?) {
        // A null duration skips both checks.
        tokenExpirationSeconds?.let {
            // toLong is used to compare with the Long from convert. The upper bound is 2,592,000
            // seconds, and exactly that value passes.
            if (tokenExpirationSeconds.toLong() > TimeUnit.SECONDS.convert(30, TimeUnit.DAYS)) throw IllegalArgumentException("Expiration must not exceed 30 days")
            // The lower bound is exclusive: 300 seconds throws, 301 passes.
            if (tokenExpirationSeconds <= TimeUnit.SECONDS.convert(5, TimeUnit.MINUTES)) throw IllegalArgumentException("Expiration must be at least 5 minutes")
        }
    }
}
