/*
 * Plain JVM tests of three helpers: the mapping from openvpn process state names to
 * OpenVPNConnectionStatus, IPv4 masking with mask-to-prefix conversion, and ABI filtering.
 */
package com.valtavo.network.general.utilities

import com.valtavo.network.general.entities.Ipv4Subnet
import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** ConnectionStateMapper, Ipv4Subnet and AbiSelector. */
class RulesTest {

    @Test
    fun processStatesMapToConnectionStatuses() {
        // Resolve-phase and route-phase states both count as connecting; they differ in whether
        // the server has replied.
        assertEquals(OpenVPNConnectionStatus.CONNECTING_NO_SERVER_REPLY_YET, ConnectionStateMapper.mapState("RESOLVE"))
        assertEquals(OpenVPNConnectionStatus.CONNECTING_SERVER_REPLIED, ConnectionStateMapper.mapState("ADD_ROUTES"))
        assertEquals(OpenVPNConnectionStatus.CONNECTED, ConnectionStateMapper.mapState("CONNECTED"))
        assertEquals(OpenVPNConnectionStatus.NOT_CONNECTED, ConnectionStateMapper.mapState("EXITING"))
    }

    @Test
    fun networkMaskClearsHostBits() {
        val subnet = Ipv4Subnet("192.168.1.42", "255.255.255.0")
        // applyNetworkMask reports whether it changed anything. It returns true when host bits
        // were cleared, and false the second time because the address is already the network
        // address.
        assertTrue(subnet.applyNetworkMask())
        assertEquals("192.168.1.0/24", subnet.toString())
        assertFalse(subnet.applyNetworkMask())
        // With a 9-bit prefix, 200 (11001000) in the second octet keeps only its top bit, giving
        // 128, and the rest is zeroed.
        val wide = Ipv4Subnet("10.200.3.4", 9)
        wide.applyNetworkMask()
        assertEquals("10.128.0.0/9", wide.toString())
    }

    @Test
    fun masksGivePrefixLengthsAndNonContiguousOnesAHost() {
        assertEquals(0, Ipv4Subnet.maskToPrefixLength("0.0.0.0"))
        assertEquals(30, Ipv4Subnet.maskToPrefixLength("255.255.255.252"))
        // A non-contiguous mask is treated as 32 bits, a single host.
        assertEquals(32, Ipv4Subnet.maskToPrefixLength("255.0.255.0"))
    }

    @Test
    fun abiFallbacksAreKeptOnlyForThePreferredAbi() {
        val supported = arrayOf("arm64-v8a", "armeabi-v7a")
        // With arm64-v8a preferred, armeabi-v7a stays as a fallback; with armeabi-v7a preferred,
        // the list shrinks to it alone.
        assertArrayEquals(supported, AbiSelector.filterAbis(supported, "arm64-v8a"))
        assertArrayEquals(arrayOf("armeabi-v7a"), AbiSelector.filterAbis(supported, "armeabi-v7a"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun noSupportedAbiIsRefused() {
        AbiSelector.filterAbis(arrayOf(), "x86")
    }
}
