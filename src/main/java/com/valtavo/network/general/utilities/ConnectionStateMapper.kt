/*
 * Maps an OpenVPN state name onto the coarse connection status the app uses, grouping states by
 * whether the server has answered yet.
 */
package com.valtavo.network.general.utilities

import com.valtavo.network.general.entities.OpenVPNConnectionStatus

object ConnectionStateMapper {
    @JvmStatic
    fun mapState(state: String): OpenVPNConnectionStatus {
        val connectingStates = listOf("CONNECTING", "WAIT", "RECONNECTING", "RESOLVE", "TCP_CONNECT")
        val serverRepliedStates = listOf("AUTH", "GET_CONFIG", "ASSIGN_IP", "ADD_ROUTES", "AUTH_PENDING")
        val connectedStates = listOf("CONNECTED")

        // Matching is exact and case-sensitive: "WAIT" gives CONNECTING_NO_SERVER_REPLY_YET, while
        // "wait" or any unlisted name falls to NOT_CONNECTED.
        return when {
            connectingStates.contains(state) -> OpenVPNConnectionStatus.CONNECTING_NO_SERVER_REPLY_YET
            serverRepliedStates.contains(state) -> OpenVPNConnectionStatus.CONNECTING_SERVER_REPLIED
            connectedStates.contains(state) -> OpenVPNConnectionStatus.CONNECTED
            else -> OpenVPNConnectionStatus.NOT_CONNECTED
        }
    }
}
