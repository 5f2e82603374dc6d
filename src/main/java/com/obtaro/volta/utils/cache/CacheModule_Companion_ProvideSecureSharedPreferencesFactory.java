/*
 * Supplies the secure SharedPreferences binding through the CacheModule companion object. get()
 * takes a Context from the held provider at call time and passes it, with the stored companion, to
 * provideSecureSharedPreferences, which calls the companion method.
 */
package com.obtaro.volta.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheModule_Companion_ProvideSecureSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final CacheModule.Companion module;

  private final Provider<Context> contextProvider;

  public CacheModule_Companion_ProvideSecureSharedPreferencesFactory(CacheModule.Companion module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSecureSharedPreferences(module, contextProvider.get());
  }

  public static CacheModule_Companion_ProvideSecureSharedPreferencesFactory create(CacheModule.Companion module,
      Provider<Context> contextProvider) {
    return new CacheModule_Companion_ProvideSecureSharedPreferencesFactory(module, contextProvider);
  }

  public static SharedPreferences provideSecureSharedPreferences(CacheModule.Companion instance,
      Context context) {
    // checkNotNull turns a null from the companion method into a NullPointerException carrying
    // this message, instead of returning null.
    return Preconditions.checkNotNull(instance.provideSecureSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
