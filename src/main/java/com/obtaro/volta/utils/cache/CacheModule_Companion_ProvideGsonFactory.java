/*
 * Supplies Gson through the CacheModule companion object. On every call, get() calls the
 * companion's provideGson on the stored instance with no other inputs. A null result is rejected
 * with a NullPointerException.
 */
package com.obtaro.volta.utils.cache;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheModule_Companion_ProvideGsonFactory implements Factory<Gson> {
  private final CacheModule.Companion module;

  public CacheModule_Companion_ProvideGsonFactory(CacheModule.Companion module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static CacheModule_Companion_ProvideGsonFactory create(CacheModule.Companion module) {
    return new CacheModule_Companion_ProvideGsonFactory(module);
  }

  public static Gson provideGson(CacheModule.Companion instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
