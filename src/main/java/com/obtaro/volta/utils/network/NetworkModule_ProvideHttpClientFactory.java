/*
 * Supplies an OkHttpClient by passing a Gson from gsonProvider to the static
 * NetworkModule.provideHttpClient. Unlike the companion variant, it holds no module instance.
 */
package com.obtaro.volta.utils.network;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideHttpClientFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHttpClient(gsonProvider.get());
  }

  public static NetworkModule_ProvideHttpClientFactory create(Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideHttpClientFactory(gsonProvider);
  }

  public static OkHttpClient provideHttpClient(Gson gson) {
    // A null return from NetworkModule.provideHttpClient throws NullPointerException here with the
    // quoted message.
    return Preconditions.checkNotNull(NetworkModule.provideHttpClient(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
