/*
 * Single yes/no query, supplied to a VpnConnectionController through setStatusChecker.
 */
package com.valtavo.network.vpn.connection;

public interface VpnReadinessChecker {
    boolean isReady();
}
