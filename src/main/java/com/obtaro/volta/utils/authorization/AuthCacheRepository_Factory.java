/*
 * Builds AuthCacheRepository objects from a SharedPreferences provider and an AuthConverter
 * provider. get() asks each provider at call time, preferences first, then passes both to
 * newInstance, which calls the constructor. create() only stores the providers, so nothing is
 * built until get() runs.
 */
package com.obtaro.volta.utils.authorization;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthCacheRepository_Factory implements Factory<AuthCacheRepository> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<AuthConverter> authConverterProvider;

  public AuthCacheRepository_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<AuthConverter> authConverterProvider) {
    this.preferencesProvider = preferencesProvider;
    this.authConverterProvider = authConverterProvider;
  }

  @Override
  public AuthCacheRepository get() {
    // Which SharedPreferences arrives here is decided by the provider passed in when this factory
    // is created, not by this class.
    return newInstance(preferencesProvider.get(), authConverterProvider.get());
  }

  public static AuthCacheRepository_Factory create(Provider<SharedPreferences> preferencesProvider,
      Provider<AuthConverter> authConverterProvider) {
    return new AuthCacheRepository_Factory(preferencesProvider, authConverterProvider);
  }

  public static AuthCacheRepository newInstance(SharedPreferences preferences,
      AuthConverter authConverter) {
    return new AuthCacheRepository(preferences, authConverter);
  }
}
