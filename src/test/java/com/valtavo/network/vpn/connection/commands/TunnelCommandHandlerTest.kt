/*
 * Drives the >NEED-OK handler over a real unix-domain socket under Robolectric, with the test's
 * SocketChannel acting as the OpenVPN process. The handler passes each confirmation to a
 * TunnelManager built on an OpenVPNService. OPENTUN turns the collected IFCONFIG, ROUTE and DNS
 * settings into a tunnel, which ShadowVpnServiceBuilder.tunnels records. Field order matters: the
 * socket is bound before the server socket is made from its descriptor, and the client connects
 * before accept is called, since accept waits for a connection.
 */
package com.valtavo.network.vpn.connection.commands

import android.app.Application
import android.net.LocalServerSocket
import android.net.LocalSocket
import android.net.LocalSocketAddress
import com.valtavo.network.service.tunnel.TunnelManager
import com.valtavo.network.vpn.connection.OpenVPNService
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.robolectric.ShadowVpnServiceBuilder
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.util.LinkedList

/** The >NEED-OK handler and the TunnelManager that builds the tunnel from its commands. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TunnelCommandHandlerTest {
    private val service = Robolectric.setupService(OpenVPNService::class.java)
    private val path = Files.createTempDirectory("tch").resolve("s")
    private val bound = LocalSocket().apply { bind(LocalSocketAddress(path.toString(), LocalSocketAddress.Namespace.FILESYSTEM)) }
    private val server = LocalServerSocket(bound.fileDescriptor)
    private val process = SocketChannel.open(UnixDomainSocketAddress.of(path))
    private val handler = TunnelCommandHandler(server.accept(), TunnelManager(service), LinkedList())

    init {
        // The tunnel list lives in a companion object shared by all tests, so it is emptied before
        // this test's handler can add to it.
        ShadowVpnServiceBuilder.tunnels.clear()
    }

    @After
    fun close() {
        process.close()
        server.close()
        // The socket file is deleted first, because its temporary directory can only be deleted
        // once it is empty.
        Files.delete(path)
        Files.delete(path.parent)
    }

    /**
     * Builds the text after the notification's colon; for example, needOk("ROUTE", "x") passes
     * "Need 'ROUTE' confirmation MSG:x".
     */
    private fun needOk(type: String, message: String) = handler.handleCommand("Need '$type' confirmation MSG:$message")

    @Test
    fun tunnelIsBuiltFromTheConfirmedSettings() {
        assertArrayEquals(arrayOf("needok 'IFCONFIG' ok\n"), needOk("IFCONFIG", "10.8.0.6 10.8.0.5 1400 net30"))
        needOk("ROUTE", "10.9.0.7 255.255.255.0 10.8.0.5")
        needOk("ROUTE", "10.9.1.0 255.255.255.0 10.8.0.5 0")
        // Through another device than the tunnel: kept out of it.
        needOk("ROUTE", "10.9.1.128 255.255.255.128 192.168.1.1 dev wlan0")
        needOk("DNSSERVER", "10.8.0.1")
        needOk("DNSDOMAIN", "corp.example")

        // The reply goes out with the descriptor attached, not through the handler's result.
        assertArrayEquals(arrayOf<String>(), needOk("OPENTUN", "tun"))
        val reply = ByteBuffer.allocate(64)
        // Reads what the handler wrote to the socket; the buffer's position gives the number of
        // bytes that arrived.
        process.read(reply)
        assertEquals("needok 'OPENTUN' ok\n", String(reply.array(), 0, reply.position()))
        // single() also fails unless exactly one tunnel was established.
        val tunnel = ShadowVpnServiceBuilder.tunnels.single()
        assertEquals(listOf("10.8.0.6/30"), tunnel.addresses)
        assertEquals(setOf("10.9.0.0/24", "10.9.1.0/25"), tunnel.routes.toSet())
        assertEquals(listOf("10.8.0.1"), tunnel.dnsServers)
        assertEquals(1400, tunnel.mtu)
    }

    @Test
    fun tunnelRequestsThatCannotBeMetAreCancelled() {
        // OPENTUN is cancelled before any IFCONFIG, and cancelled for a tap device even after one.
        assertArrayEquals(arrayOf("needok 'OPENTUN' cancel\n"), needOk("OPENTUN", "tun")) // no IFCONFIG yet
        needOk("IFCONFIG", "10.8.0.2 255.255.255.0 1500 subnet")
        assertArrayEquals(arrayOf("needok 'OPENTUN' cancel\n"), needOk("OPENTUN", "tap"))
        assertArrayEquals(arrayOf("needok 'PERSIST_TUN_ACTION' OPEN_BEFORE_CLOSE\n"), needOk("PERSIST_TUN_ACTION", ""))
        // A confirmation type the handler does not know gets no reply.
        assertArrayEquals(arrayOf<String>(), needOk("UNKNOWN", "x"))
        // None of these requests leads to an established tunnel.
        assertEquals(0, ShadowVpnServiceBuilder.tunnels.size)
    }
}
