/*
 * Exposes login and registration against an authentication API as RxJava Completables. The
 * constructor resolves retry and mapping extensions from the array and builds the API client from
 * the configuration and the same extensions. Both calls run the request through
 * exceptionMapExtension first and then through the retry operator. Login also decodes the JSON
 * reply into tokens and passes them to the optional storage extension.
 */
package bridavex.com.clientapisdk.authentication.managers

import client.ApiServiceFactory
import bridavex.com.clientapisdk.extensions.implementations.DefaultMappingExtension
import bridavex.com.clientapisdk.extensions.implementations.ExceptionMapExtension
import bridavex.com.clientapisdk.extensions.interfaces.Extension
import bridavex.com.clientapisdk.extensions.interfaces.MappingExtension
import bridavex.com.clientapisdk.extensions.interfaces.RetryExtension
import bridavex.com.clientapisdk.extensions.interfaces.TokensStorageExtension
import bridavex.com.clientapisdk.general.deserializers.Deserializer
import bridavex.com.clientapisdk.general.entities.Configuration
import bridavex.com.clientapisdk.tokens.entities.Tokens
import bridavex.com.clientapisdk.utilities.DateHelper
import io.reactivex.Completable
import rx.extensions.findLastExtension
import rx.extensions.mapCompletableExceptions
import rx.extensions.mapSingleExceptions
import rx.extensions.retryCompletable
import rx.extensions.retrySingle

class AuthenticationManager<T: Tokens> @JvmOverloads internal constructor(
    extensions: Array<Extension>,
    private val configuration: Configuration,
    private val tokensStorageExtension: TokensStorageExtension<T>? = null,
    private val exceptionMapExtension: ExceptionMapExtension = ExceptionMapExtension()) {

    /**
     * May be null, in which case both calls pass a null retry condition.
     */
    private val retryExtension = extensions.findLastExtension(RetryExtension::class.java)
    /**
     * Without a MappingExtension, the default one supplies the parser used for token JSON.
     */
    private val gson = (extensions.findLastExtension(MappingExtension::class.java) ?: DefaultMappingExtension()).mappingConfiguration
    private val authenticationClient = ApiServiceFactory(configuration, extensions).createAuthApi()

    /**
     * Login
     */
    @JvmOverloads
    fun login(email: String, password: String, classType: Class<T>, deserializer: Deserializer<T>? = null): Completable {
        // Computed when login is called, not when the returned Completable is subscribed.
        val expirationDate = DateHelper.createRefreshTokenExpirationDate(configuration.refreshTokenDuration)
        // A supplied deserializer wins; if it is absent or returns null, the parser decodes into
        // classType. Tokens reach storage only on success, and ignoreElement drops them from the
        // result.
        return authenticationClient.requestTokens(email, password, expirationDate).mapSingleExceptions(exceptionMapExtension).retrySingle(retryExtension?.getRetryCondition()).map { json ->
            deserializer?.deserialize(json) ?: gson.fromJson(json, classType)
        }.doOnSuccess { tokens -> tokensStorageExtension?.updateTokens(tokens) }.ignoreElement()
    }

    /**
     * Register
     */
    fun register(email: String, password: String): Completable {
        return authenticationClient.createUser(email, password).mapCompletableExceptions(exceptionMapExtension).retryCompletable(retryExtension?.getRetryCondition())
    }

}
