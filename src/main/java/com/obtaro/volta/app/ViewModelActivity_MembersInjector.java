/*
 * Fills the injected fields of a ViewModelActivity: injectMembers takes one value from each stored
 * provider and writes the Android injector through the DaggerAppCompatActivity helper, then the
 * view model factory through injectViewModelFactory. The providers are kept rather than their
 * values, so every injection asks them afresh.
 */
package com.obtaro.volta.app;

import com.obtaro.volta.utils.fragment.ViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ViewModelActivity_MembersInjector implements MembersInjector<ViewModelActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ViewModelActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ViewModelActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ViewModelActivity_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Both values are fetched at call time, so a provider that builds new objects gives each
   * activity its own instance.
   */
  @Override
  public void injectMembers(ViewModelActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so viewModelFactory on ViewModelActivity must stay visible to this
   * package.
   */
  public static void injectViewModelFactory(ViewModelActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
