/*
 * Supplies an OpenVPNManager by calling the static provideOpenVpnManager on Module with a Context
 * from the provider. Unlike the Companion variant, no module instance is held, so the only state
 * is the context provider.
 */
package com.obtaro.volta.main.fragment;

import android.content.Context;

import com.valtavo.network.vpn.connection.OpenVPNManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataProtectionServiceContract_Module_ProvideOpenVpnManagerFactory implements Factory<OpenVPNManager> {
  private final Provider<Context> contextProvider;

  public DataProtectionServiceContract_Module_ProvideOpenVpnManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OpenVPNManager get() {
    // Every call reads the Context provider again and creates the manager again, because no result
    // is kept.
    return provideOpenVpnManager(contextProvider.get());
  }

  public static DataProtectionServiceContract_Module_ProvideOpenVpnManagerFactory create(
      Provider<Context> contextProvider) {
    return new DataProtectionServiceContract_Module_ProvideOpenVpnManagerFactory(contextProvider);
  }

  public static OpenVPNManager provideOpenVpnManager(Context context) {
    // A null from the module method throws a NullPointerException with this message.
    return Preconditions.checkNotNull(DataProtectionServiceContract.Module.provideOpenVpnManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
