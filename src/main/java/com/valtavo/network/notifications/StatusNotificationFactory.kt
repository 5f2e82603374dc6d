/*
 * Builds the ongoing notification that shows the VPN connection status. The title joins a
 * configured or app-derived name with the current server name, and the body shows the localized
 * status text. Tapping it opens a deep link for this package, and an action sends a disconnect
 * request to OpenVPNService. Notifications target the channel created by
 * NotificationChannelManager.
 */
package com.valtavo.network.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.valtavo.network.R
import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import com.valtavo.network.general.utilities.ConnectionStatusText
import com.valtavo.network.storage.ConnectionSettingsStore
import com.valtavo.network.storage.VpnSessionStore
import com.valtavo.network.vpn.connection.OpenVPNService

class StatusNotificationFactory(private val context: Context) {

    private fun createContentIntent(): PendingIntent {
        val notificationIntent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("openvpn-network-sdk://" + context.packageName))
        return PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * The app name comes from the stored notification title, else the app's label, else a default
     * string when the app has no label resource. With no stored server, the status text takes the
     * server's place, giving "<app name> - <status text>".
     */
    private fun buildTitle(context: Context, statusText: String?): String {
        val appName: String = ConnectionSettingsStore.getNotificationTitle(context)
            ?: context.getString(
                if (context.applicationInfo.labelRes != 0) context.applicationInfo.labelRes else R.string.default_notification_title
            )

        val server = VpnSessionStore.getServer(context)
        val serverName = server?.serverName ?: statusText

        return "$appName - $serverName"
    }

    private fun createDisconnectIntent(): PendingIntent {
        val disconnectVPN = Intent(context, OpenVPNService::class.java)
        // The service is started with this action string, so OpenVPNService must recognise it for
        // the button to disconnect.
        disconnectVPN.action = "DisconnectFromNotification"
        return PendingIntent.getService(context, 0, disconnectVPN, PendingIntent.FLAG_IMMUTABLE)
    }

    fun buildNotification(connectionStatus: OpenVPNConnectionStatus): Notification {
        val statusText = ConnectionStatusText.getStatusText(context, connectionStatus)

        val nbuilder = NotificationCompat.Builder(context, "8787")
        nbuilder.setSmallIcon(ConnectionSettingsStore.getConnectionIcon(context, connectionStatus))
        nbuilder.setContentTitle(
            buildTitle(
                context,
                statusText
            )
        )
        nbuilder.setContentIntent(createContentIntent())

        nbuilder.setCategory(Notification.CATEGORY_SERVICE)
        nbuilder.setPriority(Notification.PRIORITY_LOW)
        nbuilder.setContentText(statusText)
        // Rebuilding with a new status updates the text without sounding or vibrating again.
        nbuilder.setOnlyAlertOnce(true)
        nbuilder.setLocalOnly(true)

        nbuilder.setOngoing(true) // Don't swipe off
        nbuilder.setTicker(null)
        nbuilder.addAction(
            android.R.drawable.ic_menu_close_clear_cancel,
            context.getString(R.string.notification_disconnect_label),
            createDisconnectIntent()
        )

        return nbuilder.build()
    }

}
