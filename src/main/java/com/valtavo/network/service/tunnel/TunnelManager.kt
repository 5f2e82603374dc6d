package com.valtavo.network.service.tunnel

import android.net.LocalSocket
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.system.Os
import com.valtavo.network.general.entities.Ipv4Subnet
import com.valtavo.network.general.utilities.NetworkAddressCollector
import com.valtavo.network.routing.IpRangeSet
import com.valtavo.network.storage.VpnSessionStore
import java.io.FileDescriptor
import java.net.Inet6Address
import java.net.InetAddress

/**
 * Gathers what the process asks for in its NEED-OK commands (IFCONFIG, ROUTE, ROUTE6, DNSSERVER,
 * DNSDOMAIN, MTU) and, on OPENTUN, builds the tunnel through the service's VpnService.Builder and
 * hands its descriptor to the process over the management socket.
 */
class TunnelManager(private val service: VpnService) {
    private var address: Ipv4Subnet? = null
    private var address6: String? = null
    /**
     * This stays at 1500 until IFCONFIG or MTU sets it. openTun does not reset it, so a later
     * tunnel keeps the last value.
     */
    private var mtu = 1500
    private var dnsDomain: String? = null
    private val dnsServers = mutableListOf<String>()
    private val routes = IpRangeSet()
    private val routes6 = IpRangeSet()

    /**
     * In "subnet" topology the second field is the netmask; in "net30" and "p2p" it is the peer,
     * and the prefix comes from the topology.
     */
    fun setIfconfig(local: String, netmask: String, mtu: Int, mode: String) {
        val prefixLength = if (mode == "subnet") {
            Ipv4Subnet.maskToPrefixLength(netmask)
        } else {
            // The second element of the pair is the prefix length for that topology.
            NetworkAddressCollector.getTunnelSettings(mode).second
        }
        address = Ipv4Subnet(local, prefixLength)
        this.mtu = mtu
    }

    /** [address] is "address/prefix". */
    fun setIfconfig6(address: String) {
        address6 = address
    }

    fun setMtu(mtu: Int) {
        this.mtu = mtu
    }

    fun setDnsDomain(domain: String) {
        dnsDomain = domain
    }

    /**
     * Servers are kept in the order received; a duplicate is added twice.
     */
    fun addDnsServer(server: String) {
        dnsServers.add(server)
    }

    /** A route through another device than the tunnel is kept out of it. */
    fun addRoute(destination: String, netmask: String, gateway: String, device: String?) {
        val subnet = Ipv4Subnet(destination, netmask)
        subnet.applyNetworkMask()
        // A null device means the route goes through the tunnel.
        routes.addEntry(subnet, device == null || device.startsWith("tun"))
    }

    /** [network] is "address/prefix". */
    fun addRoute6(network: String, device: String) {
        // An IPv4 address makes the cast throw. A network without '/' makes toInt throw, since
        // substringAfter then returns the whole string.
        val address = InetAddress.getByName(network.substringBefore('/')) as Inet6Address
        routes6.addAddress(address, network.substringAfter('/').toInt(), device.startsWith("tun"))
    }

    /** Keeps a socket of the process (its link to the server) out of the tunnel. */
    fun protect(fd: FileDescriptor) {
        // protect needs an int descriptor; the duplicate is closed by use and the original just
        // after, while the socket stays protected.
        ParcelFileDescriptor.dup(fd).use { service.protect(it.fd) }
        Os.close(fd)
    }

    /** The tunnel is built anew on each reconnect, so a persisted one is replaced. */
    fun persistTunAction() = "OPEN_BEFORE_CLOSE"

    /**
     * Establishes the tunnel and answers the OPENTUN request with its descriptor attached; false
     * when no tunnel could be built (the caller then cancels the request).
     */
    fun openTun(socket: LocalSocket): Boolean {
        val local = address ?: return false
        val builder = service.Builder()
        builder.addAddress(local.ip, local.prefixLength)
        // This uses the same "address/prefix" form as setIfconfig6; a missing '/' throws
        // NumberFormatException.
        address6?.let { builder.addAddress(it.substringBefore('/'), it.substringAfter('/').toInt()) }
        dnsServers.forEach { builder.addDnsServer(it) }
        dnsDomain?.let { builder.addSearchDomain(it) }
        routes.selectMerged().forEach { builder.addRoute(it.toIpv4String(), it.prefixLength) }
        routes6.selectMerged().forEach { builder.addRoute(it.toIpv6String(), it.prefixLength) }
        builder.setMtu(mtu)
        // The session name appears in the system VPN UI; without a stored server it stays unset.
        VpnSessionStore.getServer(service)?.let { builder.setSession(it.serverName) }

        // establish() throws when the VPN permission is missing; the request is then cancelled.
        val tun = try { builder.establish() } catch (e: RuntimeException) { null } ?: return false
        VpnSessionStore.setVirtualIP(service, local.ip)
        // The process takes over the descriptor; this side's copy is closed once it is sent.
        tun.use {
            // The descriptor goes out with the next write only. Clearing it afterwards keeps later
            // commands from carrying it again.
            socket.setFileDescriptorsForSend(arrayOf(it.fileDescriptor))
            socket.outputStream.write("needok 'OPENTUN' ok\n".toByteArray())
            socket.setFileDescriptorsForSend(null)
        }

        // The next OPENTUN (after a reconnect) is built from what the process sends again.
        address = null
        address6 = null
        dnsDomain = null
        dnsServers.clear()
        routes.clear()
        routes6.clear()
        return true
    }
}
