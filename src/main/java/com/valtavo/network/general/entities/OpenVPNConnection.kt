package com.valtavo.network.general.entities

/**
 * One published state of the connection; the details come from the session store while it is
 * not idle.
 */
data class OpenVPNConnection(
    val virtualIp: String? = null,
    val server: OpenVPNServer? = null,
    val connectionSource: String? = null,
    val connectionStatus: OpenVPNConnectionStatus,
    val requestedDisconnect: Boolean = false
) {
    /**
     * Only CONNECTED counts as connected; a status in neither list counts as disconnected.
     */
    val isConnected get() = connectionStatus == OpenVPNConnectionStatus.CONNECTED

    /**
     * START, the two CONNECTING states and NO_NETWORK: a session paused for want of a network
     * resumes by itself, as in the IKEv2 SDK.
     */
    val isConnecting get() = connectionStatus in listOf(
        OpenVPNConnectionStatus.START,
        OpenVPNConnectionStatus.CONNECTING_NO_SERVER_REPLY_YET,
        OpenVPNConnectionStatus.CONNECTING_SERVER_REPLIED,
        OpenVPNConnectionStatus.NO_NETWORK
    )

    /**
     * NO_NETWORK counts as active, so a paused session is never reported as disconnected.
     */
    val isActive get() = isConnected || isConnecting

    /** NOT_CONNECTED and AUTH_FAILED: the session has ended. */
    val isDisconnected get() = !isActive

    /**
     * AUTH_FAILED is also disconnected; check this first to tell a failed login apart from a plain
     * disconnect.
     */
    fun hasAuthenticationFailed() = connectionStatus == OpenVPNConnectionStatus.AUTH_FAILED
}
