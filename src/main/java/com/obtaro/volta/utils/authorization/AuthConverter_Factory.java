/*
 * Builds AuthConverter objects around a Gson instance. get() takes Gson from the held provider at
 * call time and passes it to newInstance, which calls the constructor. create() just wraps the
 * provider.
 */
package com.obtaro.volta.utils.authorization;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthConverter_Factory implements Factory<AuthConverter> {
  private final Provider<Gson> gsonProvider;

  public AuthConverter_Factory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AuthConverter get() {
    return newInstance(gsonProvider.get());
  }

  public static AuthConverter_Factory create(Provider<Gson> gsonProvider) {
    return new AuthConverter_Factory(gsonProvider);
  }

  public static AuthConverter newInstance(Gson gson) {
    return new AuthConverter(gson);
  }
}
