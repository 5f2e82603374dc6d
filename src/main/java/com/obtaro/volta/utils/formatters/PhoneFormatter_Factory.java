/*
 * Supplies PhoneFormatter objects to Dagger. Every get call builds a new formatter through
 * newInstance, while create always hands back one shared factory.
 */
package com.obtaro.volta.utils.formatters;

import dagger.internal.Factory;

public final class PhoneFormatter_Factory implements Factory<PhoneFormatter> {
  @Override
  public PhoneFormatter get() {
    return newInstance();
  }

  public static PhoneFormatter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PhoneFormatter newInstance() {
    return new PhoneFormatter();
  }

  /**
   * Holder idiom: the JVM initializes INSTANCE lazily, when create first reads it.
   */
  private static final class InstanceHolder {
    private static final PhoneFormatter_Factory INSTANCE = new PhoneFormatter_Factory();
  }
}
