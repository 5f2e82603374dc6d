/*
 * Supplies AuthDataFactory objects that need no inputs; get() and newInstance() build a new one on
 * every call.
 */
package com.obtaro.volta.utils.authorization.entities;

import dagger.internal.Factory;

public final class AuthDataFactory_Factory implements Factory<AuthDataFactory> {
  @Override
  public AuthDataFactory get() {
    return newInstance();
  }

  public static AuthDataFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AuthDataFactory newInstance() {
    return new AuthDataFactory();
  }

  /**
   * Holder idiom: INSTANCE is built once, thread-safely, when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final AuthDataFactory_Factory INSTANCE = new AuthDataFactory_Factory();
  }
}
