/*
 * Builds Retrofit services over one OkHttp client assembled once, when the factory is constructed,
 * from the SDK extensions. The constructor starts from a client extension or a default client,
 * then adds every interceptor extension, optional certificate pinning and an identity-token
 * interceptor. The auth API uses that client as is, while other services get a copy with an
 * access-token interceptor added. Services return Rx types that subscribe on the scheduler
 * extension, or on the IO scheduler when none is given.
 */
package client

import auth.AuthApi

import bridavex.com.clientapisdk.extensions.implementations.DefaultOkHttpClientExtension
import bridavex.com.clientapisdk.extensions.interfaces.Extension
import bridavex.com.clientapisdk.extensions.interfaces.InterceptorExtension
import bridavex.com.clientapisdk.extensions.interfaces.OkHttpClientExtension
import bridavex.com.clientapisdk.extensions.interfaces.PublicKeyPinningExtension
import bridavex.com.clientapisdk.extensions.interfaces.TokensStorageExtension
import bridavex.com.clientapisdk.general.entities.Configuration
import bridavex.com.clientapisdk.tokens.entities.Tokens

import interceptors.AccessTokenInterceptor
import interceptors.IdentityInterceptor

import io.reactivex.schedulers.Schedulers

import okhttp3.CertificatePinner
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import rx.extensions.findLastExtension

import scheduler.SchedulerExtension

/**
 * Factory that is responsible for Retrofit instances creation
 */
class ApiServiceFactory(private val configuration: Configuration, private val extensions: Array<Extension>) {

    /**
     * Built once in init; both factory methods derive from it rather than rebuilding it.
     */
    private val okHttpClient: OkHttpClient

    init {
        val extensionOkHttpClient = extensions.findLastExtension(OkHttpClientExtension::class.java)?.okHttpClient
        // newBuilder copies the chosen client's existing settings, so the interceptors below are
        // added after any it already has.
        val builder = (extensionOkHttpClient ?: DefaultOkHttpClientExtension().okHttpClient).newBuilder()

        // Iterate over all interceptor extensions and add them to OkHttp
        extensions.filterIsInstance<InterceptorExtension>()
                .forEach { builder.addInterceptor(it) }

        // If any provide public key pinning of supply
        val pinning = extensions.find { it is PublicKeyPinningExtension } as? PublicKeyPinningExtension
        // find returns the first pinning extension, so any later ones are ignored.
        if (pinning != null) {
            builder.certificatePinner(createCertificatePinner(pinning))
        }

        // Added after the extension interceptors, so it runs after them in the application
        // interceptor chain.
        builder.addInterceptor(IdentityInterceptor(configuration.xIdentityToken))
        okHttpClient = builder.build()
    }

    private fun createCertificatePinner(publicKeyPinningExtension: PublicKeyPinningExtension): CertificatePinner {
        val certificatePinnerBuilder = CertificatePinner.Builder()
        // Each pair is a host pattern with its array of pins, spread into the vararg add call.
        publicKeyPinningExtension.providePublicKeyPinPairs().forEach {
            certificatePinnerBuilder.add(it.key, *it.value)
        }
        return certificatePinnerBuilder.build()
    }

    /**
     * Base method for creation of basic retrofit builder with base URL and shared Schedulers
     */
    private fun createBasicRetrofitBuilder(baseUrl: String, extensions: Array<Extension>): Retrofit.Builder {
        val schedulerExtension = extensions.findLastExtension(SchedulerExtension::class.java)
        // With no scheduler extension, calls subscribe on the RxJava IO scheduler.
        val scheduler = schedulerExtension?.getScheduler() ?: Schedulers.io()
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(scheduler))
    }

    /**
     * Method that creates Retrofit interface for authentication
     */
    fun createAuthApi(): AuthApi {
        // The auth API gets the shared client without the access-token interceptor.
        return createBasicRetrofitBuilder(configuration.baseAuthUrl, extensions)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build()
                .create(AuthApi::class.java)
    }


    /**
     * Method that creates Retrofit interface for normal API call
     */
    fun <T, T2: Tokens> createService(classType: Class<T>, tokensStorageExtension: TokensStorageExtension<T2>?): T {
        // The copy keeps the base client's settings and adds the access-token interceptor last,
        // only for this service.
        val authenticatedOkHttpClient = okHttpClient.newBuilder()
                .addInterceptor(AccessTokenInterceptor(tokensStorageExtension))
                .build()

        // Services point at the API base URL, not the auth URL.
        return createBasicRetrofitBuilder(configuration.baseAPIUrl, extensions)
                .addConverterFactory(GsonConverterFactory.create())
                .client(authenticatedOkHttpClient)
                .build()
                .create(classType)
    }

}
