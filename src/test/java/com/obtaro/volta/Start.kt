package com.obtaro.volta

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.EditText
import com.obtaro.volta.login.LoginActivity
import com.obtaro.volta.splash.SplashActivity
import java.io.File
import java.io.FileOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.server.ApiStandIn

/**
 * The start (README): runs the app under Robolectric as a device would. Robolectric creates the
 * manifest's BaseApplication; this launches SplashActivity, then each activity that one starts,
 * and writes a PNG of each screen under target/screens. With -Dstart.phone and -Dstart.password
 * it types them on the login screen and taps Login, as a user would, then opens the app once
 * more, so the splash routes on the auth data that the login stored.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {

    /**
     * Without this property the app is opened once; with it, twice.
     */
    private val phone: String? = System.getProperty("start.phone")
    private val outDir = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        ApiStandIn.startShared()
        val app = RuntimeEnvironment.getApplication()
        // Where a device installs the package's native files.
        app.applicationInfo.nativeLibraryDir = System.getProperty("native.dir")
        // The first launch logs in; the second checks that the splash routes on the stored auth
        // data.
        repeat(if (phone == null) 1 else 2) { launch ->
            var intent: Intent? = Intent(app, SplashActivity::class.java)
            var screen = 0
            // The chain ends when an activity starts nothing within its wait.
            while (intent != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(intent.component!!.className) as Class<out Activity>
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                // Two seconds covers screens that move on by themselves, like the splash.
                intent = nextStarted(activity, 2)
                // Login is typed only on the first launch; the second is expected to route past
                // the login screen.
                if (activity is LoginActivity && phone != null && launch == 0) {
                    activity.findViewById<EditText>(R.id.phoneEditText).setText(phone)
                    activity.findViewById<EditText>(R.id.passwordEditText).setText(System.getProperty("start.password"))
                    activity.findViewById<android.view.View>(R.id.loginButton).performClick()
                    // Replaces the result of the short wait; the login makes a request, so it gets
                    // twenty seconds.
                    intent = nextStarted(activity, 20)
                }
                // For example launch1-2-LoginActivity.png; the screen count restarts at each
                // launch.
                val name = "launch${launch + 1}-${++screen}-${activity.javaClass.simpleName}.png"
                snapshot(activity, File(outDir, name))
                println("Start: ${activity.javaClass.simpleName} -> target/screens/$name")
            }
        }
    }

    /** Runs the main looper until the activity starts another one, or the time is up. */
    private fun nextStarted(activity: Activity, seconds: Int): Intent? {
        val until = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < until) {
            // Idle runs the work posted to the main thread; the sleep below gives background
            // threads time between rounds.
            shadowOf(Looper.getMainLooper()).idle()
            // Reading nextStartedActivity consumes it, so each started intent is returned once.
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun snapshot(activity: Activity, file: File) {
        val view = activity.window.decorView.rootView
        // The qualifiers set a 360x640 dp xhdpi screen; NATIVE graphics mode makes the draw
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument is ignored.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
