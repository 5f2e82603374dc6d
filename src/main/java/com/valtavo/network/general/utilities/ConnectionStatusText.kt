/*
 * Turns a connection status into the localized text shown to the user, reading strings from the
 * given Context's resources.
 */
package com.valtavo.network.general.utilities

import android.content.Context

import com.valtavo.network.R
import com.valtavo.network.general.entities.OpenVPNConnectionStatus

object ConnectionStatusText {
    fun getStatusText(context: Context, connectionStatus: OpenVPNConnectionStatus): String {
        // The when has no else branch, so a new status value will not compile until it gets a text
        // here. START and both connecting phases share one string.
        return when (connectionStatus) {
            OpenVPNConnectionStatus.CONNECTED -> context.getString(R.string.status_connected)
            OpenVPNConnectionStatus.NO_NETWORK -> context.getString(R.string.status_no_network)
            OpenVPNConnectionStatus.AUTH_FAILED -> context.getString(R.string.status_unauthorized)
            OpenVPNConnectionStatus.NOT_CONNECTED -> context.getString(R.string.status_disconnected)
            OpenVPNConnectionStatus.START, OpenVPNConnectionStatus.CONNECTING_NO_SERVER_REPLY_YET, OpenVPNConnectionStatus.CONNECTING_SERVER_REPLIED -> context.getString(R.string.status_connecting)
        }
    }
}
