/*
 * Supplies the Retrofit built by the static NetworkModule.provideVoltaRetrofitClient from an
 * OkHttpClient and a network Scheduler, with no AuthRepository involved. Each get call reads both
 * providers once and forwards the values. create just wraps the providers, so nothing is requested
 * until get runs.
 */
package com.obtaro.volta.utils.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideVoltaRetrofitClientFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  public NetworkModule_ProvideVoltaRetrofitClientFactory(Provider<OkHttpClient> clientProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    this.clientProvider = clientProvider;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public Retrofit get() {
    return provideVoltaRetrofitClient(clientProvider.get(), networkSchedulerProvider.get());
  }

  public static NetworkModule_ProvideVoltaRetrofitClientFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Scheduler> networkSchedulerProvider) {
    return new NetworkModule_ProvideVoltaRetrofitClientFactory(clientProvider, networkSchedulerProvider);
  }

  public static Retrofit provideVoltaRetrofitClient(OkHttpClient client, Scheduler networkScheduler) {
    // Rejects a null Retrofit from the module method with NullPointerException and the quoted
    // message.
    return Preconditions.checkNotNull(NetworkModule.provideVoltaRetrofitClient(client, networkScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
