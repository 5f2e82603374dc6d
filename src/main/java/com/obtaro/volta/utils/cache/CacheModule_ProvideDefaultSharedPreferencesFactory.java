/*
 * Supplies the default SharedPreferences by calling CacheModule's static
 * provideDefaultSharedPreferences. The Context comes from the held provider on each get().
 * create() only wraps the provider.
 */
package com.obtaro.volta.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheModule_ProvideDefaultSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public CacheModule_ProvideDefaultSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideDefaultSharedPreferences(contextProvider.get());
  }

  public static CacheModule_ProvideDefaultSharedPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new CacheModule_ProvideDefaultSharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideDefaultSharedPreferences(Context context) {
    // A null from the module method throws NullPointerException with this message, so get() never
    // yields null.
    return Preconditions.checkNotNull(CacheModule.provideDefaultSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
