/*
 * Supplies a Retrofit instance built by the companion's provideRetrofitClient from an
 * AuthRepository, an OkHttpClient and a network Scheduler. The three providers are stored at
 * construction. Each get call reads all three once and hands the values, together with the stored
 * companion, to the static provideRetrofitClient, which rejects a null result. Whether repeated
 * get calls return the same Retrofit is decided by the companion method and by how this factory is
 * wrapped, not here.
 */
package com.obtaro.volta.utils.network;

import com.obtaro.volta.utils.authorization.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_Companion_ProvideRetrofitClientFactory implements Factory<Retrofit> {
  private final NetworkModule.Companion module;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  public NetworkModule_Companion_ProvideRetrofitClientFactory(NetworkModule.Companion module,
      Provider<AuthRepository> authRepositoryProvider, Provider<OkHttpClient> clientProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    this.module = module;
    this.authRepositoryProvider = authRepositoryProvider;
    this.clientProvider = clientProvider;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are read in the order auth repository, client, scheduler. If any provider throws,
    // the call stops before the module method runs.
    return provideRetrofitClient(module, authRepositoryProvider.get(), clientProvider.get(), networkSchedulerProvider.get());
  }

  public static NetworkModule_Companion_ProvideRetrofitClientFactory create(
      NetworkModule.Companion module, Provider<AuthRepository> authRepositoryProvider,
      Provider<OkHttpClient> clientProvider, Provider<Scheduler> networkSchedulerProvider) {
    return new NetworkModule_Companion_ProvideRetrofitClientFactory(module, authRepositoryProvider, clientProvider, networkSchedulerProvider);
  }

  /**
   * Lets a caller that already holds the companion and all three values get a checked Retrofit
   * without building a factory.
   */
  public static Retrofit provideRetrofitClient(NetworkModule.Companion instance,
      AuthRepository authRepository, OkHttpClient client, Scheduler networkScheduler) {
    return Preconditions.checkNotNull(instance.provideRetrofitClient(authRepository, client, networkScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
