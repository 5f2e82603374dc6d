/*
 * Supplies a ServicesApi to the Dagger graph by asking the Companion module object to build it
 * from a Retrofit instance pulled from the Retrofit provider. The static provideServicesApi holds
 * the actual call and its null check, and get() only resolves the provider first.
 */
package com.obtaro.volta.main.fragment;

import com.obtaro.volta.main.fragment.utils.network.ServicesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataProtectionServiceContract_Module_Companion_ProvideServicesApiFactory implements Factory<ServicesApi> {
  private final DataProtectionServiceContract.Module.Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public DataProtectionServiceContract_Module_Companion_ProvideServicesApiFactory(
      DataProtectionServiceContract.Module.Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServicesApi get() {
    // The factory keeps no cached value, so every get() reads Retrofit again and makes a new
    // module call.
    return provideServicesApi(module, retrofitProvider.get());
  }

  public static DataProtectionServiceContract_Module_Companion_ProvideServicesApiFactory create(
      DataProtectionServiceContract.Module.Companion module,
      Provider<Retrofit> retrofitProvider) {
    return new DataProtectionServiceContract_Module_Companion_ProvideServicesApiFactory(module, retrofitProvider);
  }

  public static ServicesApi provideServicesApi(DataProtectionServiceContract.Module.Companion instance,
      Retrofit retrofit) {
    // A null result from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideServicesApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
