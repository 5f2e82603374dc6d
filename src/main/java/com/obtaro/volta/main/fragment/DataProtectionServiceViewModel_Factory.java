/*
 * Builds DataProtectionServiceViewModel objects from five providers: auth and server use cases,
 * the IKEv2 and OpenVPN managers, and an error formatter. get() resolves every provider and hands
 * the results to newInstance, which calls the constructor. create and the public constructor both
 * keep the providers, so each provider is resolved only when a view model is requested, not when
 * the factory is made.
 */
package com.obtaro.volta.main.fragment;

import com.obtaro.volta.splash.AuthUseCase;
import com.obtaro.volta.utils.network.error.ErrorFormatter;
import com.valtavo.network.vpn.connection.OpenVPNManager;

import dagger.internal.Factory;

import ikev2.network.sdk.network.vpn.IKEv2VPNManager;

import javax.inject.Provider;

public final class DataProtectionServiceViewModel_Factory implements Factory<DataProtectionServiceViewModel> {
  private final Provider<AuthUseCase> authUseCaseProvider;

  private final Provider<ServersUseCase> serversUseCaseProvider;

  private final Provider<IKEv2VPNManager> vpnManagerProvider;

  private final Provider<OpenVPNManager> openVpnManagerProvider;

  private final Provider<ErrorFormatter> errorFormatterProvider;

  public DataProtectionServiceViewModel_Factory(Provider<AuthUseCase> authUseCaseProvider,
      Provider<ServersUseCase> serversUseCaseProvider,
      Provider<IKEv2VPNManager> vpnManagerProvider,
      Provider<OpenVPNManager> openVpnManagerProvider,
      Provider<ErrorFormatter> errorFormatterProvider) {
    this.authUseCaseProvider = authUseCaseProvider;
    this.serversUseCaseProvider = serversUseCaseProvider;
    this.vpnManagerProvider = vpnManagerProvider;
    this.openVpnManagerProvider = openVpnManagerProvider;
    this.errorFormatterProvider = errorFormatterProvider;
  }

  @Override
  public DataProtectionServiceViewModel get() {
    // Each get() builds a new view model and resolves all five providers in constructor-argument
    // order. Any failure in one of them, such as a null check in a manager factory, stops
    // construction.
    return newInstance(authUseCaseProvider.get(), serversUseCaseProvider.get(), vpnManagerProvider.get(), openVpnManagerProvider.get(), errorFormatterProvider.get());
  }

  /**
   * create does exactly what the constructor does, and its parameters appear in the same order as
   * the newInstance arguments.
   */
  public static DataProtectionServiceViewModel_Factory create(
      Provider<AuthUseCase> authUseCaseProvider,
      Provider<ServersUseCase> serversUseCaseProvider,
      Provider<IKEv2VPNManager> vpnManagerProvider,
      Provider<OpenVPNManager> openVpnManagerProvider,
      Provider<ErrorFormatter> errorFormatterProvider) {
    return new DataProtectionServiceViewModel_Factory(authUseCaseProvider, serversUseCaseProvider, vpnManagerProvider, openVpnManagerProvider, errorFormatterProvider);
  }

  public static DataProtectionServiceViewModel newInstance(AuthUseCase authUseCase,
      ServersUseCase serversUseCase, IKEv2VPNManager vpnManager, OpenVPNManager openVpnManager,
      ErrorFormatter errorFormatter) {
    // newInstance only calls the constructor, so code that already holds the five dependencies can
    // build a view model without any providers.
    return new DataProtectionServiceViewModel(authUseCase, serversUseCase, vpnManager, openVpnManager, errorFormatter);
  }
}
