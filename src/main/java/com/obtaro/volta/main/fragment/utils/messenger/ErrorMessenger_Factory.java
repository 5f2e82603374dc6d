/*
 * Builds an ErrorMessenger for Dagger's object graph. get() takes a Context from the held provider
 * at call time and passes it to newInstance, which calls the constructor. create() only wraps the
 * provider.
 */
package com.obtaro.volta.main.fragment.utils.messenger;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ErrorMessenger_Factory implements Factory<ErrorMessenger> {
  private final Provider<Context> contextProvider;

  public ErrorMessenger_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ErrorMessenger get() {
    return newInstance(contextProvider.get());
  }

  public static ErrorMessenger_Factory create(Provider<Context> contextProvider) {
    return new ErrorMessenger_Factory(contextProvider);
  }

  public static ErrorMessenger newInstance(Context context) {
    return new ErrorMessenger(context);
  }
}
