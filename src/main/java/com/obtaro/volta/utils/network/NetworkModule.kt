/*
 * Builds the shared OkHttpClient and two Retrofit clients, one for each API, told apart by the VPN
 * and Volta qualifiers. Both Retrofit clients start from the same OkHttpClient, so both get its
 * logging, error mapping and timeouts. Only the VPN client adds Basic auth. Calls become RxJava2
 * types that subscribe on the NetworkThread scheduler. Bodies are parsed with a fresh Gson, and
 * the injected Gson is used only by the error interceptor.
 */
package com.obtaro.volta.utils.network

import com.obtaro.volta.app.BaseApplication
import com.obtaro.volta.utils.DaggerScope
import com.obtaro.volta.utils.authorization.AuthRepository
import com.obtaro.volta.utils.network.interceptor.BasicAuthInterceptor
import com.obtaro.volta.utils.network.interceptor.RestApiErrorInterceptor
import com.obtaro.volta.utils.scheduler.NetworkThread
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

@Module
abstract class NetworkModule private constructor() {

    /**
     * The providers sit in a companion marked as a module, and JvmStatic exposes them as static
     * methods that Dagger can call without an instance.
     */
    @Module
    companion object {

        /**
         * Seconds, applied alike to connect, read and write.
         */
        private const val TIMEOUT_VALUE = 30L

        @DaggerScope(BaseApplication::class)
        @Provides
        @JvmStatic
        fun provideHttpClient(gson: Gson) : OkHttpClient {
            // BODY level logs full request and response bodies through Timber, so they reach the log
            // only in a build type whose plugins plant a tree.
            val interceptor = HttpLoggingInterceptor { Timber.d(it) }
            interceptor.level = HttpLoggingInterceptor.Level.BODY

            // Interceptors run in the order they are added. The logger sees each request first and
            // the final response last, after RestApiErrorInterceptor has passed it on or thrown.
            return OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(RestApiErrorInterceptor(gson))
                .connectTimeout(TIMEOUT_VALUE, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_VALUE, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_VALUE, TimeUnit.SECONDS)
                .build()
        }

        /**
         * newBuilder keeps the shared interceptors and timeouts and appends BasicAuthInterceptor
         * after them, so the logged request does not yet carry the Authorization header.
         */
        @DaggerScope(BaseApplication::class)
        @VPN
        @Provides
        @JvmStatic
        fun provideRetrofitClient(authRepository: AuthRepository,
                                  client: OkHttpClient,
                                  @NetworkThread networkScheduler: Scheduler) : Retrofit =
            Retrofit.Builder()
                .client(client.newBuilder()
                    .addInterceptor(BasicAuthInterceptor(authRepository))
                    .build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.
                    createWithScheduler(networkScheduler))
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .baseUrl("https://platform-api.nordwl.com/v1/")
                .build()

        /**
         * Uses the shared client unchanged, so this module adds no Authorization header to these
         * requests.
         */
        @DaggerScope(BaseApplication::class)
        @Volta
        @Provides
        @JvmStatic
        fun provideVoltaRetrofitClient(
            client: OkHttpClient,
            @NetworkThread networkScheduler: Scheduler
        ): Retrofit = Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory
                    .createWithScheduler(networkScheduler)
            )
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .baseUrl("https://www.appvendor.example/wp-json/volta-vpn-api/nordwl/user/")
            .build()
    }
}
