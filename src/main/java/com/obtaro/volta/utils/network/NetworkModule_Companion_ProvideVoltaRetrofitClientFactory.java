/*
 * Supplies a second Retrofit through the companion's provideVoltaRetrofitClient. That method takes
 * an OkHttpClient and a network Scheduler but, unlike provideRetrofitClient, no AuthRepository.
 * Each get call reads the client and scheduler providers once and passes them, with the stored
 * companion, to the static method, which rejects a null result.
 */
package com.obtaro.volta.utils.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_Companion_ProvideVoltaRetrofitClientFactory implements Factory<Retrofit> {
  private final NetworkModule.Companion module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  public NetworkModule_Companion_ProvideVoltaRetrofitClientFactory(NetworkModule.Companion module,
      Provider<OkHttpClient> clientProvider, Provider<Scheduler> networkSchedulerProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public Retrofit get() {
    return provideVoltaRetrofitClient(module, clientProvider.get(), networkSchedulerProvider.get());
  }

  /**
   * create only wraps the given objects. No client or scheduler is requested until get runs.
   */
  public static NetworkModule_Companion_ProvideVoltaRetrofitClientFactory create(
      NetworkModule.Companion module, Provider<OkHttpClient> clientProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    return new NetworkModule_Companion_ProvideVoltaRetrofitClientFactory(module, clientProvider, networkSchedulerProvider);
  }

  public static Retrofit provideVoltaRetrofitClient(NetworkModule.Companion instance,
      OkHttpClient client, Scheduler networkScheduler) {
    // Throws NullPointerException with the quoted message when the companion returns null, so
    // consumers never receive a null Retrofit from this path.
    return Preconditions.checkNotNull(instance.provideVoltaRetrofitClient(client, networkScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
