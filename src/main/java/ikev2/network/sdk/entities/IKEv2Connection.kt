/*
 * A fixed snapshot of one connection's status, with optional source, server and virtual IP. The
 * getters sort the status into groups. serverIP and serverName are null when server is absent.
 */
package ikev2.network.sdk.entities

data class IKEv2Connection(
    private val source: String?,
    internal val server: IKEv2Server?,
    private val virtualIPAddress: String?,
    val connectionStatus: IKEv2ConnectionStatus,
    private val wasDisconnectedFromNotification: Boolean,
) {
    /**
     * NO_NETWORK counts as connecting, so isConnecting and isActive stay true while waiting for a
     * network.
     */
    private val connectingStatuses =
        listOf(IKEv2ConnectionStatus.CONNECTING, IKEv2ConnectionStatus.NO_NETWORK)

    /**
     * VPN_PERMISSION_NOT_GRANTED is in neither list, so isConnected, isConnecting and
     * isDisconnected are all false for it.
     */
    private val disconnectedStatuses =
        listOf(IKEv2ConnectionStatus.DISCONNECTED, IKEv2ConnectionStatus.UNAUTHORIZED)

    val isConnected get() = connectionStatus == IKEv2ConnectionStatus.CONNECTED

    @Deprecated("use isConnected() || isConnecting() instead")
    val isActive get() = isConnected || isConnecting

    val isConnecting get() = connectingStatuses.contains(connectionStatus)

    @Deprecated("use !isConnected() instead")
    val isDisconnected get() = disconnectedStatuses.contains(connectionStatus)

    val serverIP get() = server?.serverIP

    val virtualIP get() = virtualIPAddress

    val serverName get() = server?.serverName

    @Deprecated("")
    fun hasAuthenticationFailed() = connectionStatus == IKEv2ConnectionStatus.UNAUTHORIZED

    fun wasConnectionKilledFromNotification() = wasDisconnectedFromNotification

    companion object {
        /**
         * Builds an instance that has only a status. Source, server and virtual IP are null, and
         * the notification flag is false.
         */
        fun createWithConnectionStatus(connectionStatus: IKEv2ConnectionStatus): IKEv2Connection {
            return IKEv2Connection(
                null,
                null,
                null,
                connectionStatus,
                false,
            )
        }
    }
}
