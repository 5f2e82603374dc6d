/*
 * Persists the kill-switch flag, last connected server, virtual IP, DNS servers, connection source
 * and notification title in the SDK's private preferences file, each under its own key. Every
 * setter writes with apply, so getters see changes at once while saving to disk happens in the
 * background. The server name and IP are written in one edit and read back together as an
 * IKEv2Server. clearLastConnection removes the server and connection source but leaves the virtual
 * IP, DNS servers, notification title and kill switch in place.
 */
package ikev2.network.sdk.utils.preferences

import android.content.Context
import ikev2.network.sdk.entities.IKEv2Server
import ikev2.network.sdk.utils.getSharedPreferences

object ConnectionPreferences {

    private const val KEY_KILL_SWITCH_ENABLED = "killSwitchEnabled"
    private const val KEY_SERVER_IP = "serverIP"
    private const val KEY_SERVER_NAME = "serverName"
    private const val KEY_CONNECTION_SOURCE = "connectionSource"
    private const val KEY_VIRTUAL_IP = "virtualIP"
    private const val KEY_DNS_SERVERS = "dnsServers"
    private const val KEY_NOTIFICATION_TITLE = "notificationTitle"

    fun setKillSwitchEnabled(context: Context, killSwitchEnabled: Boolean) {
        context.getSharedPreferences().edit().apply {
            putBoolean(KEY_KILL_SWITCH_ENABLED, killSwitchEnabled)
            apply()
        }
    }

    /**
     * Returns false until setKillSwitchEnabled has stored a value.
     */
    fun isKillSwitchEnabled(context: Context): Boolean =
        context.getSharedPreferences()
            .getBoolean(KEY_KILL_SWITCH_ENABLED, false)


    fun setLastConnectedServer(context: Context, server: IKEv2Server) {
        context.getSharedPreferences().edit().apply {
            putString(KEY_SERVER_IP, server.serverIP)
            putString(KEY_SERVER_NAME, server.serverName)
            apply()
        }
    }

    /**
     * Replaces the whole stored set rather than merging with earlier entries.
     */
    fun setDNSServers(context: Context, dnsServers: Set<String>) {
        context.getSharedPreferences().edit().apply {
            putStringSet(KEY_DNS_SERVERS, dnsServers)
            apply()
        }
    }

    /**
     * A missing key yields the empty default, so the !! holds; the returned set should not be
     * changed in place.
     */
    fun getDNSServers(context: Context): Set<String> {
        return context.getSharedPreferences().getStringSet(KEY_DNS_SERVERS, emptySet())!!
    }

    fun getLastConnectedServer(context: Context): IKEv2Server? {
        return context.getSharedPreferences().let { sp ->
            val serverIP = sp.getString(KEY_SERVER_IP, null)
            // The name is read only when an IP exists. A server is returned only if both keys are
            // present, so after clearLastConnection this gives null.
            val serverName = serverIP?.let { sp.getString(KEY_SERVER_NAME, null) }

            if (serverIP != null && serverName != null) {
                IKEv2Server(serverName, serverIP)
            } else {
                null
            }
        }
    }

    /**
     * @return the last stored virtual IP
     */
    fun getLastVirtualIP(context: Context): String? {
        // Returns null if no virtual IP has ever been stored.
        return context.getSharedPreferences().getString(KEY_VIRTUAL_IP, null)
    }

    fun setLastVirtualIP(context: Context, virtualIP: String) {
        context.getSharedPreferences().edit().apply {
            putString(KEY_VIRTUAL_IP, virtualIP)
            apply()
        }
    }


    /**
     * Stores where the last connection was started from.
     */
    fun setLastConnectionSource(context: Context, connectionSource: String) {
        context.getSharedPreferences().edit().apply {
            putString(KEY_CONNECTION_SOURCE, connectionSource)
            apply()
        }
        }


    /**
     * Returns null until a source is stored, and again after clearLastConnection.
     */
    fun getLastConnectionSource(context: Context): String?  =
        context.getSharedPreferences()
            .getString(KEY_CONNECTION_SOURCE, null)


    /**
     * Passing null stores null, which the editor treats as removing the key, so the getter then
     * returns null.
     */
    fun setConnectionNotificationTitle(context: Context, notificationTitle: String?) {
        context.getSharedPreferences().edit().apply {
            putString(KEY_NOTIFICATION_TITLE, notificationTitle)
            apply()
        }
    }

    fun getConnectionNotificationTitle(context: Context): String? =
        context.getSharedPreferences()
            .getString(KEY_NOTIFICATION_TITLE, null)

    /**
     * All three removals go in one edit, so the server and its source disappear together.
     */
    fun clearLastConnection(context: Context) {
        context.getSharedPreferences().edit().apply {
            remove(KEY_SERVER_IP)
            remove(KEY_SERVER_NAME)
            remove(KEY_CONNECTION_SOURCE)
            apply()
        }
    }
}
