/*
 * Supplies a ServicesApi by calling the static Module.provideServicesApi with a Retrofit instance
 * from the provider. Because the call is static, no module object is held, and the Retrofit
 * provider is the only state.
 */
package com.obtaro.volta.main.fragment;

import com.obtaro.volta.main.fragment.utils.network.ServicesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DataProtectionServiceContract_Module_ProvideServicesApiFactory implements Factory<ServicesApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DataProtectionServiceContract_Module_ProvideServicesApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ServicesApi get() {
    // Each get() resolves Retrofit again and makes a fresh module call.
    return provideServicesApi(retrofitProvider.get());
  }

  public static DataProtectionServiceContract_Module_ProvideServicesApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DataProtectionServiceContract_Module_ProvideServicesApiFactory(retrofitProvider);
  }

  public static ServicesApi provideServicesApi(Retrofit retrofit) {
    // A null return from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(DataProtectionServiceContract.Module.provideServicesApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
