/*
 * Builds SplashViewModel objects. get() takes an AuthUseCase from the held provider at call time
 * and passes it to newInstance, which calls the constructor. create() wraps the provider without
 * asking it for anything.
 */
package com.obtaro.volta.splash;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AuthUseCase> useCaseProvider;

  public SplashViewModel_Factory(Provider<AuthUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public SplashViewModel get() {
    return newInstance(useCaseProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<AuthUseCase> useCaseProvider) {
    return new SplashViewModel_Factory(useCaseProvider);
  }

  public static SplashViewModel newInstance(AuthUseCase useCase) {
    return new SplashViewModel(useCase);
  }
}
