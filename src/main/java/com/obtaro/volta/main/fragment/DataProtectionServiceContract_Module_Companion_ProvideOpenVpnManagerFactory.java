/*
 * Supplies an OpenVPNManager to the Dagger graph by having the Companion module object build one
 * from a Context read out of the context provider. The instance get() hands both values to the
 * static provideOpenVpnManager, so callers get the same null check through either path.
 */
package com.obtaro.volta.main.fragment;

import android.content.Context;

import com.valtavo.network.vpn.connection.OpenVPNManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataProtectionServiceContract_Module_Companion_ProvideOpenVpnManagerFactory implements Factory<OpenVPNManager> {
  private final DataProtectionServiceContract.Module.Companion module;

  private final Provider<Context> contextProvider;

  public DataProtectionServiceContract_Module_Companion_ProvideOpenVpnManagerFactory(
      DataProtectionServiceContract.Module.Companion module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OpenVPNManager get() {
    // Nothing is cached here: each get() reads the Context provider again and asks the module for
    // another manager.
    return provideOpenVpnManager(module, contextProvider.get());
  }

  public static DataProtectionServiceContract_Module_Companion_ProvideOpenVpnManagerFactory create(
      DataProtectionServiceContract.Module.Companion module,
      Provider<Context> contextProvider) {
    return new DataProtectionServiceContract_Module_Companion_ProvideOpenVpnManagerFactory(module, contextProvider);
  }

  public static OpenVPNManager provideOpenVpnManager(
      DataProtectionServiceContract.Module.Companion instance, Context context) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message instead of letting null into the graph.
    return Preconditions.checkNotNull(instance.provideOpenVpnManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
