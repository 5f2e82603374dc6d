/*
 * Completes injection of a MainActivity by setting the DispatchingAndroidInjector that its
 * DaggerAppCompatActivity base uses to inject objects registered under it. Only one provider is
 * stored, and create and the constructor are equivalent.
 */
package com.obtaro.volta.main;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes",
        "KotlinInternal",
        "KotlinInternalInJava"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The provider is queried per injectMembers call rather than once at construction, so
    // injection picks up whatever instance the provider currently supplies.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
  }
}
