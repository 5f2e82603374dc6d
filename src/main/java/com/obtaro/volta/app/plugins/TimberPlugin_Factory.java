/*
 * Supplies TimberPlugin instances: create returns one shared factory, built lazily by the holder
 * class on first use, while get and newInstance construct a new TimberPlugin on every call.
 */
package com.obtaro.volta.app.plugins;

import dagger.internal.Factory;

public final class TimberPlugin_Factory implements Factory<TimberPlugin> {
  @Override
  public TimberPlugin get() {
    return newInstance();
  }

  public static TimberPlugin_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimberPlugin newInstance() {
    return new TimberPlugin();
  }

  private static final class InstanceHolder {
    private static final TimberPlugin_Factory INSTANCE = new TimberPlugin_Factory();
  }
}
