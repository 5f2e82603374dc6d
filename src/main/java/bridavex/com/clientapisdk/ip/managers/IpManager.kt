package bridavex.com.clientapisdk.ip.managers

import com.google.gson.Gson
import com.google.gson.JsonElement

import client.ApiServiceFactory
import api.tokens.TokenService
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
import insights.InsightsApi
import rx.extensions.findLastExtension
import rx.extensions.mapSingleExceptions
import rx.extensions.retrySingle
import bridavex.com.clientapisdk.tokens.entities.Tokens
import bridavex.com.clientapisdk.tokens.handlers.TokensHandler

import io.reactivex.Single

/**
 * Represents a class which would be used to create
 * http request to retrieve ip insights attached to the ip address
 *
 * @param extensions which would be added to the http request
 * @param configuration api client configuration
 * @param tokensRefreshCustomExtension should we use default refreshing mechanism or custom one
 * @param tokensStorageExtension optional persistent storage for tokens
 * @param exceptionMapExtension class which maps default exceptions to provided one
 */
class IpManager<T2: Tokens> @JvmOverloads constructor(
    extensions: Array<Extension>,
    configuration: Configuration,
    tokensRefreshCustomExtension: TokensRefreshExtension<T2>? = null,
    tokensStorageExtension: TokensStorageExtension<T2>? = null,
    private val exceptionMapExtension: ExceptionMapExtension = ExceptionMapExtension()
) {

    /**
     * Retry extension which would be modifying retry mechanism
     */
    private val retryExtension: RetryExtension? = extensions.findLastExtension(RetryExtension::class.java)
    /**
     * Mapping configuration extension
     */
    private val gson: Gson

    /**
     * Client which would be used to make ip server requests
     */
    private val ipClient: InsightsApi

    /**
     * Manager which would be used to update access and refresh tokens
     * if needed
     */
    private val tokensHandler: TokensHandler<T2>

    /**
     * Intializes ip and token clients and tokens handler
     */
    init {
        val factory = ApiServiceFactory(configuration, extensions)

        // When several mapping extensions are supplied, only the last one is used, for both
        // response mapping and tokens mapping.
        val mappingExtension = extensions.findLastExtension(MappingExtension::class.java)

        // The token service is built from the same configuration and extensions as the insights
        // client, so both share request setup and tokens storage.
        val tokenService = factory.createService(TokenService::class.java, tokensStorageExtension)
        // The default refresher is always built, even when a custom one replaces it below.
        val defaultTokensRefreshExtension = DefaultTokensRefreshExtension<T2>(
            configuration, tokenService, exceptionMapExtension
        )

        this.gson =
            (mappingExtension ?: DefaultMappingExtension()).mappingConfiguration

        this.ipClient =
            factory.createService(InsightsApi::class.java, tokensStorageExtension)

        // Resolved again separately from the one for gson, so the tokens handler gets its own
        // default mapping instance when none was supplied.
        val tokensMapper = mappingExtension ?: DefaultMappingExtension()

        // A custom refresh extension, when provided, fully replaces the default refresh mechanism.
        val tokensRefresh = tokensRefreshCustomExtension ?: defaultTokensRefreshExtension

        tokensHandler = TokensHandler(tokensMapper, tokensRefresh, tokensStorageExtension)
    }

    /**
     * Retrieves ip insights using default mechanism
     * and maps retrieved response to type is needed
     *
     * @param classType type to which values needed to be converted to
     * @param T retrieved objects
     *
     * @return retrieved ip insights
     */
    fun <T> getIpInsights(classType: Class<T>): Single<T?>{
        // A null ip is passed through to the insights request unchanged.
        return getIpInsights(null, classType)
    }

    /**
     * Retrieves ip insights using default mechanism
     * and maps retrieved response to type is needed
     *
     * @param ip ip address to use for ip insight request
     * @param classType type to which values needed to be converted to
     * @param T retrieved objects
     *
     * @return retrieved ip insights
     */
    fun <T> getIpInsights(ip: String?, classType: Class<T>): Single<T?>{
        return this.getIpInsights(ip, classType, null)
    }

    /**
     * Retrieves ip insights using custom deserialization logic
     * and maps retrieved response to type is needed;
     * falls back to the mapping configuration when the deserializer gives no result
     *
     * @param deserializer deserialization logic which is retrieved
     * @param classType type to which values needed to be converted to
     * @param T retrieved objects
     *
     * @return retrieved ip insights
     */
    fun <T> getIpInsights(ip: String?, classType: Class<T>, deserializer: Deserializer<T>?): Single<T?>{
        // Exceptions are mapped first so the token refresh condition sees mapped errors; a refresh
        // retry runs before the general retry condition, which is skipped when no RetryExtension
        // was given.
        return ipClient.getInsights(ip).mapSingleExceptions(exceptionMapExtension)
            .retryWhen(tokensHandler.tokensRefreshCondition)
            .retrySingle(retryExtension?.getRetryCondition())
            .map { resultJson: JsonElement ->
                deserializer?.deserialize(resultJson) ?: gson.fromJson<T>(resultJson, classType)
            }
    }

}
