/*
 * Builds LoginViewModel from a LoginUseCase and an ErrorFormatter, both resolved on each get and
 * passed to the constructor through newInstance. No instance is kept, so callers that need one
 * shared view model must cache it themselves.
 */
package com.obtaro.volta.login.fragment;

import com.obtaro.volta.utils.network.error.ErrorFormatter;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginUseCase> useCaseProvider;

  private final Provider<ErrorFormatter> errorFormatterProvider;

  public LoginViewModel_Factory(Provider<LoginUseCase> useCaseProvider,
      Provider<ErrorFormatter> errorFormatterProvider) {
    this.useCaseProvider = useCaseProvider;
    this.errorFormatterProvider = errorFormatterProvider;
  }

  @Override
  public LoginViewModel get() {
    // The use case is resolved before the formatter. Since LoginUseCase has its own factory, this
    // can in turn build all five of its dependencies.
    return newInstance(useCaseProvider.get(), errorFormatterProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<LoginUseCase> useCaseProvider,
      Provider<ErrorFormatter> errorFormatterProvider) {
    return new LoginViewModel_Factory(useCaseProvider, errorFormatterProvider);
  }

  // This is the direct path for callers that already have both objects; it does no null checks.
  public static LoginViewModel newInstance(LoginUseCase useCase, ErrorFormatter errorFormatter) {
    return new LoginViewModel(useCase, errorFormatter);
  }
}
