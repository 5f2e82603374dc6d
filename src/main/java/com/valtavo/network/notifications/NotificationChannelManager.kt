/*
 * Registers the low-importance notification channel whose id StatusNotificationFactory builds
 * notifications against. Before Android O nothing happens.
 */
package com.valtavo.network.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.content.ContextCompat

object NotificationChannelManager {
    @JvmStatic
    fun createNotificationChannelIfNeeded(context: Context, channelName: String, channelDescription: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("8787", channelName,
                    NotificationManager.IMPORTANCE_LOW)

            val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)
            // Without a NotificationManager the channel is neither described nor created. Calling
            // again with the same id does not create a second channel.
            notificationManager?.also {
                channel.description = channelDescription
                it.createNotificationChannel(channel)
            }
        }
    }
}
