/*
 * Supplies UserConverter instances built around a Gson taken from the stored provider. Each get()
 * call fetches a Gson and constructs a new converter through newInstance.
 */
package com.obtaro.volta.utils.user;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserConverter_Factory implements Factory<UserConverter> {
  private final Provider<Gson> gsonProvider;

  public UserConverter_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public UserConverter get() {
    return newInstance(gsonProvider.get());
  }

  public static UserConverter_Factory create(Provider<Gson> gsonProvider) {
    return new UserConverter_Factory(gsonProvider);
  }

  /**
   * Builds a converter from a Gson the caller already holds, without going through the provider.
   */
  public static UserConverter newInstance(Gson gson) {
    return new UserConverter(gson);
  }
}
