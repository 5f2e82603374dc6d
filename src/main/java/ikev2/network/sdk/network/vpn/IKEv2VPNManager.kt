/*
 * Makes applying a connection configuration also save its DNS servers and kill-switch flag to
 * connection preferences. IKEv2VPNService later reads that kill-switch flag back.
 */
package ikev2.network.sdk.network.vpn

import android.content.Context

import ikev2.network.sdk.config.IKEv2ConnectionConfiguration
import ikev2.network.sdk.utils.preferences.ConnectionPreferences

class IKEv2VPNManager(context: Context):
    BaseIKEv2VPNManager(context) {

    override fun applyConfiguration(connectionConfiguration: IKEv2ConnectionConfiguration) {
        // The base configuration is applied first, and only then are the two preferences written.
        super.applyConfiguration(connectionConfiguration)
        ConnectionPreferences.setDNSServers(context, connectionConfiguration.dnsServers)
        ConnectionPreferences.setKillSwitchEnabled(context, connectionConfiguration.killSwitchEnabled)
    }

}
