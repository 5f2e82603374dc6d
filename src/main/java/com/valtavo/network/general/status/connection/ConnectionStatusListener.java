/*
 * Callback that receives the VPN connection status each time it changes.
 */
package com.valtavo.network.general.status.connection;

import com.valtavo.network.general.entities.OpenVPNConnectionStatus;

public interface ConnectionStatusListener {
    void onStatusChanged(final OpenVPNConnectionStatus connectionStatus);
}
