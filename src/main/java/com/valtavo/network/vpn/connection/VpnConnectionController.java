package com.valtavo.network.vpn.connection;

/**
 * Starts or stops the VPN connection, gated by an enabled flag and a readiness checker.
 */
public interface VpnConnectionController {
    void start();
    void stop();
    void setEnabled(final boolean isEnabled);
    void setStatusChecker(final VpnReadinessChecker statusChecker);
}
