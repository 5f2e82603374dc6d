/*
 * Builds AuthUseCase objects from two providers, one for AuthRepository and one for Authenticator.
 * get() asks both providers at call time, repository first, and hands both values to newInstance,
 * which calls the constructor. create() only stores the providers, so nothing is requested until
 * get() runs.
 */
package com.obtaro.volta.splash;

import com.obtaro.volta.utils.authorization.AuthRepository;
import com.obtaro.volta.utils.authorization.Authenticator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthUseCase_Factory implements Factory<AuthUseCase> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<Authenticator> authenticatorProvider;

  public AuthUseCase_Factory(Provider<AuthRepository> authRepositoryProvider,
      Provider<Authenticator> authenticatorProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public AuthUseCase get() {
    // Argument order must match the AuthUseCase constructor: repository first, authenticator
    // second.
    return newInstance(authRepositoryProvider.get(), authenticatorProvider.get());
  }

  public static AuthUseCase_Factory create(Provider<AuthRepository> authRepositoryProvider,
      Provider<Authenticator> authenticatorProvider) {
    return new AuthUseCase_Factory(authRepositoryProvider, authenticatorProvider);
  }

  public static AuthUseCase newInstance(AuthRepository authRepository,
      Authenticator authenticator) {
    return new AuthUseCase(authRepository, authenticator);
  }
}
