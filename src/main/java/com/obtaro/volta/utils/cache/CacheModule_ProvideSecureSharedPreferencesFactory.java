/*
 * Supplies the secure SharedPreferences by calling CacheModule's static
 * provideSecureSharedPreferences. The Context comes from the held provider on each get(). create()
 * only wraps the provider.
 */
package com.obtaro.volta.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheModule_ProvideSecureSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public CacheModule_ProvideSecureSharedPreferencesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSecureSharedPreferences(contextProvider.get());
  }

  public static CacheModule_ProvideSecureSharedPreferencesFactory create(
      Provider<Context> contextProvider) {
    return new CacheModule_ProvideSecureSharedPreferencesFactory(contextProvider);
  }

  public static SharedPreferences provideSecureSharedPreferences(Context context) {
    // A null from the module method throws NullPointerException with this message, so get() never
    // yields null.
    return Preconditions.checkNotNull(CacheModule.provideSecureSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
