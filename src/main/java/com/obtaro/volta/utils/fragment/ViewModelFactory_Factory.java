/*
 * Builds ViewModelFactory objects from a map that ties each BaseViewModel subclass to a provider
 * for it. Each get call fetches the map from creatorsProvider and passes it to newInstance, so
 * every call yields a new factory.
 */
package com.obtaro.volta.utils.fragment;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactory_Factory implements Factory<ViewModelFactory> {
  private final Provider<Map<Class<? extends BaseViewModel>, Provider<BaseViewModel>>> creatorsProvider;

  public ViewModelFactory_Factory(
      Provider<Map<Class<? extends BaseViewModel>, Provider<BaseViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public ViewModelFactory get() {
    return newInstance(creatorsProvider.get());
  }

  public static ViewModelFactory_Factory create(
      Provider<Map<Class<? extends BaseViewModel>, Provider<BaseViewModel>>> creatorsProvider) {
    return new ViewModelFactory_Factory(creatorsProvider);
  }

  /**
   * Takes a ready map directly, so a caller that already holds the map can skip the provider.
   */
  public static ViewModelFactory newInstance(
      Map<Class<? extends BaseViewModel>, Provider<BaseViewModel>> creators) {
    return new ViewModelFactory(creators);
  }
}
