/*
 * Builds OpenVPN config text from an OpenVPNConnectionConfiguration and checks it line by line. It
 * also checks that the configuration constructor refuses incomplete input. The app is a plain
 * Application, so the product's own startup doesn't run; its cache directory matters because the
 * management socket path lives there.
 */
package com.valtavo.network.config

import android.app.Application
import android.os.Build
import com.valtavo.network.general.entities.OpenVPNConnectionProtocol
import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The config text: management lines, DNS and routes, and ovpnTemplate.xslt's client lines. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenVpnConfigBuilderTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Every status maps to icon 1, which is the full set the constructor requires.
     */
    private val icons = OpenVPNConnectionStatus.values().map { it to 1 }

    /**
     * Building the configuration already validates it; the two refusal tests never call the
     * builder.
     */
    private fun configuration(icons: List<Pair<OpenVPNConnectionStatus, Int>>, ports: List<String>) =
        OpenVPNConnectionConfiguration("Server A", "test", "svc", "secret", "10.11.0.3", null,
            OpenVPNConnectionProtocol.TCP, icons, ports)

    @Test
    fun configHoldsManagementDnsRoutesAndOneRemotePerPort() {
        val text = OpenVpnConfigBuilder.buildConfig(app, configuration(icons, listOf("443", "1194")),
            localDNSServers = setOf("192.168.1.1"), routeNoPull = true)
        val lines = text.lines()
        // The management block comes first: a unix socket under the cache directory, then the
        // client, password-query and hold lines.
        assertEquals("management ${app.cacheDir.absolutePath}/mgmtsocket unix", lines[0])
        assertEquals(listOf("management-client", "management-query-passwords", "management-hold"), lines.subList(1, 4))
        val tail = lines.subList(lines.indexOf("pull-filter ignore \"dhcp-option DNS\""), lines.size)
        assertEquals(listOf("pull-filter ignore \"dhcp-option DNS\"", "dhcp-option DNS 192.168.1.1", "route-nopull",
            "route 192.168.1.1  255.255.255.255 vpn_gateway", "client", "dev tun", "proto tcp",
            "remote 10.11.0.3 443", "remote 10.11.0.3 1194", "auth-user-pass", "nobind", ""), tail)
    }

    @Test
    fun withoutLocalDnsServersThePushedOnesAreKept() {
        val text = OpenVpnConfigBuilder.buildConfig(app, configuration(icons, listOf("1194")))
        assertFalse(text.contains("dhcp-option"))
        // Without local DNS, the IV_PLAT_VER line, set to the SDK level, is followed directly by
        // the client lines.
        assertTrue(text.contains("setenv IV_PLAT_VER=${Build.VERSION.SDK_INT}\nclient\n"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun aStatusWithoutIconIsRefused() {
        configuration(icons.drop(1), listOf("1194"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun noPortIsRefused() {
        configuration(icons, emptyList())
    }
}
