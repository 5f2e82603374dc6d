/*
 * Supplies a ServersApi to the Dagger graph by asking the Companion module object to build it from
 * a Retrofit instance taken from the Retrofit provider. Both get() and callers that already hold a
 * Retrofit go through the static provideServersApi, which adds the null check.
 */
package com.obtaro.volta.main.fragment;

import com.obtaro.volta.main.fragment.utils.network.ServersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataProtectionServiceContract_Module_Companion_ProvideServersApiFactory implements Factory<ServersApi> {
  private final DataProtectionServiceContract.Module.Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public DataProtectionServiceContract_Module_Companion_ProvideServersApiFactory(
      DataProtectionServiceContract.Module.Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServersApi get() {
    // Each call resolves the Retrofit provider and calls the module again, because this factory
    // keeps no result.
    return provideServersApi(module, retrofitProvider.get());
  }

  public static DataProtectionServiceContract_Module_Companion_ProvideServersApiFactory create(
      DataProtectionServiceContract.Module.Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new DataProtectionServiceContract_Module_Companion_ProvideServersApiFactory(module, retrofitProvider);
  }

  public static ServersApi provideServersApi(DataProtectionServiceContract.Module.Companion instance,
      Retrofit retrofit) {
    // A null from the module ends in a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideServersApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
