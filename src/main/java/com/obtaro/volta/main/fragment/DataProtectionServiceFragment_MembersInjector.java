/*
 * Fills the injectable fields of an existing DataProtectionServiceFragment from four providers.
 * injectMembers first sets the Android injector and the view-model factory through the injectors
 * of the fragment's parent types, then assigns the IKEv2 and OpenVPN managers to the fragment's
 * own fields. The static inject methods let other code set a single field on a fragment without
 * building this injector.
 */
package com.obtaro.volta.main.fragment;

import com.obtaro.volta.utils.fragment.ViewModelFactory;
import com.obtaro.volta.utils.fragment.ViewModelFragment_MembersInjector;
import com.valtavo.network.vpn.connection.OpenVPNManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import ikev2.network.sdk.network.vpn.IKEv2VPNManager;

import javax.inject.Provider;

public final class DataProtectionServiceFragment_MembersInjector implements MembersInjector<DataProtectionServiceFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<IKEv2VPNManager> vpnManagerProvider;

  private final Provider<OpenVPNManager> openVpnManagerProvider;

  public DataProtectionServiceFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<IKEv2VPNManager> vpnManagerProvider,
      Provider<OpenVPNManager> openVpnManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.vpnManagerProvider = vpnManagerProvider;
    this.openVpnManagerProvider = openVpnManagerProvider;
  }

  public static MembersInjector<DataProtectionServiceFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<IKEv2VPNManager> vpnManagerProvider,
      Provider<OpenVPNManager> openVpnManagerProvider) {
    return new DataProtectionServiceFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, vpnManagerProvider, openVpnManagerProvider);
  }

  @Override
  public void injectMembers(DataProtectionServiceFragment instance) {
    // Parent-level members are set before the fragment's own fields, so everything the parent
    // types hold is already in place when the managers arrive.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Each injectMembers call resolves every provider again, so the fragment receives whatever the
    // providers return at that moment.
    injectVpnManager(instance, vpnManagerProvider.get());
    injectOpenVpnManager(instance, openVpnManagerProvider.get());
  }

  public static void injectVpnManager(DataProtectionServiceFragment instance,
      IKEv2VPNManager vpnManager) {
    // The assignment is direct, so vpnManager must stay visible to this package, and making it
    // private would stop this line from compiling.
    instance.vpnManager = vpnManager;
  }

  public static void injectOpenVpnManager(DataProtectionServiceFragment instance,
      OpenVPNManager openVpnManager) {
    // Like vpnManager, openVpnManager needs at least package visibility because it is assigned
    // directly here.
    instance.openVpnManager = openVpnManager;
  }
}
