/*
 * Builds ServersUseCase objects from providers for the servers and services APIs, the auth
 * repository, the VPN config factory and the error messenger. get() resolves all five and passes
 * them to newInstance, which calls the ServersUseCase constructor. The providers are stored as
 * given and read only inside get(), so building this factory triggers no dependency lookups.
 */
package com.obtaro.volta.main.fragment;

import com.obtaro.volta.main.fragment.utils.messenger.ErrorMessenger;
import com.obtaro.volta.main.fragment.utils.network.ServersApi;
import com.obtaro.volta.main.fragment.utils.network.ServicesApi;
import com.obtaro.volta.main.fragment.utils.network.VpnConfigFactory;
import com.obtaro.volta.utils.authorization.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServersUseCase_Factory implements Factory<ServersUseCase> {
  private final Provider<ServersApi> serversApiProvider;

  private final Provider<ServicesApi> servicesApiProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<VpnConfigFactory> vpnConfigFactoryProvider;

  private final Provider<ErrorMessenger> errorMessengerProvider;

  public ServersUseCase_Factory(Provider<ServersApi> serversApiProvider,
      Provider<ServicesApi> servicesApiProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<VpnConfigFactory> vpnConfigFactoryProvider,
      Provider<ErrorMessenger> errorMessengerProvider) {
    this.serversApiProvider = serversApiProvider;
    this.servicesApiProvider = servicesApiProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.vpnConfigFactoryProvider = vpnConfigFactoryProvider;
    this.errorMessengerProvider = errorMessengerProvider;
  }

  @Override
  public ServersUseCase get() {
    // Every get() creates a new ServersUseCase and resolves all five providers in the order the
    // constructor takes them. The two APIs here may themselves come from the Retrofit-backed
    // module factories.
    return newInstance(serversApiProvider.get(), servicesApiProvider.get(), authRepositoryProvider.get(), vpnConfigFactoryProvider.get(), errorMessengerProvider.get());
  }

  public static ServersUseCase_Factory create(Provider<ServersApi> serversApiProvider,
      Provider<ServicesApi> servicesApiProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<VpnConfigFactory> vpnConfigFactoryProvider,
      Provider<ErrorMessenger> errorMessengerProvider) {
    // create only forwards to the constructor, and its parameter order must match the
    // constructor's.
    return new ServersUseCase_Factory(serversApiProvider, servicesApiProvider, authRepositoryProvider, vpnConfigFactoryProvider, errorMessengerProvider);
  }

  public static ServersUseCase newInstance(ServersApi serversApi, ServicesApi servicesApi,
      AuthRepository authRepository, VpnConfigFactory vpnConfigFactory,
      ErrorMessenger errorMessenger) {
    // newInstance skips the providers entirely and lets callers supply dependencies they have
    // already resolved.
    return new ServersUseCase(serversApi, servicesApi, authRepository, vpnConfigFactory, errorMessenger);
  }
}
