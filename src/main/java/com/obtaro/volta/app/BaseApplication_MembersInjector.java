/*
 * Keeps two providers and reads one value from each on every injectMembers call, so the values are
 * looked up at injection time and not at construction. The order is fixed: the base class's
 * Android injector is set first, so it is already in place when initialize runs with the plugin
 * set.
 */
package com.obtaro.volta.app;

import com.obtaro.volta.app.plugins.AppPlugin;

import dagger.MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import java.util.Set;

import javax.inject.Provider;

/**
 * Sets the Android injector of the DaggerApplication base, then calls the @Inject method
 * initialize with the plugin set.
 */
public final class BaseApplication_MembersInjector implements MembersInjector<BaseApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<Set<AppPlugin>> pluginsProvider;

  public BaseApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Set<AppPlugin>> pluginsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.pluginsProvider = pluginsProvider;
  }

  /**
   * Returns the same wiring as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<BaseApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Set<AppPlugin>> pluginsProvider) {
    return new BaseApplication_MembersInjector(androidInjectorProvider, pluginsProvider);
  }

  @Override
  public void injectMembers(BaseApplication instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // initialize receives the whole plugin set as the provider returns it, an empty one included.
    injectInitialize(instance, pluginsProvider.get());
  }

  /**
   * Static, so it can be called with a plugin set alone, without an injector instance.
   */
  public static void injectInitialize(BaseApplication instance, Set<AppPlugin> plugins) {
    instance.initialize(plugins);
  }
}
