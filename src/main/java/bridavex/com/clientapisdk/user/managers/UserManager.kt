/*
 * Wraps the user endpoints of the API in Rx streams that map errors, refresh tokens and retry. The
 * constructor builds one service factory from the configuration and extensions. It makes token and
 * user clients that share the optional token storage. It then assembles a TokensHandler from the
 * last mapping extension (or a default) and the given refresh extension (or a default built on the
 * token client). Each public call runs the same chain on the user client: map the exception, retry
 * through the handler's token-refresh condition, then apply the last RetryExtension's condition.
 */
package bridavex.com.clientapisdk.user.managers

import com.google.gson.Gson

import bridavex.com.clientapisdk.extensions.implementations.DefaultMappingExtension
import bridavex.com.clientapisdk.extensions.implementations.DefaultTokensRefreshExtension
import bridavex.com.clientapisdk.extensions.implementations.ExceptionMapExtension
import bridavex.com.clientapisdk.extensions.interfaces.Extension
import bridavex.com.clientapisdk.extensions.interfaces.MappingExtension
import bridavex.com.clientapisdk.extensions.interfaces.RetryExtension
import bridavex.com.clientapisdk.extensions.interfaces.TokensRefreshExtension
import bridavex.com.clientapisdk.extensions.interfaces.TokensStorageExtension
import bridavex.com.clientapisdk.general.deserializers.Deserializer
import bridavex.com.clientapisdk.general.entities.Configuration
import bridavex.com.clientapisdk.tokens.entities.Tokens
import bridavex.com.clientapisdk.tokens.handlers.TokensHandler
import bridavex.com.clientapisdk.user.entities.User
import bridavex.com.clientapisdk.user.entities.UserCredentials

import api.tokens.TokenService
import api.users.UserService
import client.ApiServiceFactory

import rx.extensions.findLastExtension
import rx.extensions.mapCompletableExceptions
import rx.extensions.mapSingleExceptions
import rx.extensions.retryCompletable
import rx.extensions.retrySingle

import io.reactivex.Completable
import io.reactivex.Single

class UserManager<T2 : Tokens> @JvmOverloads constructor(
    extensions: Array<Extension>,
    configuration: Configuration,
    tokensRefreshExtension: TokensRefreshExtension<T2>? = null,
    tokensStorageExtension: TokensStorageExtension<T2>? = null,
    private val exceptionMapExtension: ExceptionMapExtension = ExceptionMapExtension()
) {
    /**
     * Null when no RetryExtension is among the extensions; with several, the last one found is
     * used.
     */
    private val retryExtension = extensions.findLastExtension(RetryExtension::class.java)
    private val gson: Gson
    private val userClient: UserService

    private val tokensHandler: TokensHandler<T2>

    init {
        val apiFactory = ApiServiceFactory(configuration, extensions)
        val mappingExtension = extensions.findLastExtension(MappingExtension::class.java)

        val tokensClient = apiFactory.createService(TokenService::class.java, tokensStorageExtension)
        // Built on every construction, but only passed to the handler when no
        // tokensRefreshExtension is given.
        val tokensRefreshWrapper = DefaultTokensRefreshExtension<T2>(configuration, tokensClient, exceptionMapExtension)

        // Without a MappingExtension a fresh default supplies the Gson, and the handler below gets
        // a separate default instance.
        gson = (mappingExtension ?: DefaultMappingExtension()).mappingConfiguration
        userClient = apiFactory.createService(UserService::class.java, tokensStorageExtension)

        tokensHandler = TokensHandler(
            mappingExtension ?: DefaultMappingExtension(),
            tokensRefreshExtension ?: tokensRefreshWrapper,
            tokensStorageExtension
        )
    }

    /**
     * Changes the current user password
     */
    fun changeUserPassword(newPassword: String): Completable {
        // Exceptions are mapped before retryWhen, so the token-refresh condition sees the mapped
        // type; the general retry then wraps the whole refresh-and-retry chain.
        return userClient
            .changePassword(newPassword)
            .mapCompletableExceptions(exceptionMapExtension)
            .retryWhen(tokensHandler.tokensRefreshCondition)
            .retryCompletable(retryExtension?.getRetryCondition())
    }

    /**
     * Get details of currently logged in user
     */
    fun getCurrentUser(): Single<User> {
        return userClient
            .getCurrentUser()
            .mapSingleExceptions(exceptionMapExtension)
            .retryWhen(tokensHandler.tokensRefreshCondition)
            .retrySingle(retryExtension?.getRetryCondition())
    }

    /**
     * Get the user's service credentials
     */
    fun getServicesCredentials(): Single<UserCredentials> {
        return userClient
            .getCredentials()
            .mapSingleExceptions(exceptionMapExtension)
            .retryWhen(tokensHandler.tokensRefreshCondition)
            .retrySingle(retryExtension?.getRetryCondition())
    }

    /**
     * Get all the user's services
     */
    @JvmOverloads
    fun <T> getUserServices(classType: Class<T>, deserializer: Deserializer<T>? = null): Single<List<T>> {
        return userClient
            .getServices()
            .mapSingleExceptions(exceptionMapExtension)
            .retryWhen(tokensHandler.tokensRefreshCondition)
            .retrySingle(retryExtension?.getRetryCondition())
            .flattenAsObservable {
                // Fails the Single if the body is not a JSON array, while an empty array yields an
                // empty list. Deserialization runs after the retries, so its failures are not
                // retried.
                it.asJsonArray
            }
            .map {
                // A supplied deserializer wins; if it returns null, Gson parses the element into
                // classType instead.
                deserializer?.deserialize(it) ?: gson.fromJson(it, classType)
            }
            .toList()
    }
}
