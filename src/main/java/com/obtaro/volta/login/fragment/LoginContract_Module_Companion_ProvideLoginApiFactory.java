/*
 * Supplies LoginApi for the login fragment's scope by calling provideLoginApi on a
 * LoginContract.Module.Companion instance, with Retrofit taken from its provider. Each get makes a
 * fresh call, and nothing is cached here. A null result fails with an exception rather than
 * reaching the fragment's dependents.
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
public final class LoginContract_Module_Companion_ProvideLoginApiFactory implements Factory<LoginApi> {
  // Companion instance that owns provideLoginApi; stored once and reused for every get call.
  private final LoginContract.Module.Companion module;

  // Held as a Provider, so Retrofit is fetched only when get runs, not when this factory is built.
  private final Provider<Retrofit> retrofitProvider;

  public LoginContract_Module_Companion_ProvideLoginApiFactory(LoginContract.Module.Companion module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginApi get() {
    // Each call resolves Retrofit and asks the companion anew, so two calls can return different
    // LoginApi objects.
    return provideLoginApi(module, retrofitProvider.get());
  }

  public static LoginContract_Module_Companion_ProvideLoginApiFactory create(
      LoginContract.Module.Companion module, Provider<Retrofit> retrofitProvider) {
    return new LoginContract_Module_Companion_ProvideLoginApiFactory(module, retrofitProvider);
  }

  // The static helper lets code that already has the companion and a Retrofit skip the providers
  // and still get the null check.
  public static LoginApi provideLoginApi(LoginContract.Module.Companion instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideLoginApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
