/*
 * Drives the Android app through its login and main screens under Robolectric, against the server
 * ApiStandIn starts once for all tests. Input goes through the real views; await spins the main
 * looper and hands each started service intent to its service until a condition holds, so the
 * network and VPN engine threads can finish their work. Dialogs are matched by their message text
 * and answered through their buttons, and started activities are read from the shadow's queue.
 * RxJavaPlugins hooks record chosen subscriptions so a test can check that the screen watches a
 * source once and lets it go, and each hook is reset right after use.
 */
package com.obtaro.volta

import android.app.Activity
import android.app.Service
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import com.obtaro.volta.login.LoginActivity
import com.obtaro.volta.main.MainActivity
import com.obtaro.volta.utils.authorization.AuthCacheRepository
import com.obtaro.volta.utils.cache.CacheModule
import com.valtavo.network.general.entities.OpenVPNConnection
import com.valtavo.network.vpn.connection.OpenVPNManager
import com.valtavo.network.vpn.connection.OpenVPNService
import ikev2.network.sdk.network.vpn.IKEv2VPNService
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.observable.ObservableInterval
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import stubs.server.ApiStandIn

/** The app's jobs from its own screens against the API stand-in, driven as a user would. */
@RunWith(RobolectricTestRunner::class)
class AppJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds one controller per service class, created on the first intent and reused afterwards,
     * so later intents reach the same instance and its notification can be read.
     */
    private val services = mutableMapOf<Class<*>, ServiceController<out Service>>()
    /**
     * ShadowDialog keeps every dialog ever shown; this list lets nextDialog skip the ones already
     * checked.
     */
    private val seenDialogs = mutableListOf<android.app.Dialog>()

    @Before
    fun setUp() {
        ApiStandIn.startShared()
        // outage is global; clearing it here keeps a test that set it from breaking logins in
        // later tests.
        ApiStandIn.outage = false
        // Where a device installs the package's native files (the openvpn executable).
        app.applicationInfo.nativeLibraryDir = System.getProperty("native.dir")
    }

    /** Runs the main looper, while the network and engine threads work, until [value] gives one. */
    private fun <T> await(value: () -> T?): T {
        // Each wait gives up after 30 seconds of real time.
        val until = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < until) {
            // Runs the work posted to the main thread, including results that background threads
            // posted there.
            shadowOf(Looper.getMainLooper()).idle()
            deliverStartedServices()
            value()?.let { return it }
            Thread.sleep(20)
        }
        // fail always throws; the throw after it only gives the function its return type.
        fail("timed out")
        throw IllegalStateException()
    }

    /** Hands each service intent the app started to its service, as the system would. */
    private fun deliverStartedServices() {
        // Each call takes at most one intent off the queue; any others are delivered on later
        // rounds of await.
        val intent = shadowOf(app).nextStartedService ?: return
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Service>
        // A service is created only for its first intent; later intents reuse its controller and
        // only run onStartCommand again.
        services.getOrPut(type) { Robolectric.buildService(type, intent).create() }.withIntent(intent).startCommand(0, 1)
    }

    /** The first dialog shown since the last one looked at. */
    private fun nextDialog(): AlertDialog = await {
        // Only dialogs still showing count, and the first unseen one must be an AlertDialog or the
        // cast fails.
        ShadowDialog.getShownDialogs().firstOrNull { it !in seenDialogs && it.isShowing } as AlertDialog?
    }.also { seenDialogs += it }

    private val AlertDialog.message get() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        // Idling after the click runs the button's handler and the dismissal before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Returns the login screen at once; its outcome, a started activity or a dialog, arrives later
     * and is awaited by the caller.
     */
    private fun login(phone: String, password: String): Activity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().apply {
            findViewById<EditText>(R.id.phoneEditText).setText(phone)
            findViewById<EditText>(R.id.passwordEditText).setText(password)
            findViewById<View>(R.id.loginButton).performClick()
        }

    private lateinit var mainScreen: ActivityController<MainActivity>

    private fun mainAfterLogin(phone: String, password: String): Activity {
        // The intent that login started is handed to MainActivity as the system would deliver it;
        // the controller is kept so a test can destroy the screen.
        val intent = await { shadowOf(login(phone, password)).nextStartedActivity }
        mainScreen = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        return mainScreen.get()
    }

    /** Subscriptions made to sources that [which] picks, while the hook is set. */
    private fun subscriptionsTo(which: (Observable<*>) -> Boolean) = CopyOnWriteArrayList<Disposable>().also { made ->
        RxJavaPlugins.setOnObservableSubscribe { source, observer -> observer.also { if (which(source)) made += it as Disposable } }
    }

    private fun Activity.toggle() = findViewById<ToggleButton>(R.id.serviceToggleButton)

    /** Turns the toggle on for [country] and [protocol]; the first time, the app explains itself. */
    private fun Activity.switchOn(country: Int, protocol: Int, firstTime: Boolean = true) {
        findViewById<Spinner>(R.id.countrySpinner).setSelection(country)
        findViewById<Spinner>(R.id.protocolSpinner).setSelection(protocol)
        // Idling lets the spinners' selection handlers run before the toggle reads them.
        shadowOf(Looper.getMainLooper()).idle()
        toggle().performClick()
        if (firstTime) nextDialog().apply { assertEquals(getString(R.string.firstTimePopup), message) }.press(DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * Null until the service exists and has shown a foreground notification.
     */
    private fun Activity.notificationText(type: Class<*>): String? =
        services[type]?.get()?.let { shadowOf(it as Service).lastForegroundNotification }?.let { shadowOf(it).contentText?.toString() }

    @Test
    fun loginSavesTheAuthDataAndOpensMain() {
        val login = login("+37060000001", "volta-pass-1")
        assertEquals(MainActivity::class.java.name, await { shadowOf(login).nextStartedActivity }.component!!.className)
        assertTrue(login.isFinishing)
        // Read through the app's own CacheModule, so this sees what the app itself would read.
        val stored = CacheModule.provideSecureSharedPreferences(app).getString(AuthCacheRepository.KEY_AUTH_DATA, null)!!
        assertTrue(stored, stored.contains("1001"))
    }

    @Test
    fun loginFailuresShowTheSupportOrTheFailureDialog() {
        val login = login("+37060000001", "wrong")
        nextDialog().apply { assertEquals(login.getString(R.string.login_wrong_credentials_error), message) }
            .press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("https://support.carrier.example/", await { shadowOf(login).nextStartedActivity }.dataString)

        // With the outage on, the same button gives the failure dialog, whose positive button
        // opens another page.
        ApiStandIn.outage = true
        login.findViewById<View>(R.id.loginButton).performClick()
        nextDialog().apply { assertEquals(login.getString(R.string.login_failure_title), message) }
            .press(DialogInterface.BUTTON_POSITIVE)
        assertEquals("https://www.carrier.example/catalog/", await { shadowOf(login).nextStartedActivity }.dataString)
    }

    @Test
    fun loginLinksOpenTheirPages() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Each click must start one activity, taken off the queue before the next click, so the
        // list follows the order of the buttons.
        val pages = listOf(R.id.supportButton, R.id.forgotPassButton, R.id.btn_back_arrow).map {
            login.findViewById<View>(it).performClick()
            await { shadowOf(login).nextStartedActivity }.let { intent -> intent.action + " " + intent.dataString }
        }
        assertEquals(listOf("android.intent.action.VIEW https://support.carrier.example/",
            "android.intent.action.VIEW https://www.carrier.example/my-account/lost-password/",
            "android.intent.action.VIEW https://services.example/dl/"), pages)
    }

    @Test
    fun toggleConnectsOverIKEv2AndDisconnects() {
        val main = mainAfterLogin("+37060000001", "volta-pass-1")
        main.switchOn(country = 1, protocol = 1)
        // The app explains the VPN permission before it asks the system for it.
        nextDialog().apply { assertEquals(main.getString(R.string.dps_alert_vpn_settings_message), message) }
            .press(DialogInterface.BUTTON_POSITIVE)
        // Entries whose request code is -1 are skipped; the first one with a real code is the
        // permission request, which must be there or first() throws.
        val request = generateSequence { shadowOf(main).nextStartedActivityForResult }.first { it.requestCode != -1 }
        // A null prepare result means the system reports the VPN as already allowed.
        ShadowVpnService.setPrepareResult(null) // the user allows the VPN in the system dialog
        // Only interval subscriptions made while the result is handled are recorded; the hook is
        // removed right after.
        val toggleSync = subscriptionsTo { it is ObservableInterval }
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        RxJavaPlugins.reset()
        val ikev2 = IKEv2VPNService::class.java
        await { main.notificationText(ikev2)?.takeIf { it == "Connected" } }
        assertTrue(main.toggle().isChecked)
        // While on, the spinners are blocked and explain why; the kill switch tells it is active.
        main.findViewById<Spinner>(R.id.countrySpinner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(main.getString(R.string.countryTooltipOnVpnConnected), nextDialog().message)
        main.findViewById<View>(R.id.killSwitchToggleButton).performClick()
        assertEquals(main.getString(R.string.kill_switch_instr_body_active), nextDialog().message)

        main.toggle().performClick()
        nextDialog().apply { assertEquals(main.getString(R.string.kill_switch_instr_body_on_vpn_disconnect), message) }
        // The service must stop itself after the toggle is turned off.
        await { shadowOf(services[ikev2]!!.get()).isStoppedBySelf.takeIf { it } }
        assertFalse(main.toggle().isChecked)
        assertTrue(main.findViewById<Spinner>(R.id.countrySpinner).isEnabled)
        mainScreen.destroy()
        // Closing the main screen must dispose the one interval it started.
        assertEquals(listOf(true), toggleSync.map { it.isDisposed })
    }

    @Test
    fun toggleConnectsOverOpenVpnUdpAndTcp() {
        val main = mainAfterLogin("+37060000001", "volta-pass-1")
        // With permission already given, no request activity is started.
        ShadowVpnService.setPrepareResult(null) // allowed earlier
        val openVpn = OpenVPNService::class.java
        val watchers = subscriptionsTo { (it as? BehaviorSubject<*>)?.value is OpenVPNConnection }
        // Two protocols run in turn on the same screen; only the first run shows the first-time
        // dialog.
        val watching = listOf(2, 3).mapIndexed { run, protocol ->
            main.switchOn(country = 1, protocol = protocol, firstTime = run == 0)
            await { main.notificationText(openVpn)?.takeIf { it == "Connected" } }
            assertTrue(main.toggle().isChecked)
            main.toggle().performClick()
            nextDialog().press(DialogInterface.BUTTON_NEGATIVE)
            // Waits until the manager reports the connection as disconnected, then checks it is no
            // longer active.
            assertFalse(await { OpenVPNManager(app).getCurrentConnection().takeIf { it.isDisconnected } }.isActive)
            // Counts the live watchers after each run; [1, 1] means a second connect does not add
            // a second subscription.
            watchers.count { !it.isDisposed }
        }
        RxJavaPlugins.reset()
        assertEquals("the main screen watches the connection once however often it starts", listOf(1, 1), watching)
        // The config left in the cache dir is the one from the last run, the TCP one, so it must
        // name tcp and that address.
        val config = java.io.File(app.cacheDir, "android.conf").readText()
        assertTrue(config, config.contains("proto tcp") && config.contains("remote 10.11.0.3"))
    }

    @Test
    fun connectFailuresShowTheErrorThenTheSupportDialog() {
        val noServices = mainAfterLogin("+37060000002", "volta-pass-2")
        noServices.switchOn(country = 0, protocol = 0)
        // The first failure shows its own error and leaves the toggle off; trying again shows the
        // support message.
        nextDialog().apply { assertEquals(noServices.getString(R.string.dps_missing_services_error), message) }
        assertFalse(noServices.toggle().isChecked)
        noServices.switchOn(country = 0, protocol = 0, firstTime = false)
        nextDialog().apply { assertEquals(noServices.getString(R.string.generic_error_support_message), message) }

        val unknownUser = mainAfterLogin("+37060000003", "volta-pass-3")
        unknownUser.switchOn(country = 0, protocol = 0, firstTime = false)
        // The server's message is shown to the user as it came.
        assertEquals("User with id 9999 was not found", nextDialog().message)
    }

    @Test
    fun mainScreenDialogsLinksAndLogout() {
        val main = mainAfterLogin("+37060000001", "volta-pass-1")
        main.findViewById<View>(R.id.dpsTooltip).performClick()
        assertEquals(main.getString(R.string.dpsTooltip), nextDialog().message)

        main.findViewById<View>(R.id.killSwitchToggleButton).performClick()
        nextDialog().apply { assertEquals(main.getString(R.string.kill_switch_instr_body), message) }
            .press(DialogInterface.BUTTON_NEUTRAL)
        // The kill switch dialog's neutral button opens the system VPN settings.
        assertEquals("android.net.vpn.SETTINGS", await { shadowOf(main).nextStartedActivity }.action)

        main.findViewById<View>(R.id.supportButton).performClick()
        assertEquals("https://helpdesk.example/", await { shadowOf(main).nextStartedActivity }.dataString)

        main.findViewById<View>(R.id.logoutButton).performClick()
        assertEquals(LoginActivity::class.java.name, await { shadowOf(main).nextStartedActivity }.component!!.className)
        // Logging out goes back to login and removes the stored auth data.
        assertNull(CacheModule.provideSecureSharedPreferences(app).getString(AuthCacheRepository.KEY_AUTH_DATA, null))
    }
}
