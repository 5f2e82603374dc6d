/*
 * Supplies LoginApi through the static LoginContract.Module.provideLoginApi, keeping only a
 * Retrofit provider. Each get resolves Retrofit and calls the static method, with no caching. A
 * null result is rejected with an exception.
 */
package com.obtaro.volta.login.fragment;

import com.obtaro.volta.login.LoginApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class LoginContract_Module_ProvideLoginApiFactory implements Factory<LoginApi> {
  // No module instance is needed since LoginContract.Module.provideLoginApi is static.
  private final Provider<Retrofit> retrofitProvider;

  public LoginContract_Module_ProvideLoginApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    // Retrofit is read per call, so failures in building it show up at this point rather than at
    // construction.
    return provideLoginApi(retrofitProvider.get());
  }

  public static LoginContract_Module_ProvideLoginApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new LoginContract_Module_ProvideLoginApiFactory(retrofitProvider);
  }

  // Static helper for callers that already hold a Retrofit instance.
  public static LoginApi provideLoginApi(Retrofit retrofit) {
    return Preconditions.checkNotNull(LoginContract.Module.provideLoginApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
