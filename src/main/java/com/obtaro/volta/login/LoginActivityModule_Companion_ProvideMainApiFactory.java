/*
 * Supplies LoginApi by calling provideMainApi on a stored LoginActivityModule.Companion instance.
 * The Retrofit argument is taken from its provider on each get. Nothing is cached, so every get
 * asks the companion again, and any single-instance behaviour must come from a wrapper around this
 * factory. A null result from the companion is rejected with an exception instead of being
 * injected.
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
public final class LoginActivityModule_Companion_ProvideMainApiFactory implements Factory<LoginApi> {
  private final LoginActivityModule.Companion module;

  private final Provider<Retrofit> retrofitProvider;

  public LoginActivityModule_Companion_ProvideMainApiFactory(LoginActivityModule.Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    // Retrofit is resolved here rather than in the constructor, so building this factory does not
    // force Retrofit to exist yet.
    return provideMainApi(module, retrofitProvider.get());
  }

  public static LoginActivityModule_Companion_ProvideMainApiFactory create(
      LoginActivityModule.Companion module, Provider<Retrofit> retrofitProvider) {
    return new LoginActivityModule_Companion_ProvideMainApiFactory(module, retrofitProvider);
  }

  // The static form serves callers that already hold a Retrofit and so need no Provider.
  public static LoginApi provideMainApi(LoginActivityModule.Companion instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideMainApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
