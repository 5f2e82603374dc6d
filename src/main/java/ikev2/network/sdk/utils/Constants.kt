/*
 * Declares compile-time constants: preference keys, intent or state strings, a notification
 * channel id, and numeric MTU and keep-alive values.
 */
package ikev2.network.sdk.utils

const val KEY_CONNECTION_CONFIGURATION = "connectionConfiguration"
const val KEY_SCHEME_HOST = "schemeHost"
const val DISCONNECT_FROM_NOTIFICATION = "DisconnectFromNotification"
const val DISCONNECT_MANUALLY = "DisconnectManually"
const val NOTIFICATION_CHANNEL_ID = "8787"
const val MAXIMUM_MTU = 1280
const val NAT_KEEP_ALIVE = 10
const val NETWORK_UNAVAILABLE = "networkUnavailable"
