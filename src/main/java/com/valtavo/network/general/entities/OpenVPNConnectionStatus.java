package com.valtavo.network.general.entities;

/**
 * Connection states; the three CONNECTING and CONNECTED values follow START in order.
 */
public enum OpenVPNConnectionStatus {
    NOT_CONNECTED,
    NO_NETWORK,
    AUTH_FAILED,
    START,
    //connecting to a VPN server, but didn't get any reply from it yet
    CONNECTING_NO_SERVER_REPLY_YET,
    //connecting to a VPN server, the server is reachable
    CONNECTING_SERVER_REPLIED,
    //the VPN is connected
    CONNECTED
}
