/*
 * Holds at most one status listener and forwards each dispatched OpenVPNConnectionStatus to it.
 * Setting a listener replaces the previous one.
 */
package com.valtavo.network.general.status.connection

import com.valtavo.network.general.entities.OpenVPNConnectionStatus

object ConnectionStatusNotifier {

    private var listener: ConnectionStatusListener? = null

    @Synchronized
    @JvmStatic
    fun dispatchStatus(connectionStatus: OpenVPNConnectionStatus) {
        // This is a no-op while no listener is set.
        listener?.onStatusChanged(connectionStatus)
    }

    fun clearListener() {
        listener = null
    }

    fun setListener(connectionStatusListener: ConnectionStatusListener) {
        this.listener = connectionStatusListener
    }

}
