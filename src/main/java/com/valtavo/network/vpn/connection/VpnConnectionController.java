package com.valtavo.network.vpn.connection;

/**
 * Starts or stops the VPN connection on network changes, gated by a readiness checker.
 */
public interface VpnConnectionController {
    void start();
    void stop();
    void onNetworkChange(final boolean sameNetwork);
    void setStatusChecker(final VpnReadinessChecker statusChecker);
}
