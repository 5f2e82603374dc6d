/*
 * Supplies a ServersApi by passing a Retrofit instance from the provider to the static
 * Module.provideServersApi. Only the Retrofit provider is held, since the module method is static
 * and needs no module object.
 */
package com.obtaro.volta.main.fragment;

import com.obtaro.volta.main.fragment.utils.network.ServersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataProtectionServiceContract_Module_ProvideServersApiFactory implements Factory<ServersApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DataProtectionServiceContract_Module_ProvideServersApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServersApi get() {
    // No result is cached, so each get() resolves Retrofit and calls the module again.
    return provideServersApi(retrofitProvider.get());
  }

  public static DataProtectionServiceContract_Module_ProvideServersApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DataProtectionServiceContract_Module_ProvideServersApiFactory(retrofitProvider);
  }

  public static ServersApi provideServersApi(Retrofit retrofit) {
    // Null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(DataProtectionServiceContract.Module.provideServersApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
