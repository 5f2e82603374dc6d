/*
 * Supplies the DNS servers stored in preferences; when the set is non-empty, the tunnel uses them
 * instead of the ones the server pushes.
 */
package ikev2.network.sdk.network.vpn

import android.content.Context
import ikev2.network.sdk.utils.preferences.ConnectionPreferences

class IKEv2VPNConfigurationProvider(private val context: Context) {

    fun getDNSServers(): Set<String> {
        return ConnectionPreferences.getDNSServers(context)
    }
}
