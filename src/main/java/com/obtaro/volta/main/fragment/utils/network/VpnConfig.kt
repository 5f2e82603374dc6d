/*
 * Holds the settings for one VPN connection: name, source, credentials and server address, plus
 * lists that pair each IKEv2 and OpenVPN connection status with the drawable to show for it. The
 * icon lists, notification title and scheme host have defaults, so VpnConfigFactory passes only
 * the first five values.
 */
package com.obtaro.volta.main.fragment.utils.network

import com.obtaro.volta.R
import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import ikev2.network.sdk.entities.IKEv2ConnectionStatus

/**
 * As a data class, equals, hashCode and copy cover every constructor value, icon lists included.
 * Three OpenVPN statuses (START and both CONNECTING variants) share the same arrows icon.
 */
data class VpnConfig(
        val name: String,
        val source: String,
        val username: String,
        val password: String,
        val serverIP: String,
        val connectionIcons: List<Pair<IKEv2ConnectionStatus, Int>> = listOf(
                IKEv2ConnectionStatus.CONNECTING to R.drawable.ic_compare_arrows_black_24dp,
                IKEv2ConnectionStatus.CONNECTED to R.drawable.ic_service_connected,
                IKEv2ConnectionStatus.DISCONNECTED to R.drawable.ic_do_not_disturb_alt_black_24dp,
                IKEv2ConnectionStatus.NO_NETWORK to R.drawable.ic_signal_cellular_off_black_24dp,
                IKEv2ConnectionStatus.UNAUTHORIZED to R.drawable.ic_unverified_user_black_24dp
        ),
        val openVpnConnectionIcons: List<Pair<OpenVPNConnectionStatus, Int>> = listOf(
                OpenVPNConnectionStatus.START to R.drawable.ic_compare_arrows_black_24dp,
                OpenVPNConnectionStatus.CONNECTING_NO_SERVER_REPLY_YET to R.drawable.ic_compare_arrows_black_24dp,
                OpenVPNConnectionStatus.CONNECTING_SERVER_REPLIED to R.drawable.ic_compare_arrows_black_24dp,
                OpenVPNConnectionStatus.CONNECTED to R.drawable.ic_service_connected,
                OpenVPNConnectionStatus.NOT_CONNECTED to R.drawable.ic_do_not_disturb_alt_black_24dp,
                OpenVPNConnectionStatus.NO_NETWORK to R.drawable.ic_signal_cellular_off_black_24dp,
                OpenVPNConnectionStatus.AUTH_FAILED to R.drawable.ic_unverified_user_black_24dp
        ),

        val notificationTitle: String? = DEFAULT_NOTIFICATION_TITLE,
        val schemeHost: String = DEFAULT_HOST
) {
    // These constants are only defaults. notificationTitle is nullable, so a caller may still pass
    // null explicitly.
    companion object {
        private const val DEFAULT_NOTIFICATION_TITLE = "Volta"
        private const val DEFAULT_HOST = "com.obtaro.volta"
    }
}
