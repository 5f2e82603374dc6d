/*
 * Builds Authenticator objects. get() asks the held provider for an AuthRepository at call time
 * and passes it to newInstance, which calls the constructor. create() only wraps the provider, so
 * no repository is requested until get() runs.
 */
package com.obtaro.volta.utils.authorization;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Authenticator_Factory implements Factory<Authenticator> {
  private final Provider<AuthRepository> authRepositoryProvider;

  public Authenticator_Factory(Provider<AuthRepository> authRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public Authenticator get() {
    return newInstance(authRepositoryProvider.get());
  }

  public static Authenticator_Factory create(Provider<AuthRepository> authRepositoryProvider) {
    return new Authenticator_Factory(authRepositoryProvider);
  }

  public static Authenticator newInstance(AuthRepository authRepository) {
    return new Authenticator(authRepository);
  }
}
