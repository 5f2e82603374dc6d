/*
 * Supplies an OkHttpClient by calling provideHttpClient on a NetworkModule.Companion instance,
 * using a Gson from gsonProvider. The companion object is kept as given and reused for every get
 * call, while Gson is fetched afresh each time.
 */
package com.obtaro.volta.utils.network;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_Companion_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule.Companion module;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_Companion_ProvideHttpClientFactory(NetworkModule.Companion module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(module, gsonProvider.get());
  }

  public static NetworkModule_Companion_ProvideHttpClientFactory create(
      NetworkModule.Companion module, Provider<Gson> gsonProvider) {
    return new NetworkModule_Companion_ProvideHttpClientFactory(module, gsonProvider);
  }

  public static OkHttpClient provideHttpClient(NetworkModule.Companion instance, Gson gson) {
    // If the module method returns null, checkNotNull throws NullPointerException with the quoted
    // message. A null client therefore never reaches the classes that inject it.
    return Preconditions.checkNotNull(instance.provideHttpClient(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
