/*
 * Supplies UserCacheRepository instances. get() draws a SharedPreferences and a UserConverter from
 * the two providers held since construction and hands them to newInstance, which calls the
 * repository constructor. Each get() call creates a new repository.
 */
package com.obtaro.volta.utils.user;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserCacheRepository_Factory implements Factory<UserCacheRepository> {
  private final Provider<SharedPreferences> preferencesProvider;

  private final Provider<UserConverter> userConverterProvider;

  public UserCacheRepository_Factory(Provider<SharedPreferences> preferencesProvider,
      Provider<UserConverter> userConverterProvider) {
    this.preferencesProvider = preferencesProvider;
    this.userConverterProvider = userConverterProvider;
  }

  @Override
  public UserCacheRepository get() {
    // Both providers are queried on every call, preferences first and then the converter. The
    // argument order must match the UserCacheRepository constructor.
    return newInstance(preferencesProvider.get(), userConverterProvider.get());
  }

  public static UserCacheRepository_Factory create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<UserConverter> userConverterProvider) {
    return new UserCacheRepository_Factory(preferencesProvider, userConverterProvider);
  }

  public static UserCacheRepository newInstance(SharedPreferences preferences,
      UserConverter userConverter) {
    return new UserCacheRepository(preferences, userConverter);
  }
}
