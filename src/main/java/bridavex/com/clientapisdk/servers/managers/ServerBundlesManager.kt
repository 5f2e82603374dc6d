/*
 * Fetches server bundle lists and bundle recommendations from a remote API and turns the JSON
 * replies into typed objects for callers. The constructor looks up retry and mapping extensions by
 * type, builds the API clients through one factory, and wires a tokens handler that falls back to
 * a default refresh extension built on a token service. Each request then runs the same chain:
 * exception mapping, a token-refresh retry, an optional general retry, and then a custom
 * deserializer or Gson. Bundle queries fetch the whole list and filter it on the client side.
 */
package bridavex.com.clientapisdk.servers.managers

import com.google.gson.Gson

import bundles.ServerBundlesApi
import api.tokens.TokenService
import client.ApiServiceFactory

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
import bridavex.com.clientapisdk.servers.entities.AbstractServerBundle
import bridavex.com.clientapisdk.servers.entities.AbstractTechnology
import bridavex.com.clientapisdk.servers.entities.IP
import bridavex.com.clientapisdk.servers.entities.ServerBundle
import bridavex.com.clientapisdk.tokens.entities.Tokens
import bridavex.com.clientapisdk.tokens.handlers.TokensHandler

import io.reactivex.Observable
import io.reactivex.Single

import rx.extensions.findLastExtension
import rx.extensions.mapSingleExceptions
import rx.extensions.retrySingle

/**
 * The exception map extension is kept as a field because every request chain uses it, and the
 * default refresh extension receives it too.
 */
class ServerBundlesManager <T3 : Tokens> @JvmOverloads constructor(extensions: Array<Extension>,
                                                     configuration: Configuration,
                                                     tokensRefreshExtension: TokensRefreshExtension<T3>? = null,
                                                     tokensStorageExtension: TokensStorageExtension<T3>? = null,
                                                     private val exceptionMapExtension: ExceptionMapExtension = ExceptionMapExtension()) {

    /**
     * Stays null when the extensions array holds no RetryExtension, and in that case null is what
     * gets passed to retrySingle.
     */
    private val retryExtension: RetryExtension?
    private val gson: Gson
    private val serverBundlesClient: ServerBundlesApi
    private val tokensHandler: TokensHandler<T3>

    init {
        retryExtension = extensions.findLastExtension(RetryExtension::class.java)

        // One factory builds both services, so the token service and the bundles client share the
        // same configuration, extensions and token storage.
        val factory = ApiServiceFactory(configuration, extensions)

        val mappingExtension: MappingExtension? = extensions.findLastExtension(MappingExtension::class.java)
        val tokenService: TokenService = factory.createService(TokenService::class.java, tokensStorageExtension)
        // This default is built on every construction, even when a refresh extension is supplied,
        // but it is used only when tokensRefreshExtension is null.
        val defaultTokensRefreshExtension = DefaultTokensRefreshExtension<T3>(configuration, tokenService, exceptionMapExtension)

        // When no MappingExtension is supplied, this line and the tokens handler below each create
        // their own DefaultMappingExtension instance.
        gson = (mappingExtension ?: DefaultMappingExtension()).mappingConfiguration
        serverBundlesClient = factory.createService(ServerBundlesApi::class.java, tokensStorageExtension)
        tokensHandler = TokensHandler(
                mappingExtension ?: DefaultMappingExtension(),
                tokensRefreshExtension ?: defaultTokensRefreshExtension,
                tokensStorageExtension)
    }

    @Deprecated(message = "will be removed in version 1.7.0")
    private fun <T> getServerBundlesObservable(classType: Class<T>,
                                               latitude: Double? = null,
                                               longitude: Double? = null,
                                               deserializer: Deserializer<T>? = null): Observable<T> {

        // Exceptions are mapped before the token-refresh retry, so the refresh condition sees the
        // mapped errors. A retry subscribes to the request again rather than replaying the old
        // reply.
        return serverBundlesClient.getServerBundles(latitude, longitude)
                .mapSingleExceptions(exceptionMapExtension)
                .retryWhen(tokensHandler.tokensRefreshCondition)
                .retrySingle(retryExtension?.getRetryCondition())
                .flattenAsObservable { it.asJsonArray }
                .map { jsonObject -> deserializer?.deserialize(jsonObject) ?: gson.fromJson(jsonObject, classType) }
    }

    private fun getServerBundlesObservable(latitude: Double? = null,
                                           longitude: Double? = null): Observable<ServerBundle> {

        return serverBundlesClient.getServerBundles(latitude, longitude)
                .mapSingleExceptions(exceptionMapExtension)
                .retryWhen(tokensHandler.tokensRefreshCondition)
                .retrySingle(retryExtension?.getRetryCondition())
                .flattenAsObservable { it.asJsonArray }
                .map { jsonObject -> gson.fromJson(jsonObject, ServerBundle::class.java) }
    }

    @Deprecated(message = "will be removed in version 1.7.0")
    fun <T : AbstractServerBundle<T, T2>, T2 : AbstractTechnology<IP>?> getBundlesByIdentifier(
            identifier: String,
            classType: Class<T>,
            latitude: Double? = null,
            longitude: Double? = null,
            deserializer: Deserializer<T>? = null): Observable<T> {

        return getServerBundlesObservable(classType, latitude, longitude, deserializer).filter { serverGroup: T -> serverGroup.identifier == identifier }
    }

    fun getBundlesByIdentifier(identifier: String,
                               latitude: Double? = null,
                               longitude: Double? = null): Observable<ServerBundle> {

        // When no bundle has a matching identifier, the observable completes without emitting
        // anything, and no error is raised.
        return getServerBundlesObservable(latitude, longitude).filter { serverGroup: ServerBundle -> serverGroup.identifier == identifier }
    }

    fun getBundlesByType(bundleType: BundleType,
                         latitude: Double? = null,
                         longitude: Double? = null): Observable<ServerBundle> {

        // DEFAULT keeps every bundle. FILTRATION keeps only bundles whose type equals
        // "filtration", so a bundle of type "connection" is dropped.
        return getServerBundlesObservable(latitude, longitude).filter { bundleType == BundleType.DEFAULT || it.type == bundleType.value }
    }

    @Deprecated(message = "will be removed in version 1.7.0")
    fun <T : AbstractServerBundle<T, T2>, T2 : AbstractTechnology<IP>?> getBundlesByType(
            classType: Class<T>,
            bundleType: BundleType,
            latitude: Double? = null,
            longitude: Double? = null,
            deserializer: Deserializer<T>? = null): Observable<T> {

        return getServerBundlesObservable(classType, latitude, longitude, deserializer).filter { bundleType == BundleType.DEFAULT || it.type == bundleType.value }
    }

    fun <T> getRecommendedBundle(classType: Class<T>, deserializer: Deserializer<T>? = null,
                                 vararg protocols: AbstractServerBundle.Protocol): Single<T> {

        // Calling with no protocols sends an empty identifier list to the recommendations
        // endpoint.
        val identifiers = protocols.toList().map { it.identifier }

        // Unlike the list queries, the reply is mapped as a single object and is not flattened, so
        // the result is one Single value.
        return serverBundlesClient.getBundleRecommendations(identifiers)
                .mapSingleExceptions(exceptionMapExtension)
                .retryWhen(tokensHandler.tokensRefreshCondition)
                .retrySingle(retryExtension?.getRetryCondition())
                .map { jsonObject -> deserializer?.deserialize(jsonObject) ?: gson.fromJson(jsonObject, classType) }
    }

    fun <T : Any> getRecommendedBundle(classType: Class<T>, vararg protocols: AbstractServerBundle.Protocol): Single<T> {
        // Passes a null deserializer, so the reply is always mapped by Gson with classType.
        return getRecommendedBundle(classType, null, *protocols)
    }

    /**
     * Each value is the string compared against a bundle's type field when filtering.
     */
    enum class BundleType(val value: String) {

        DEFAULT("default"),
        FILTRATION("filtration"),
        CONNECTION("connection");
    }
}
