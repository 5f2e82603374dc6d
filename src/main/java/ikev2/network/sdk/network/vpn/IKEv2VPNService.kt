/*
 * Runs the VPN service and blocks or releases traffic through a Sinkhole on each status change.
 * The base service then handles the status, and the resulting connection is pushed to the
 * manager's shared connectionSubject.
 */
package ikev2.network.sdk.network.vpn

import ikev2.network.sdk.Sinkhole
import ikev2.network.sdk.entities.IKEv2ConnectionStatus
import ikev2.network.sdk.utils.preferences.ConnectionPreferences

class IKEv2VPNService: BaseIKEv2VPNService() {

    private val sinkhole = Sinkhole()

    override fun onConnectionStatusChanged(connectionStatus: IKEv2ConnectionStatus) {
        clogTrafficIfNeeded(connectionStatus)
        super.onConnectionStatusChanged(connectionStatus)
        BaseIKEv2VPNManager.connectionSubject.onNext(connection)
    }

    private fun clogTrafficIfNeeded(connectionStatus: IKEv2ConnectionStatus) {
        // Traffic is clogged only when the kill switch is on and the status is CONNECTING,
        // NO_NETWORK or UNAUTHORIZED. Any other status, or a disabled kill switch, unclogs it.
        val clog = listOf(IKEv2ConnectionStatus.CONNECTING, IKEv2ConnectionStatus.NO_NETWORK, IKEv2ConnectionStatus.UNAUTHORIZED).contains(connectionStatus)
        if (ConnectionPreferences.isKillSwitchEnabled(this) && clog) {
            // With no last connected server saved, the name falls back to an empty string.
            val serverName = ConnectionPreferences.getLastConnectedServer(this)?.serverName ?: ""
            sinkhole.clogTraffic(this, serverName)
        } else {
            sinkhole.unclogTraffic()
        }
    }

}
