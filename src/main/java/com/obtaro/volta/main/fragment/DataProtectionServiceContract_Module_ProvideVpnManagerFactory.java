/*
 * Supplies an IKEv2VPNManager by calling the static Module.provideVpnManager with a Context from
 * the provider. No module instance is needed, so the context provider is the only state.
 */
package com.obtaro.volta.main.fragment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ikev2.network.sdk.network.vpn.IKEv2VPNManager;

import javax.inject.Provider;

public final class DataProtectionServiceContract_Module_ProvideVpnManagerFactory implements Factory<IKEv2VPNManager> {
  private final Provider<Context> contextProvider;

  public DataProtectionServiceContract_Module_ProvideVpnManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IKEv2VPNManager get() {
    // Nothing is kept between calls, so every get() builds the manager again.
    return provideVpnManager(contextProvider.get());
  }

  public static DataProtectionServiceContract_Module_ProvideVpnManagerFactory create(
      Provider<Context> contextProvider) {
    return new DataProtectionServiceContract_Module_ProvideVpnManagerFactory(contextProvider);
  }

  public static IKEv2VPNManager provideVpnManager(Context context) {
    // If the module returns null, a NullPointerException with this message is thrown.
    return Preconditions.checkNotNull(DataProtectionServiceContract.Module.provideVpnManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
