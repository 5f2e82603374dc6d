/*
 * Translates integer connection state codes into IKEv2ConnectionStatus values. Codes 1 to 8 are
 * grouped into lists, and mapState checks them in turn. Every code outside that range throws.
 */
package ikev2.network.sdk.utils

import ikev2.network.sdk.entities.IKEv2ConnectionStatus

object StateMapper {

    private const val STATE_CHILD_SA_UP = 1
    private const val STATE_CHILD_SA_DOWN = 2
    private const val STATE_AUTH_ERROR = 3
    private const val STATE_PEER_AUTH_ERROR = 4
    private const val STATE_LOOKUP_ERROR = 5
    private const val STATE_UNREACHABLE_ERROR = 6
    private const val STATE_CERTIFICATE_UNAVAILABLE = 7
    private const val STATE_GENERIC_ERROR = 8

    /**
     * Lookup, unreachable and generic failures are all reported as NO_NETWORK rather than as
     * distinct errors.
     */
    private val noNetworkStatuses = listOf(
        STATE_GENERIC_ERROR,
        STATE_LOOKUP_ERROR,
        STATE_UNREACHABLE_ERROR
    )

    private val unauthorizedStatuses = listOf(
        STATE_AUTH_ERROR,
        STATE_PEER_AUTH_ERROR,
        STATE_CERTIFICATE_UNAVAILABLE
    )

    private val disconnectedStatuses = listOf(
        STATE_CHILD_SA_DOWN
    )

    /**
     * The groups share no codes, so each code matches exactly one branch. For example, 7 gives
     * UNAUTHORIZED, 2 gives DISCONNECTED, and 0 or 9 throws IllegalArgumentException.
     */
    fun mapState(connectionStatus: Int): IKEv2ConnectionStatus {
        return  when {
            connectionStatus == STATE_CHILD_SA_UP -> IKEv2ConnectionStatus.CONNECTED
            connectionStatus in noNetworkStatuses -> IKEv2ConnectionStatus.NO_NETWORK
            connectionStatus in unauthorizedStatuses -> IKEv2ConnectionStatus.UNAUTHORIZED
            connectionStatus in disconnectedStatuses -> IKEv2ConnectionStatus.DISCONNECTED
            else -> throw IllegalArgumentException("Unknown status")
        }
    }
}
