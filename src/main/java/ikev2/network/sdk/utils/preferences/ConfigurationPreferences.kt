/*
 * Stores and reads the connection configuration, the scheme host and per-status icon resource ids
 * in the SDK's private preferences file. Setters save with apply, so a getter called right after
 * sees the new value while the disk write happens in the background. Icon ids share the file with
 * the other keys, keyed by each status's toString.
 */
package ikev2.network.sdk.utils.preferences

import android.content.Context
import ikev2.network.sdk.entities.IKEv2ConnectionStatus
import ikev2.network.sdk.utils.KEY_CONNECTION_CONFIGURATION
import ikev2.network.sdk.utils.KEY_SCHEME_HOST
import ikev2.network.sdk.utils.getSharedPreferences

object ConfigurationPreferences {

    fun setConnectionConfiguration(context: Context, connectionConfiguration: String) {
        context.getSharedPreferences().edit().apply {
            putString(KEY_CONNECTION_CONFIGURATION, connectionConfiguration)
            apply()
        }
    }

    fun setSchemeHost(context: Context, schemeHost: String) {
        context.getSharedPreferences().edit().apply {
            putString(KEY_SCHEME_HOST, schemeHost)
            apply()
        }
    }

    /**
     * When no scheme host was set, the default "content" is returned, so the !! cannot fail on a
     * missing key.
     */
    fun getSchemeHost(context: Context): String =
        context.getSharedPreferences()
            .getString(KEY_SCHEME_HOST, "content")!!

    /**
     * There is no default here: setConnectionConfiguration must have run first, or this throws
     * IllegalStateException.
     */
    fun getConnectionConfiguration(context: Context): String {
        return context.getSharedPreferences()
            .getString(KEY_CONNECTION_CONFIGURATION, null)
            ?: throw IllegalStateException("Unable to query connection configuration from preferences")
    }

    fun setConnectionIcons(
        context: Context,
        connectionIcons: List<Pair<IKEv2ConnectionStatus, Int>>
    ) {
        context.getSharedPreferences()
            .edit()
            .apply {
                // Only the listed statuses are written; icons stored earlier for other statuses
                // stay, and getConnectionIcon returns 0 for any status never set.
                connectionIcons.forEach { (status, iconId) ->
                    putInt(status.toString(), iconId)
                }
                apply()
            }
    }

    /**
     * @return the icon res id for the status
     */
    fun getConnectionIcon(context: Context, status: IKEv2ConnectionStatus): Int =
        context.getSharedPreferences()
            .getInt(status.toString(), 0)
}
