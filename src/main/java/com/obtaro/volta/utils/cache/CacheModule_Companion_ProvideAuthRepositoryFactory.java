/*
 * Supplies the AuthRepository binding through the CacheModule companion object. get() asks the
 * SharedPreferences and AuthConverter providers at call time and passes both, with the stored
 * companion instance, to provideAuthRepository. That static helper calls the companion's method of
 * the same name and checks its result.
 */
package com.obtaro.volta.utils.cache;

import android.content.SharedPreferences;

import com.obtaro.volta.utils.authorization.AuthConverter;
import com.obtaro.volta.utils.authorization.AuthRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheModule_Companion_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  /**
   * The companion instance whose method is called; it is held here and passed in, not reached
   * statically.
   */
  private final CacheModule.Companion module;

  private final Provider<SharedPreferences> preferenceProvider;

  private final Provider<AuthConverter> authConverterProvider;

  public CacheModule_Companion_ProvideAuthRepositoryFactory(CacheModule.Companion module,
      Provider<SharedPreferences> preferenceProvider,
      Provider<AuthConverter> authConverterProvider) {
    this.module = module;
    this.preferenceProvider = preferenceProvider;
    this.authConverterProvider = authConverterProvider;
  }

  @Override
  public AuthRepository get() {
    return provideAuthRepository(module, preferenceProvider.get(), authConverterProvider.get());
  }

  public static CacheModule_Companion_ProvideAuthRepositoryFactory create(CacheModule.Companion module,
      Provider<SharedPreferences> preferenceProvider,
      Provider<AuthConverter> authConverterProvider) {
    return new CacheModule_Companion_ProvideAuthRepositoryFactory(module, preferenceProvider, authConverterProvider);
  }

  public static AuthRepository provideAuthRepository(CacheModule.Companion instance,
      SharedPreferences preferences, AuthConverter authConverter) {
    // A null result throws NullPointerException with this message, so callers of get() never
    // receive null.
    return Preconditions.checkNotNull(instance.provideAuthRepository(preferences, authConverter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
