/*
 * Runs the IKEv2 connection flow under Robolectric. IKEv2VPNManager checks VPN permission, starts
 * IKEv2VPNService and reports statuses through its observable. Service starts are not delivered on
 * their own, so deliverStartedService hands each intent the app started to one ServiceController.
 * Tests read statuses from a TestObserver, the foreground notification from the service shadow,
 * and the interface settings from ShadowVpnServiceBuilder.tunnels.
 */
package ikev2.network.sdk.network.vpn

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.obtaro.volta.splash.SplashActivity
import ikev2.network.sdk.config.IKEv2ConnectionConfiguration
import ikev2.network.sdk.entities.IKEv2Connection
import ikev2.network.sdk.entities.IKEv2ConnectionStatus
import ikev2.network.sdk.entities.IKEv2ConnectionStatus.CONNECTED
import ikev2.network.sdk.entities.IKEv2ConnectionStatus.CONNECTING
import ikev2.network.sdk.entities.IKEv2ConnectionStatus.DISCONNECTED
import ikev2.network.sdk.entities.IKEv2ConnectionStatus.UNAUTHORIZED
import ikev2.network.sdk.entities.IKEv2ConnectionStatus.VPN_PERMISSION_NOT_GRANTED
import io.reactivex.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowVpnService
import stubs.robolectric.ShadowVpnServiceBuilder
import java.util.concurrent.TimeUnit

/** Connect and disconnect through IKEv2VPNManager and IKEv2VPNService. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IKEv2VPNManagerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var manager: IKEv2VPNManager
    /**
     * Null until the first intent is delivered; later intents go to the same service instance.
     */
    private var service: ServiceController<IKEv2VPNService>? = null

    @Before
    fun setUp() {
        BaseIKEv2VPNManager.initialize(app)
        manager = IKEv2VPNManager(app)
        // The tunnel list is shared by all tests, so it is emptied before each one.
        ShadowVpnServiceBuilder.tunnels.clear()
    }

    private fun configuration(password: String, killSwitch: Boolean = false) = IKEv2ConnectionConfiguration(
        "Server A", "test", "svc1001new", password, "10.11.0.1", killSwitchEnabled = killSwitch, schemeHost = app.packageName,
        connectionIcons = IKEv2ConnectionStatus.values().map { it to android.R.drawable.ic_lock_lock },
    )

    /** Delivers the next intent the app started to the service, as the system would. */
    private fun deliverStartedService() {
        // Takes the oldest intent the app started that has not been delivered yet.
        val intent: Intent = shadowOf(app).nextStartedService
        // The service is created only on the first delivery; later intents reuse the running
        // service.
        service = (service ?: Robolectric.buildService(IKEv2VPNService::class.java, intent).create())
            .withIntent(intent).startCommand(0, 1)
        // Runs the work queued on the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun statuses(observer: TestObserver<IKEv2Connection>, count: Int): List<IKEv2ConnectionStatus> {
        // awaitCount waits until count values have arrived in total since subscribing, so callers
        // pass running totals: 3, then 5, then 6 in the second test.
        observer.awaitCount(count)
        return observer.values().map { it.connectionStatus }
    }

    @Test
    fun connectsAndDisconnects() {
        // No prepare result has been set yet, so connect ends at VPN_PERMISSION_NOT_GRANTED and
        // starts no service.
        manager.connect(configuration("newsecret1001"))
        assertEquals(VPN_PERMISSION_NOT_GRANTED, manager.getCurrentConnection().connectionStatus)
        assertNull(shadowOf(app).nextStartedService)

        ShadowVpnService.setPrepareResult(null) // the user accepted the system dialog
        // The observer first gets VPN_PERMISSION_NOT_GRANTED, left over from the first attempt,
        // and then CONNECTING and CONNECTED.
        val observer = manager.getConnectionObservable().test()
        manager.connect(configuration("newsecret1001"))
        deliverStartedService()
        assertEquals(listOf(VPN_PERMISSION_NOT_GRANTED, CONNECTING, CONNECTED), statuses(observer, 3))
        val notification = shadowOf(service!!.get()).lastForegroundNotification
        assertEquals("Volta VPN - Server A", shadowOf(notification).contentTitle)
        assertEquals("Connected", shadowOf(notification).contentText)
        assertEquals("Disconnect", notification.actions.single().title)
        // The notification's content intent must resolve to SplashActivity.
        val opened = app.packageManager.resolveActivity(shadowOf(notification.contentIntent).savedIntent, 0)
        assertEquals(SplashActivity::class.java.name, opened?.activityInfo?.name)
        val tunnel = ShadowVpnServiceBuilder.tunnels.single()
        // All IPv4 traffic goes through the tunnel; for IPv6 only 2000::/3 does.
        assertEquals(setOf("2000:0:0:0:0:0:0:0/3", "0.0.0.0/0"), tunnel.routes.toSet())
        assertEquals("10.10.10.2/32", manager.getCurrentConnection().virtualIP)

        // Disconnecting starts the service again, and deliverStartedService passes that intent to
        // the same controller; the service then stops itself.
        manager.disconnect()
        deliverStartedService()
        assertEquals(DISCONNECTED, statuses(observer, 4).last())
        assertTrue(shadowOf(service!!.get()).isStoppedBySelf)
    }

    @Test
    fun wrongCredentialsEndUnauthorizedAndTheNotificationDisconnects() {
        ShadowVpnService.setPrepareResult(null)
        val observer = manager.getConnectionObservable(false).test()
        manager.connect(configuration("wrong"))
        deliverStartedService()
        // Only the password differs from the successful test, and it ends the attempt as
        // UNAUTHORIZED.
        assertEquals(UNAUTHORIZED, statuses(observer, 3).last())

        manager.connect(configuration("newsecret1001"))
        deliverStartedService()
        statuses(observer, 5)
        // The notification's only action is Disconnect. Sending its pending intent starts the
        // service with an intent, which the next call delivers.
        shadowOf(service!!.get()).lastForegroundNotification.actions.single().actionIntent.send()
        deliverStartedService()
        assertEquals(DISCONNECTED, statuses(observer, 6).last())
        // The connection records that it was ended from the notification.
        assertTrue(manager.getCurrentConnection().wasConnectionKilledFromNotification())
    }

    @Test
    fun killSwitchClogsTrafficWhileConnecting() {
        ShadowVpnService.setPrepareResult(null)
        val observer = manager.getConnectionObservable().test()
        manager.connect(configuration("newsecret1001", killSwitch = true))
        deliverStartedService()
        statuses(observer, 3)
        // The first tunnel established is the kill-switch one. It routes every IPv4 and IPv6
        // address and excludes the app's own package. By the time three statuses have arrived, its
        // descriptor is no longer open.
        val sinkhole = ShadowVpnServiceBuilder.tunnels.first()
        assertEquals(listOf("0.0.0.0/0", "0:0:0:0:0:0:0:0/0"), sinkhole.routes)
        assertEquals(listOf(app.packageName), sinkhole.disallowedApplications)
        assertFalse(sinkhole.isOpen)
    }
}
