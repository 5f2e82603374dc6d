/*
 * Builds the ongoing VPN notification from an IKEv2Connection. buildNotification asks a private
 * helper object for each piece: a title from a saved title or the app label, a status message, an
 * intent that opens a deep link, and a disconnect action that sends a request back to
 * IKEv2VPNService. Preferences are read again on every build, so changes show up in the next
 * notification.
 */
package ikev2.network.sdk.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat

import ikev2.network.sdk.R
import ikev2.network.sdk.entities.IKEv2Connection
import ikev2.network.sdk.entities.IKEv2ConnectionStatus
import ikev2.network.sdk.network.vpn.IKEv2VPNService
import ikev2.network.sdk.utils.DISCONNECT_FROM_NOTIFICATION
import ikev2.network.sdk.utils.NOTIFICATION_CHANNEL_ID
import ikev2.network.sdk.utils.preferences.ConfigurationPreferences
import ikev2.network.sdk.utils.preferences.ConnectionPreferences

class NotificationBuilder(private val context: Context) {

    private object NotificationPropertyProvider {

        /**
         * Each handled status maps to its own string resource. Any other status throws
         * IllegalArgumentException, which also makes buildNotification throw.
         */
        fun getMessageByState(context: Context, connectionStatus: IKEv2ConnectionStatus): String {
            return when (connectionStatus) {
                IKEv2ConnectionStatus.CONNECTED -> context.getString(R.string.status_connected)
                IKEv2ConnectionStatus.NO_NETWORK -> context.getString(R.string.status_no_network)
                IKEv2ConnectionStatus.CONNECTING -> context.getString(R.string.status_connecting)
                IKEv2ConnectionStatus.UNAUTHORIZED -> context.getString(R.string.status_unauthorized)
                IKEv2ConnectionStatus.DISCONNECTED -> context.getString(R.string.status_disconnected)
                else -> throw IllegalArgumentException("Invalid VPN Connection status")
            }
        }

        /**
         * Example: with no saved title and a server named X, the result is "<app label> - X".
         * Without a server name, the status message follows the dash instead.
         */
        fun getContentTitle(context: Context, description: String?, connectionStatus: IKEv2ConnectionStatus): String {
            val title = ConnectionPreferences.getConnectionNotificationTitle(context)
            // A labelRes of 0 means the application declares no label resource, so a template
            // string stands in for it.
            val defaultTitle = context.getString(if (context.applicationInfo.labelRes == 0) {
                R.string.notification_title_template
            } else {
                context.applicationInfo.labelRes
            })
            val text = description ?: getMessageByState(context, connectionStatus)
            return "${title ?: defaultTitle} - $text"
        }

        fun getContentIntent(context: Context): PendingIntent {
            // Tapping the notification fires an ACTION_VIEW intent for the ikev2-network-sdk
            // scheme, with the saved scheme host as the host. It opens whichever activity handles
            // that URI.
            val schemeHost = ConfigurationPreferences.getSchemeHost(context)
            return PendingIntent.getActivity(context, 0,
                    Intent(Intent.ACTION_VIEW, Uri.parse("ikev2-network-sdk://${schemeHost}")),
                    PendingIntent.FLAG_IMMUTABLE)
        }

        /**
         * The service tells this request apart by its [DISCONNECT_FROM_NOTIFICATION] action.
         */
        fun getDisconnectionIntent(context: Context): PendingIntent {
            val stopServiceIntent = Intent(context, IKEv2VPNService::class.java)
            stopServiceIntent.action = DISCONNECT_FROM_NOTIFICATION
            return PendingIntent.getService(context, 0, stopServiceIntent, PendingIntent.FLAG_IMMUTABLE)
        }

    }

    fun buildNotification(connection: IKEv2Connection): Notification {
        val connectionStatus = connection.connectionStatus
        // The content text always holds the status message. With a server name, the title shows
        // the name and the text shows the status; without one, both show the status. Low priority,
        // alerting only once and the ongoing flag keep repeated status rebuilds quiet and stop the
        // user from swiping the notification away.
        val notificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(NotificationPropertyProvider.getContentTitle(context, connection.server?.serverName, connectionStatus))
                .setSmallIcon(ConfigurationPreferences.getConnectionIcon(context, connectionStatus))
                .setContentText(NotificationPropertyProvider.getMessageByState(context, connectionStatus))
                .setContentIntent(NotificationPropertyProvider.getContentIntent(context))
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setOnlyAlertOnce(true)
                .setLocalOnly(true)
                .setOngoing(true)
                .setTicker(null)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.notification_disconnect_label),
                    NotificationPropertyProvider.getDisconnectionIntent(context))
        return notificationBuilder.build()
    }

}
