/*
 * Checks that IPRangeSet merges the ranges given to addAll, keeping gaps, and that subnets()
 * returns the union as CIDR blocks in ascending order.
 */
package ikev2.network.sdk.network.tools

import org.junit.Assert.assertEquals
import org.junit.Test

class IPRangeSetTest {

    /**
     * Each argument "address/prefix" is split at its '/'.
     */
    private fun merge(vararg ranges: String) = IPRangeSet().apply {
        addAll(ranges.map { IPRange(it.substringBefore('/'), it.substringAfter('/').toInt()) })
    }.subnets().map { it.toString() }

    @Test
    fun joinsContainedOverlappingAndAdjacentRanges() {
        assertEquals(listOf("10.0.0.0/24"), merge("10.0.0.128/25", "10.0.0.77/24"))
        assertEquals(listOf("10.0.0.0/23"), merge("10.0.1.0/24", "10.0.0.0/24"))
        // The two halves join into the whole IPv4 space.
        assertEquals(listOf("0.0.0.0/0"), merge("128.0.0.0/1", "0.0.0.0/1"))
        // 10.0.1.0 - 10.0.3.255 is no single CIDR block.
        assertEquals(listOf("10.0.1.0/24", "10.0.2.0/23"), merge("10.0.1.0/24", "10.0.2.0/24", "10.0.2.0/23"))
    }

    @Test
    fun keepsGapsAndMergesAcrossCalls() {
        val set = IPRangeSet()
        set.addAll(listOf(IPRange("10.0.0.0", 24), IPRange("10.0.2.0", 24)))
        assertEquals(listOf("10.0.0.0/24", "10.0.2.0/24"), set.subnets().map { it.toString() })
        set.addAll(listOf(IPRange("10.0.1.0", 24), IPRange("10.0.3.0", 24)))
        assertEquals(listOf("10.0.0.0/22"), set.subnets().map { it.toString() })
    }

    @Test
    fun mergesIPv6ApartFromIPv4() {
        // IPv4 and IPv6 are merged separately, with IPv4 listed first. The two /33 halves join
        // into 2001:db8::/32, which absorbs the /128 inside it.
        assertEquals(
            listOf("0.0.0.0/0", "2001:db8:0:0:0:0:0:0/32", "2001:db9:0:0:0:0:0:0/48"),
            merge("2001:db8:8000::/33", "2001:db9::/48", "0.0.0.0/0", "2001:db8::/33", "2001:db8::1/128")
        )
    }
}
