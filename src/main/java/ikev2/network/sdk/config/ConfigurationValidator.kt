/*
 * Throws IllegalArgumentException unless the pairs cover every connection status except
 * VPN_PERMISSION_NOT_GRANTED. Duplicate and extra pairs still pass.
 */
package ikev2.network.sdk.config

import ikev2.network.sdk.entities.IKEv2ConnectionStatus

internal object ConfigurationValidator {

	fun validateConnectionIcons(connectionIcons : List<Pair<IKEv2ConnectionStatus, Int>>) {
		val expectedIcons = IKEv2ConnectionStatus.values().filter { it != IKEv2ConnectionStatus.VPN_PERMISSION_NOT_GRANTED }
		val providedIcons = connectionIcons.map { it.first }
		if (!providedIcons.containsAll(expectedIcons)) {
			throw IllegalArgumentException("Connection icons must have every possible status (except for VPN_PERMISSION_NOT_GRANTED) as a key")
		}
	}

}
