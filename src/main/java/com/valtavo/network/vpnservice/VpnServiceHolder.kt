/*
 * Takes a VpnService; start and stop have empty bodies and do nothing.
 */
package com.valtavo.network.vpnservice

import android.net.VpnService

class VpnServiceHolder(vpnService: VpnService) {

    fun start() {

    }

    fun stop() {

    }
}
