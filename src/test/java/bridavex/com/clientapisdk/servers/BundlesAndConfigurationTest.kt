/*
 * Checks the server bundle model offline on a hand-built tree: a country bundle holds a connection
 * bundle, which has a nested bundle of its own, and a filtration bundle that wraps a second
 * connection bundle. The connection queries walk this tree and turn each technology's IPs into
 * Connection values, filtered by protocol. The other tests check equality on a client-defined
 * bundle subclass and the range Configuration accepts for the refresh token duration.
 */
package bridavex.com.clientapisdk.servers

import bridavex.com.clientapisdk.general.entities.Configuration
import bridavex.com.clientapisdk.servers.entities.AbstractServerBundle
import bridavex.com.clientapisdk.servers.entities.AbstractServerBundle.Protocol
import bridavex.com.clientapisdk.servers.entities.Connection
import bridavex.com.clientapisdk.servers.entities.IP
import bridavex.com.clientapisdk.servers.entities.ServerBundle
import bridavex.com.clientapisdk.servers.entities.Technology
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class BundlesAndConfigurationTest {

    /**
     * Only the address varies; key and hostname are derived from it, so each Connection can be
     * traced back to its IP.
     */
    private fun ip(address: String) = IP(null, 4, null, null, address, null, "key-$address", "host-$address", null)

    private val hidden = ServerBundle(9, "Hidden", "connection", "h", technologies = listOf(Technology(listOf(ip("9.9.9.9")), "openvpn_udp", null)))
    private val first = ServerBundle(
        10, "First", "connection", "first", bundles = listOf(hidden), technologies = listOf(
            Technology(listOf(ip("1.0.0.1"), ip("1.0.0.2")), "openvpn_udp", null),
            Technology(listOf(ip("1.0.0.3")), "proxy_ssl", null),
            Technology(listOf(ip("1.0.0.4")), "proxy", null)
        ), smartAccessEnabled = true
    )
    private val nested = ServerBundle(20, "Region", "filtration", "region", bundles = listOf(
        ServerBundle(21, "Second", "connection", "second", technologies = listOf(Technology(listOf(ip("2.0.0.1")), "openvpn_tcp", null)))
    ))
    private val root = ServerBundle(1, "Country", "country", "country", bundles = listOf(first, nested))

    private fun addresses(connections: List<Connection>) = connections.map { it.ipAddress }

    @Test
    fun connectionsComeFromConnectionBundlesOnlyAndFilterByProtocol() {
        val all = root.getConnectionsFromBundle().blockingGet()
        // The order follows the tree: first's technologies in order, then the filtration bundle's
        // child.
        assertEquals(listOf("1.0.0.1", "1.0.0.2", "1.0.0.3", "1.0.0.4", "2.0.0.1"), addresses(all))
        // Each Connection takes the name, id, identifier and smart access flag of the bundle that
        // owns it, together with its own technology and IP fields.
        assertEquals(
            Connection("First", 10, "openvpn_udp", "1.0.0.1", null, "first", true, "key-1.0.0.1", "host-1.0.0.1", null),
            all.first()
        )
        // UDP matches only openvpn_udp and TCP only openvpn_tcp, while the proxy query takes both
        // proxy and proxy_ssl.
        assertEquals(listOf("1.0.0.1", "1.0.0.2"), addresses(root.getConnectionsFromBundle(Protocol.UDP).blockingGet()))
        assertEquals(listOf("2.0.0.1"), addresses(root.getConnectionsFromBundle(Protocol.TCP).blockingGet()))
        assertEquals(listOf("1.0.0.3", "1.0.0.4"), addresses(root.getProxyFromBundle().blockingGet()))
    }

    /** A client's own bundle type, as the abstract bundle invites. */
    private class RegionBundle(id: Int, name: String, identifier: String) :
        AbstractServerBundle<RegionBundle, Technology>(id, name, "filtration", emptyList(), identifier, emptyList())

    @Test
    fun bundlesAreEqualOnIdentifierNameAndType() {
        val region = RegionBundle(1, "Region", "region")
        assertEquals(region, region)
        /**
         * Bundles with different ids collapse into one set element, so equality and hashCode leave
         * the id out.
         */
        assertEquals(setOf(RegionBundle(2, "Region", "region")), setOf(region))
    }

    @Test
    fun refreshTokenDurationIsAboveFiveMinutesAndAtMostThirtyDays() {
        // Durations are in seconds: null, 301 and exactly 30 days are accepted, while 300 and one
        // second over 30 days throw.
        listOf(null, 301, 30 * 24 * 3600).forEach { Configuration("http://a/", "http://b/", "id", it) }
        listOf(300, 30 * 24 * 3600 + 1).forEach {
            assertThrows(IllegalArgumentException::class.java) { Configuration("http://a/", "http://b/", "id", it) }
        }
    }
}
