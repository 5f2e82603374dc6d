/*
 * Supplies LoginValidator instances. get() takes Android Resources from the stored provider and
 * passes them to newInstance, which constructs a new validator on each call.
 */
package com.obtaro.volta.utils.validator;

import android.content.res.Resources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginValidator_Factory implements Factory<LoginValidator> {
  private final Provider<Resources> resourcesProvider;

  public LoginValidator_Factory(Provider<Resources> resourcesProvider) {
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public LoginValidator get() {
    return newInstance(resourcesProvider.get());
  }

  /**
   * This only stores the provider, so Resources are not requested until get() runs.
   */
  public static LoginValidator_Factory create(Provider<Resources> resourcesProvider) {
    return new LoginValidator_Factory(resourcesProvider);
  }

  public static LoginValidator newInstance(Resources resources) {
    return new LoginValidator(resources);
  }
}
