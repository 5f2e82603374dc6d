/*
 * Creates the low-importance notification channel that NotificationBuilder posts to, using a
 * caller-supplied name and description. Channels exist only from Android 8.0, so older versions
 * skip it.
 */
package ikev2.network.sdk.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.core.content.ContextCompat

import ikev2.network.sdk.utils.NOTIFICATION_CHANNEL_ID

object NotificationChannelManager {

    fun createNotificationChannelIfNeeded(context: Context, channelName: String, channelDescription: String) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // NotificationBuilder posts to this channel ID. Recreating an existing channel only
            // updates its name and description.
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,
                NotificationManager.IMPORTANCE_LOW)
            val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)
            // If the NotificationManager service cannot be obtained, no channel is created and no
            // error is raised.
            notificationManager?.let {
                channel.description = channelDescription
                it.createNotificationChannel(channel)
            }
        }
    }

}
