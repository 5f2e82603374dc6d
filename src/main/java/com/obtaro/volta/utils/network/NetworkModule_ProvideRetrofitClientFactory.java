/*
 * Supplies a Retrofit by calling the static NetworkModule.provideRetrofitClient with an
 * AuthRepository, an OkHttpClient and a network Scheduler. The three providers are saved at
 * construction, and each get call reads every one once, in parameter order, before the module
 * method runs. No module instance is held, so this path reaches the module code through a static
 * call rather than through the companion object.
 */
package com.obtaro.volta.utils.network;

import com.obtaro.volta.utils.authorization.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitClientFactory implements Factory<Retrofit> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Scheduler> networkSchedulerProvider;

  public NetworkModule_ProvideRetrofitClientFactory(Provider<AuthRepository> authRepositoryProvider,
      Provider<OkHttpClient> clientProvider, Provider<Scheduler> networkSchedulerProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.clientProvider = clientProvider;
    this.networkSchedulerProvider = networkSchedulerProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofitClient(authRepositoryProvider.get(), clientProvider.get(), networkSchedulerProvider.get());
  }

  public static NetworkModule_ProvideRetrofitClientFactory create(
      Provider<AuthRepository> authRepositoryProvider, Provider<OkHttpClient> clientProvider,
      Provider<Scheduler> networkSchedulerProvider) {
    return new NetworkModule_ProvideRetrofitClientFactory(authRepositoryProvider, clientProvider, networkSchedulerProvider);
  }

  public static Retrofit provideRetrofitClient(AuthRepository authRepository, OkHttpClient client,
      Scheduler networkScheduler) {
    // A null result throws NullPointerException with the quoted message rather than reaching
    // whoever injects the Retrofit.
    return Preconditions.checkNotNull(NetworkModule.provideRetrofitClient(authRepository, client, networkScheduler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
