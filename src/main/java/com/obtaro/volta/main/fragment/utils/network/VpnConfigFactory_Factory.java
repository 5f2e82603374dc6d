/*
 * Supplies VpnConfigFactory objects that need no inputs; get() and newInstance() build a new one
 * on every call.
 */
package com.obtaro.volta.main.fragment.utils.network;

import dagger.internal.Factory;

public final class VpnConfigFactory_Factory implements Factory<VpnConfigFactory> {
  @Override
  public VpnConfigFactory get() {
    return newInstance();
  }

  public static VpnConfigFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VpnConfigFactory newInstance() {
    return new VpnConfigFactory();
  }

  /**
   * Holder idiom: INSTANCE is built once, thread-safely, when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final VpnConfigFactory_Factory INSTANCE = new VpnConfigFactory_Factory();
  }
}
