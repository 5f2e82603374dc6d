/*
 * Persists the selected server, login credentials, connection source and virtual IP in the same
 * "preferences" file that ConnectionSettingsStore uses, so the two objects must not reuse each
 * other's keys. Each setter batches its writes in one editor and commits them with apply, which
 * updates memory at once and writes to disk in the background. Getters rebuild the stored values
 * and return null when a required key is absent.
 */
package com.valtavo.network.storage

import android.content.Context

import com.valtavo.network.general.entities.OpenVPNConnectionProtocol
import com.valtavo.network.general.entities.OpenVPNServer
import com.valtavo.network.general.entities.OpenVpnCredentials

object VpnSessionStore {
    private fun prefs(context: Context) = context.getSharedPreferences("preferences", Context.MODE_PRIVATE)

    /**
     * Returns null unless all three keys exist; for example, a stored IP and name with no protocol
     * gives null.
     */
    fun getServer(context: Context): OpenVPNServer? {
        val preferences = prefs(context)
        val serverIP = preferences.getString("serverIP", null) ?: return null
        val serverName = preferences.getString("serverName", null) ?: return null
        val protocol = preferences.getString("connectionProtocol", null) ?: return null

        return OpenVPNServer(
            serverName = serverName,
            serverIP = serverIP,
            protocol = OpenVPNConnectionProtocol.valueOf(protocol)
        )
    }

    fun setServer(context: Context, server: OpenVPNServer) {
        val editor = prefs(context).edit()
        editor.putString("serverIP", server.serverIP)
        editor.putString("serverName", server.serverName)
        // Saved by enum name so that valueOf in getServer can turn it back into the constant.
        editor.putString("connectionProtocol", server.protocol.name)
        editor.apply()
    }

    fun setCredentials(context: Context, credentials: OpenVpnCredentials) {
        val editor = prefs(context).edit()
        editor.putString("openVPNUsername", credentials.username)
        editor.putString("openVPNPassword", credentials.password)
        editor.apply()
    }

    fun setConnectionSource(context: Context, connectionSource: String) {
        val editor = prefs(context).edit()
        editor.putString("connectionSource", connectionSource)
        editor.apply()
    }

    fun getConnectionSource(context: Context): String? {
        return prefs(context).getString("connectionSource", null)
    }

    fun setVirtualIP(context: Context, virtualIP: String) {
        val editor = prefs(context).edit()
        editor.putString("virtualIP", virtualIP)
        editor.apply()
    }

    fun getVirtualIP(context: Context): String? {
        return prefs(context).getString("virtualIP", null)
    }

    fun getCredentials(context: Context): OpenVpnCredentials? {
        val preferences = prefs(context)
        // Each `?: return null` exits getCredentials itself, so a missing username or password
        // yields null instead of a half-filled object.
        return OpenVpnCredentials(
            username = preferences.getString("openVPNUsername", null) ?: return null,
            password = preferences.getString("openVPNPassword", null) ?: return null
        )
    }
}
