/*
 * Collects tunnel settings that the native layer reports and turns them into an Android VPN
 * interface. Addresses and routes go into a BuilderCache. Search domains, DNS servers and the MTU
 * are written straight to the current VpnService.Builder. establishIntern combines both,
 * establishes the interface, keeps the used cache as establishedCache, and then starts a fresh
 * builder and cache for the next round. establishNoDns rebuilds an interface from establishedCache
 * on a new builder, so earlier search domains, the MTU and DNS servers pushed by the server are
 * not carried over. The callback methods are synchronized on the helper instance.
 */
package ikev2.network.sdk.network.tools

import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.system.OsConstants
import ikev2.network.sdk.network.vpn.IKEv2VPNConfigurationProvider
import ikev2.network.sdk.utils.Utils
import ikev2.network.sdk.utils.preferences.ConnectionPreferences
import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException

class VpnBuilderHelper(private val vpnService: VpnService) {

    /**
     * This builder is replaced after each establishIntern that does not throw, so settings
     * gathered for one interface do not leak into the next.
     */
    private var vpnBuilder = createDefaultBuilder()
    /**
     * sessionName is read when the cache is created, so a later change of the stored server only
     * shows up in the next cache.
     */
    private var builderCache = BuilderCache(sessionName)
    /**
     * This stays null until establishIntern completes once, and while it is null establishNoDns
     * does nothing and returns -1.
     */
    private var establishedCache: BuilderCache? = null

    private val configurationProvider = IKEv2VPNConfigurationProvider(vpnService)

    /**
     * Gives an empty string when no last connected server is stored.
     */
    private val sessionName
        get() = ConnectionPreferences.getLastConnectedServer(vpnService)?.serverName.orEmpty()

    /**
     * By default a family is blocked when the tunnel adds no address, route or DNS server for it;
     * allowing both families lifts that block.
     */
    private fun createDefaultBuilder(): VpnService.Builder {
        return vpnService.Builder().apply {
            allowFamily(OsConstants.AF_INET)
            allowFamily(OsConstants.AF_INET6)
        }
    }

    // The following members are invoked from native code.

    @Synchronized
    private fun addRoute(address: String, prefixLength: Int): Boolean {
        return builderCache.addRoute(address, prefixLength)
    }

    @Synchronized
    private fun addAddress(address: String, prefixLength: Int): Boolean {
        // The virtual IP preference is written before the cache checks the address, so it is set
        // even when the cache returns false or drops an IPv6 address.
        val ipRange = IPRange(address, prefixLength)
        ConnectionPreferences.setLastVirtualIP(vpnService, ipRange.toString())
        return builderCache.addAddress(address, prefixLength)
    }

    @Synchronized
    private fun addSearchDomain(domain: String): Boolean {
        vpnBuilder.addSearchDomain(domain)
        return true
    }

    @Synchronized
    private fun addDnsServer(address: String): Boolean {
        try {
            // When DNS servers are set in preferences, the server-pushed address is ignored but
            // still reported as accepted; addDNSServers adds the stored ones at establish time.
            if (!configurationProvider.getDNSServers().isEmpty()) {
                return true
            }
            vpnBuilder.addDnsServer(address)
        } catch (e: IllegalArgumentException) {
            // The builder rejects a malformed address with IllegalArgumentException, which is
            // reported to the caller as false.
            return false
        }

        return true
    }

    @Synchronized
    private fun setMtu(mtu: Int): Boolean {
        try {
            vpnBuilder.setMtu(mtu)
        } catch (e: IllegalArgumentException) {
            return false
        }
        return true
    }

    @Synchronized
    private fun establishIntern(): ParcelFileDescriptor? {
        return try {
            // The steps run in this order: stored DNS servers, then the cached session, routes and
            // addresses, then establish. The builder and cache are swapped only after establish
            // returns, so an exception leaves them in place. A null result from establish is still
            // recorded and resets the builder.
            val builder = addDNSServers(vpnBuilder)
            val parcelFileDescriptor = builderCache.apply(builder).establish()
            establishedCache = builderCache
            vpnBuilder = createDefaultBuilder()
            builderCache = BuilderCache(sessionName)
            parcelFileDescriptor
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }

    @Synchronized
    private fun establish(): Int {
        // detachFd hands ownership of the descriptor to the native caller as a raw int; -1 signals
        // that no interface was created.
        return establishIntern()?.detachFd() ?: -1
    }

    @Synchronized
    private fun establishNoDns(): Int {
        var fd = -1
        try {
            establishedCache?.let { cache ->
                val builder = addDNSServers(createDefaultBuilder())
                fd = cache.apply(builder).establish()?.detachFd() ?: -1
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        return fd
    }

    /**
     * Adds each DNS server stored in preferences to the given builder; an empty set adds nothing.
     */
    private fun addDNSServers(vpnBuilder: VpnService.Builder): VpnService.Builder {
        val dnsServers = configurationProvider.getDNSServers()
        for (dns in dnsServers) {
            vpnBuilder.addDnsServer(Utils.parseInetAddress(dns))
        }
        return vpnBuilder
    }

    /**
     * Holds IPv4 addresses and routes until establish. Because these are sets, ranges that are
     * equal under IPRange equality are stored only once.
     */
    private class BuilderCache(private val sessionName: String) {
        private val addresses = HashSet<IPRange>()
        private val routesIPv4 = HashSet<IPRange>()

        fun addAddress(address: String, prefixLength: Int): Boolean {
            try {
                // Only IPv4 addresses are kept.
                val inetAddr = InetAddress.getByName(address)
                // An IPv6 address still returns true but is not stored; only a name that getByName
                // cannot resolve returns false.
                if (inetAddr is Inet4Address) {
                    addresses.add(IPRange(address, prefixLength))
                }

            } catch (e: UnknownHostException) {
                return false
            }
            return true
        }

        fun addRoute(address: String, prefixLength: Int): Boolean {
            try {
                // Only IPv4 routes are kept.
                val inetAddr = InetAddress.getByName(address)
                if (inetAddr is Inet4Address) {
                    routesIPv4.add(IPRange(address, prefixLength))

                }
            } catch (e: UnknownHostException) {
                return false
            }
            return true
        }

        fun apply(vpnBuilder: VpnService.Builder): VpnService.Builder {
            // IPv4 routes are passed through IPRangeSet, and what is added to the builder is each
            // entry of its subnets(), not the raw ranges.
            val routes = IPRangeSet()
            routes.addAll(routesIPv4)

            vpnBuilder.setSession(sessionName)
            /* default IPv6 route into the tunnel */
            vpnBuilder.addRoute("2000::", 3)
            /* internal IPv6 address of the tunnel */
            vpnBuilder.addAddress("fd00::1", 64)

            for (subnet in routes.subnets()) {
                vpnBuilder.addRoute(subnet.from, subnet.prefix)
            }
            for (subnet in addresses) {
                vpnBuilder.addAddress(subnet.from, subnet.prefix)
            }
            return vpnBuilder
        }
    }
}
