/*
 * Supplies the UserRepository binding by calling CacheModule's static provideUserRepository. get()
 * asks the SharedPreferences and UserConverter providers at call time and forwards both. create()
 * only stores the providers, so neither is asked until get() runs.
 */
package com.obtaro.volta.utils.cache;

import android.content.SharedPreferences;

import com.obtaro.volta.utils.user.UserConverter;
import com.obtaro.volta.utils.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final Provider<SharedPreferences> preferenceProvider;

  private final Provider<UserConverter> userConverterProvider;

  public CacheModule_ProvideUserRepositoryFactory(Provider<SharedPreferences> preferenceProvider,
      Provider<UserConverter> userConverterProvider) {
    this.preferenceProvider = preferenceProvider;
    this.userConverterProvider = userConverterProvider;
  }

  @Override
  public UserRepository get() {
    // Argument order follows the module method: preferences first, converter second.
    return provideUserRepository(preferenceProvider.get(), userConverterProvider.get());
  }

  public static CacheModule_ProvideUserRepositoryFactory create(
      Provider<SharedPreferences> preferenceProvider,
      Provider<UserConverter> userConverterProvider) {
    return new CacheModule_ProvideUserRepositoryFactory(preferenceProvider, userConverterProvider);
  }

  public static UserRepository provideUserRepository(SharedPreferences preferences,
      UserConverter userConverter) {
    // A null from the module method throws NullPointerException with this message rather than
    // reaching callers.
    return Preconditions.checkNotNull(CacheModule.provideUserRepository(preferences, userConverter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
