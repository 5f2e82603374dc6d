/*
 * Dagger factory that builds Resources on each get() by passing the Context from its provider to
 * AppModule.provideResources.
 */
package com.obtaro.volta.app;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideResourcesFactory implements Factory<Resources> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideResourcesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Resources get() {
    return provideResources(contextProvider.get());
  }

  /**
   * Only wraps the provider; no Context is read until get() is called.
   */
  public static AppModule_ProvideResourcesFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideResourcesFactory(contextProvider);
  }

  public static Resources provideResources(Context context) {
    return Preconditions.checkNotNull(AppModule.provideResources(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
