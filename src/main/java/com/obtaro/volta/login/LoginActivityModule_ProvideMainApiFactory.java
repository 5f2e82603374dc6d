/*
 * Supplies LoginApi through the static LoginActivityModule.provideMainApi, so only the Retrofit
 * provider is kept and no module instance is stored. Each get fetches Retrofit, calls the static
 * method again and returns a new result. A null result is rejected.
 */
package com.obtaro.volta.login;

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
public final class LoginActivityModule_ProvideMainApiFactory implements Factory<LoginApi> {
  private final Provider<Retrofit> retrofitProvider;

  public LoginActivityModule_ProvideMainApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    // If the Retrofit provider throws, the exception reaches the caller and no LoginApi is built.
    return provideMainApi(retrofitProvider.get());
  }

  public static LoginActivityModule_ProvideMainApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new LoginActivityModule_ProvideMainApiFactory(retrofitProvider);
  }

  // The static entry point lets callers that already hold a Retrofit reuse the same null check.
  public static LoginApi provideMainApi(Retrofit retrofit) {
    return Preconditions.checkNotNull(LoginActivityModule.provideMainApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
