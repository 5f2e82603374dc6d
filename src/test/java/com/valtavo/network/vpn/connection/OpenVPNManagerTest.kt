/*
 * Runs a full session under Robolectric. OpenVPNManager.connect writes the config file and asks
 * for the service. The test hands each queued start intent to one OpenVPNService controller, as
 * the system would, and the openvpn executable from native.dir then drives the statuses. Those
 * statuses arrive on other threads, so the test polls the manager's observable and the service's
 * foreground notification with time limits instead of asserting at once. The tunnels the service
 * built are read from ShadowVpnServiceBuilder.
 */
package com.valtavo.network.vpn.connection

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.obtaro.volta.splash.SplashActivity
import com.valtavo.network.config.OpenVPNConnectionConfiguration
import com.valtavo.network.general.entities.OpenVPNConnection
import com.valtavo.network.general.entities.OpenVPNConnectionProtocol
import com.valtavo.network.general.entities.OpenVPNConnectionStatus
import com.valtavo.network.general.entities.OpenVPNConnectionStatus.AUTH_FAILED
import com.valtavo.network.general.entities.OpenVPNConnectionStatus.CONNECTED
import com.valtavo.network.general.entities.OpenVPNConnectionStatus.CONNECTING_NO_SERVER_REPLY_YET
import com.valtavo.network.general.entities.OpenVPNConnectionStatus.CONNECTING_SERVER_REPLIED
import com.valtavo.network.general.entities.OpenVPNConnectionStatus.NOT_CONNECTED
import io.reactivex.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import stubs.robolectric.ShadowVpnServiceBuilder
import java.io.File

/** Connect and disconnect through OpenVPNManager, OpenVPNService and the openvpn stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenVPNManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val manager = OpenVPNManager(app)
    /**
     * The controller is created on the first delivery and reused after, so a later disconnect
     * intent reaches the same running service.
     */
    private var service: ServiceController<OpenVPNService>? = null

    @Before
    fun setUp() {
        // Where a device installs the package's native files (the openvpn executable).
        app.applicationInfo.nativeLibraryDir = System.getProperty("native.dir")
        // The tunnel list is shared by every test, so it is emptied before each one.
        ShadowVpnServiceBuilder.tunnels.clear()
    }

    /**
     * Only the password varies: the tests expect the process to accept one and answer the other
     * with an auth failure. No ports are passed, and the written config shows port 1194.
     */
    private fun configuration(password: String) = OpenVPNConnectionConfiguration(
        "Server A", "test", "svc1001new", password, "10.11.0.2", "Volta",
        OpenVPNConnectionProtocol.UDP, OpenVPNConnectionStatus.values().map { it to android.R.drawable.ic_lock_lock }
    )

    /** Delivers the next intent the app started to the service, as the system would. */
    private fun deliverStartedService() {
        // nextStartedService takes the oldest queued start; if none is queued, building or
        // starting the service fails the test.
        val intent: Intent = shadowOf(app).nextStartedService
        service = (service ?: Robolectric.buildService(OpenVPNService::class.java, intent).create())
            .withIntent(intent).startCommand(0, 1)
        // Idling runs the main-thread work that the start command posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Statuses seen once the last one is [last]. */
    private fun statusesUntil(observer: TestObserver<OpenVPNConnection>, last: OpenVPNConnectionStatus): List<OpenVPNConnectionStatus> {
        // Polls every 20 ms for up to 30 s and returns every status seen either way, so a timeout
        // shows up as a mismatched list rather than a hang.
        val until = System.currentTimeMillis() + 30_000
        while (observer.values().lastOrNull()?.connectionStatus != last && System.currentTimeMillis() < until) {
            Thread.sleep(20)
        }
        return observer.values().map { it.connectionStatus }
    }

    @Test
    fun connectsAndTheNotificationDisconnects() {
        // The observer subscribes before connecting, so its first value is the current
        // NOT_CONNECTED state, which the expected list starts with.
        val observer = manager.getConnectionObservable().test()
        manager.connect(configuration("newsecret1001"))
        // connect has written the file before the service is even delivered, so it can be read
        // right away.
        val config = File(app.cacheDir, "android.conf").readLines()
        assertTrue(config.containsAll(listOf("management ${app.cacheDir.absolutePath}/mgmtsocket unix",
            "management-client", "management-hold", "proto udp", "remote 10.11.0.2 1194")))

        deliverStartedService()
        assertEquals(listOf(NOT_CONNECTED, CONNECTING_NO_SERVER_REPLY_YET, CONNECTING_SERVER_REPLIED, CONNECTED),
            statusesUntil(observer, CONNECTED))
        val connection = manager.getCurrentConnection()
        assertEquals("10.8.0.2", connection.virtualIp)
        assertEquals("Server A", connection.server?.serverName)
        val tunnel = ShadowVpnServiceBuilder.tunnels.single()
        assertEquals(listOf("10.8.0.2/24"), tunnel.addresses)
        // The two /1 routes together cover the whole IPv4 range, sending all traffic into the
        // tunnel.
        assertEquals(setOf("0.0.0.0/1", "128.0.0.0/1"), tunnel.routes.toSet())
        assertEquals(listOf("10.8.0.1"), tunnel.dnsServers)
        assertFalse(tunnel.isOpen) // handed to the process

        // The service updates its notification on the session's thread.
        val until = System.currentTimeMillis() + 10_000
        while (shadowOf(shadowOf(service!!.get()).lastForegroundNotification).contentText != "Connected" && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val notification = shadowOf(service!!.get()).lastForegroundNotification
        assertEquals("Volta - Server A", shadowOf(notification).contentTitle)
        assertEquals("Connected", shadowOf(notification).contentText)
        // The notification's tap intent resolves to the launcher SplashActivity.
        val opened = app.packageManager.resolveActivity(shadowOf(notification.contentIntent).savedIntent, 0)
        assertEquals(SplashActivity::class.java.name, opened?.activityInfo?.name)
        // The notification's single action sends the disconnect request, which reaches the service
        // as another start intent, delivered next.
        notification.actions.single().actionIntent.send()
        deliverStartedService()
        assertEquals(NOT_CONNECTED, statusesUntil(observer, NOT_CONNECTED).last())
        // The ending is marked as requested, and the service has stopped itself.
        assertTrue(manager.getCurrentConnection().requestedDisconnect)
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun wrongCredentialsEndAuthFailedThenDisconnect() {
        val observer = manager.getConnectionObservable().test()
        manager.connect(configuration("wrong"))
        deliverStartedService()
        assertEquals(AUTH_FAILED, statusesUntil(observer, AUTH_FAILED).last())
        // The auth failure ends the attempt before any tunnel is built.
        assertTrue(ShadowVpnServiceBuilder.tunnels.isEmpty())

        manager.disconnect()
        deliverStartedService()
        assertEquals(NOT_CONNECTED, statusesUntil(observer, NOT_CONNECTED).last())
        // Unlike the notification's disconnect, this one leaves requestedDisconnect false after
        // the auth failure.
        assertFalse(manager.getCurrentConnection().requestedDisconnect)
    }
}
