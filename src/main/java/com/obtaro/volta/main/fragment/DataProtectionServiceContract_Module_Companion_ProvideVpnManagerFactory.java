/*
 * Supplies an IKEv2VPNManager to the Dagger graph by having the Companion module object build one
 * from a Context supplied by the context provider. get() resolves the Context, and the static
 * provideVpnManager makes the module call and applies the null check.
 */
package com.obtaro.volta.main.fragment;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ikev2.network.sdk.network.vpn.IKEv2VPNManager;

import javax.inject.Provider;

public final class DataProtectionServiceContract_Module_Companion_ProvideVpnManagerFactory implements Factory<IKEv2VPNManager> {
  private final DataProtectionServiceContract.Module.Companion module;

  private final Provider<Context> contextProvider;

  public DataProtectionServiceContract_Module_Companion_ProvideVpnManagerFactory(
      DataProtectionServiceContract.Module.Companion module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IKEv2VPNManager get() {
    // No instance is stored here, so the module is asked again on every get().
    return provideVpnManager(module, contextProvider.get());
  }

  public static DataProtectionServiceContract_Module_Companion_ProvideVpnManagerFactory create(
      DataProtectionServiceContract.Module.Companion module,
      Provider<Context> contextProvider) {
    return new DataProtectionServiceContract_Module_Companion_ProvideVpnManagerFactory(module, contextProvider);
  }

  public static IKEv2VPNManager provideVpnManager(
      DataProtectionServiceContract.Module.Companion instance, Context context) {
    // If the module hands back null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideVpnManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
