/*
 * Supplies Gson by calling CacheModule's static provideGson on each get(). With nothing to hold,
 * create() returns one shared factory.
 */
package com.obtaro.volta.utils.cache;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static CacheModule_ProvideGsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNull(CacheModule.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Holds the single factory, built once, thread-safely, when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final CacheModule_ProvideGsonFactory INSTANCE = new CacheModule_ProvideGsonFactory();
  }
}
