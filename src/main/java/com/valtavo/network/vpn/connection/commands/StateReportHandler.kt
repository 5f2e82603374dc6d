/*
 * Reports the state line's second comma-separated field as a mapped status while not connected,
 * and never replies.
 */
package com.valtavo.network.vpn.connection.commands

import com.valtavo.network.general.status.connection.ConnectionStatusNotifier
import com.valtavo.network.general.utilities.ConnectionStateMapper

class StateReportHandler(private val connected: Boolean) : HostResolver {
    override fun handleCommand(command: String): Array<String> {
        if (!connected) {
            // Needs at least one comma; limit 3 keeps later commas inside the third part.
            val parts = command.split(",".toRegex(), limit = 3)
            ConnectionStatusNotifier.dispatchStatus(ConnectionStateMapper.mapState(parts[1]))
        }
        return arrayOf()
    }
}
