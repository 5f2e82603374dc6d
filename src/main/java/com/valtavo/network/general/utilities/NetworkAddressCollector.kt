/*
 * Lists the device's local addresses of one IP family on networks that are neither cellular nor
 * VPN, and picks the tunnel netmask and prefix length for a topology mode.
 */
package com.valtavo.network.general.utilities

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.Network
import android.net.NetworkCapabilities

import androidx.core.content.ContextCompat

import java.net.Inet4Address
import java.net.Inet6Address

object NetworkAddressCollector {
    /**
     * A network whose capabilities cannot be read counts as cellular or VPN, so it is left out of
     * the result.
     */
    private fun Network.isCellularOrVpn(connectivityManager: ConnectivityManager): Boolean =
        connectivityManager.getNetworkCapabilities(this)?.let {
            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                it.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        } ?: true

    private fun LinkAddress.matchesIpFamily(ipv6: Boolean) =
        (address is Inet4Address && !ipv6) || (address is Inet6Address && ipv6)

    fun getLocalIpAddresses(context: Context, ipv6: Boolean): List<String> {
        // With no ConnectivityManager or a null network list, the result is an empty list rather
        // than an error.
        val connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
            ?: return emptyList()

        // iterate over all current networks
        return connectivityManager.allNetworks
            ?.filter { connectivityManager.getLinkProperties(it) != null }
            // filter out cellular and vpn
            ?.filter { !it.isCellularOrVpn(connectivityManager) }
            // flatMap local link addresses
            ?.flatMap { connectivityManager.getLinkProperties(it)!!.linkAddresses }
            // filter out non-matching IP families depending on ipv6
            ?.filter { it.matchesIpFamily(ipv6) }
            // map to "address/prefix" strings
            ?.map { it.toString() }
            ?: return emptyList()
    }


    fun getTunnelSettings(mode: String): Pair<Long, Int> {
        // Mode "net30" yields (-4, 30). Every other mode keeps the defaults (-2, 31), and the
        // comparison is case-sensitive.
        var netmask = -2L
        var prefixLength = 31

        if ("net30" == mode) {
            netmask = -4L
            prefixLength = 30
        }

        return Pair(netmask, prefixLength)
    }
}
