/*
 * Renews tokens by sending the current refresh token, together with an expiration date derived
 * from the configured refresh token duration, to TokenService, and returns the raw JSON reply
 * without parsing it. Errors from the call pass through mapSingleExceptions with the injected
 * ExceptionMapExtension.
 */
package bridavex.com.clientapisdk.extensions.implementations

import api.tokens.TokenService
import com.google.gson.JsonElement
import bridavex.com.clientapisdk.extensions.interfaces.TokensRefreshExtension
import bridavex.com.clientapisdk.general.entities.Configuration
import bridavex.com.clientapisdk.tokens.entities.Tokens
import bridavex.com.clientapisdk.utilities.DateHelper
import io.reactivex.Single
import rx.extensions.mapSingleExceptions

class DefaultTokensRefreshExtension<T : Tokens> (
        private val configuration: Configuration,
        private val tokensRefreshClient: TokenService,
        private val exceptionMapExtension: ExceptionMapExtension
) : TokensRefreshExtension<T>() {
    override fun refreshTokens(tokens: T): Single<JsonElement> {
        return tokensRefreshClient.renewToken(
                        tokens.refreshToken,
                        DateHelper.createRefreshTokenExpirationDate(configuration.refreshTokenDuration)
                ).mapSingleExceptions(exceptionMapExtension)
    }
}
