/*
 * Supplies ErrorFormatter instances for dependency injection. get() pulls an ErrorMessenger from
 * the stored provider and passes it to newInstance, so each call builds a new formatter.
 */
package com.obtaro.volta.utils.network.error;

import com.obtaro.volta.main.fragment.utils.messenger.ErrorMessenger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorFormatter_Factory implements Factory<ErrorFormatter> {
  private final Provider<ErrorMessenger> errorMessengerProvider;

  public ErrorFormatter_Factory(Provider<ErrorMessenger> errorMessengerProvider) {
    this.errorMessengerProvider = errorMessengerProvider;
  }

  @Override
  public ErrorFormatter get() {
    // The messenger is fetched on every call. The provider's own scoping therefore decides whether
    // formatters share one messenger.
    return newInstance(errorMessengerProvider.get());
  }

  public static ErrorFormatter_Factory create(
      Provider<ErrorMessenger> errorMessengerProvider) {
    return new ErrorFormatter_Factory(errorMessengerProvider);
  }

  public static ErrorFormatter newInstance(ErrorMessenger errorMessenger) {
    return new ErrorFormatter(errorMessenger);
  }
}
