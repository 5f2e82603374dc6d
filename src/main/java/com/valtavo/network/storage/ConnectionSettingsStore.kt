/*
 * Reads and writes display and behaviour settings in the app-private shared preferences file
 * "preferences", reopening it on each call. Connection icons are stored as one int per status,
 * keyed by the status's string form, so setConnectionIcons must run before getConnectionIcon gives
 * anything but 0.
 */
package com.valtavo.network.storage

import android.content.Context

import com.valtavo.network.general.entities.OpenVPNConnectionStatus

object ConnectionSettingsStore {
    private fun prefs(context: Context) = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    /**
     * Returns 0 when no icon was saved for this status.
     */
    fun getConnectionIcon(context: Context, status: OpenVPNConnectionStatus): Int {
        return prefs(context).getInt(status.toString(), 0)
    }

    fun getNotificationTitle(context: Context): String? {
        return prefs(context).getString("notificationTitle", null)
    }

    fun setNotificationTitle(context: Context, title: String?) {
        val editor = prefs(context).edit()
        editor.putString("notificationTitle", title)
        editor.apply()
    }

    fun setConnectionIcons(context: Context, connectionIcons: List<Pair<OpenVPNConnectionStatus, Int>>) {
        val editor = prefs(context).edit()
        for ((status, icon) in connectionIcons) {
            // If a status appears twice, the later entry overwrites the earlier one, because both
            // use the same key.
            editor.putInt(status.toString(), icon)
        }
        editor.apply()
    }

    fun isKillSwitchEnabled(context: Context): Boolean {
        // Defaults to false; this object has no setter for this key.
        return prefs(context).getBoolean("killSwitchEnabled", false)
    }
}
