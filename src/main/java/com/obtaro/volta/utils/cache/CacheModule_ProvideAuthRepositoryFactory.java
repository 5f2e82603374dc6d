/*
 * Supplies the AuthRepository binding by calling CacheModule's static provideAuthRepository, with
 * no module instance held. get() asks the SharedPreferences and AuthConverter providers at call
 * time, in that order. It forwards both to the static helper, which rejects a null result.
 */
package com.obtaro.volta.utils.cache;

import android.content.SharedPreferences;

import com.obtaro.volta.utils.authorization.AuthConverter;
import com.obtaro.volta.utils.authorization.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final Provider<SharedPreferences> preferenceProvider;

  private final Provider<AuthConverter> authConverterProvider;

  public CacheModule_ProvideAuthRepositoryFactory(
      Provider<SharedPreferences> preferenceProvider,
      Provider<AuthConverter> authConverterProvider) {
    this.preferenceProvider = preferenceProvider;
    this.authConverterProvider = authConverterProvider;
  }

  @Override
  public AuthRepository get() {
    return provideAuthRepository(preferenceProvider.get(), authConverterProvider.get());
  }

  public static CacheModule_ProvideAuthRepositoryFactory create(
      Provider<SharedPreferences> preferenceProvider,
      Provider<AuthConverter> authConverterProvider) {
    return new CacheModule_ProvideAuthRepositoryFactory(preferenceProvider, authConverterProvider);
  }

  public static AuthRepository provideAuthRepository(SharedPreferences preferences,
      AuthConverter authConverter) {
    // A static call on CacheModule itself; a null result throws NullPointerException with this
    // message instead of reaching the caller.
    return Preconditions.checkNotNull(CacheModule.provideAuthRepository(preferences, authConverter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
