/*
 * Supplies the UserRepository binding through the CacheModule companion object. get() asks the
 * SharedPreferences and UserConverter providers at call time. It hands both, with the stored
 * companion, to provideUserRepository, which calls the companion method of that name.
 */
package com.obtaro.volta.utils.cache;

import android.content.SharedPreferences;

import com.obtaro.volta.utils.user.UserConverter;
import com.obtaro.volta.utils.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CacheModule_Companion_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final CacheModule.Companion module;

  /**
   * The SharedPreferences this yields depends on the provider passed to the constructor or to
   * create().
   */
  private final Provider<SharedPreferences> preferenceProvider;

  private final Provider<UserConverter> userConverterProvider;

  public CacheModule_Companion_ProvideUserRepositoryFactory(CacheModule.Companion module,
      Provider<SharedPreferences> preferenceProvider,
      Provider<UserConverter> userConverterProvider) {
    this.module = module;
    this.preferenceProvider = preferenceProvider;
    this.userConverterProvider = userConverterProvider;
  }

  @Override
  public UserRepository get() {
    return provideUserRepository(module, preferenceProvider.get(), userConverterProvider.get());
  }

  public static CacheModule_Companion_ProvideUserRepositoryFactory create(CacheModule.Companion module,
      Provider<SharedPreferences> preferenceProvider,
      Provider<UserConverter> userConverterProvider) {
    return new CacheModule_Companion_ProvideUserRepositoryFactory(module, preferenceProvider, userConverterProvider);
  }

  public static UserRepository provideUserRepository(CacheModule.Companion instance,
      SharedPreferences preferences, UserConverter userConverter) {
    // A null from the companion method becomes a NullPointerException with this message, so get()
    // never returns null.
    return Preconditions.checkNotNull(instance.provideUserRepository(preferences, userConverter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
