/*
 * Checks a connection configuration before use; require throws IllegalArgumentException when a
 * rule fails.
 */
package com.valtavo.network.config

import com.valtavo.network.general.entities.OpenVPNConnectionStatus

object OpenVpnConfigValidator {
    fun validate(connectionConfiguration: OpenVPNConnectionConfiguration) {
        // Only the first element of each icon pair counts as its status key.
        val statuses = connectionConfiguration.connectionIcons.map { it.first }
        require(statuses.containsAll(OpenVPNConnectionStatus.values().toList())) {"Connection icons map must have every possible status as a key"}
        require(connectionConfiguration.ports.isNotEmpty()) {"Ports list must contain at least one port"}
    }
}
