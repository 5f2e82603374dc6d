package bridavex.com.clientapisdk.extensions.interfaces

import bridavex.com.clientapisdk.exceptions.InvalidRenewTokenException
import bridavex.com.clientapisdk.tokens.entities.Tokens

import java.io.IOException

/**
 * Tokens may be read and written from any thread the library runs on.
 */
interface TokensStorageExtension<T : Tokens> : Extension {

    /**
     * Currently stored tokens model; null when none are stored.
     */
    @get:Throws(IOException::class)
    val tokens: T?

    /**
     * Stores the new tokens model.
     */
    @Throws(IOException::class)
    fun updateTokens(newTokens: T)

    /**
     * Invalid renew exception functionality can differ and depend on the application`s logic.
     * For example, a clean of tokens could be performed or just the Error could be
     * logged.
     */
    fun onInvalidRenewTokenException(invalidRenewTokenException: InvalidRenewTokenException)

    /**
     * Functionalities that should clean previous tokens
     */
    fun deleteTokens()
}
