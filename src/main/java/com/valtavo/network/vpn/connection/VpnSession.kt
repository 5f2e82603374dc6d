/*
 * Binds one connection attempt together. It holds a VpnTunnelRunner built with the stored
 * credentials, a NetworkChangeReceiver that controls that tunnel, and an OpenVpnProcessRunner.
 * OpenVPNService calls openManagementSocket first, then start, which registers the receiver and
 * runs the tunnel and the process runner on their own threads. stop shuts the tunnel down and
 * unregisters the receiver.
 */
package com.valtavo.network.vpn.connection

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.valtavo.network.general.utilities.ExecutableExtractor
import com.valtavo.network.storage.VpnSessionStore

class VpnSession(private val vpnService: OpenVPNService) {
    private var receiver: NetworkChangeReceiver? = null
    private var processRunnable: Runnable? = null
    /**
     * Credentials are read once when the session is built; later changes in VpnSessionStore do not
     * reach this tunnel.
     */
    private var tunnel = VpnTunnelRunner(
        vpnService,
        VpnSessionStore.getCredentials(vpnService)
    )

    private fun registerNetworkReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)

        // The tunnel is the receiver's controller, so network and screen events start, stop or
        // re-route it; the receiver also registers itself as the tunnel's status checker.
        receiver = NetworkChangeReceiver(tunnel)
        vpnService.registerReceiver(receiver, filter)
    }

    private fun unregisterNetworkReceiver() {
        // unregisterReceiver throws for a receiver that was never registered, for example when
        // stop runs without start; the exception is swallowed.
        try {
            vpnService.unregisterReceiver(receiver)
        } catch (e: Exception) {
            // Do nothing
        }
    }

    fun openManagementSocket() = tunnel.openManagementSocket(vpnService)

    fun start() {
        registerNetworkReceiver()
        Thread(tunnel).start()

        // The process runner gets the args from ExecutableExtractor and the app's native library
        // directory, then runs on a second thread alongside the tunnel.
        val nativeLibDir = vpnService.applicationInfo.nativeLibraryDir
        val args = ExecutableExtractor.getProcessArgs(vpnService)
        processRunnable = OpenVpnProcessRunner(args, nativeLibDir)
        Thread(processRunnable).start()
    }

    fun stop() {
        processRunnable = null
        tunnel.shutdown()
        unregisterNetworkReceiver()
    }
}
