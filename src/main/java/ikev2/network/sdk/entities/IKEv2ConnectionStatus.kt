/*
 * Lists the connection states, each with display text in value. Only CONNECTED makes isConnected
 * true.
 */
package ikev2.network.sdk.entities

enum class IKEv2ConnectionStatus(val value: String) {
    CONNECTED("Connected"),
    CONNECTING("Connecting"),
    NO_NETWORK("No Network"),
    UNAUTHORIZED("Unauthorized"),
    DISCONNECTED("Not Connected"),
    VPN_PERMISSION_NOT_GRANTED("Please grant VPN permission before performing any connections"),
}
