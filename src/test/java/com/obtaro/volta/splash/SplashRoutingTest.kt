/*
 * Each routing check builds a new SplashActivity and reads which activity it started. Only the
 * value under the auth data key changes between checks: first nothing, then data saved through
 * AuthCacheRepository, then unreadable text.
 */
package com.obtaro.volta.splash

import android.app.Activity
import android.app.NotificationManager
import android.os.Looper
import com.obtaro.volta.R
import com.obtaro.volta.app.BaseApplication
import com.obtaro.volta.login.LoginActivity
import com.obtaro.volta.main.MainActivity
import com.obtaro.volta.utils.authorization.AuthCacheRepository
import com.obtaro.volta.utils.authorization.AuthConverter
import com.obtaro.volta.utils.authorization.entities.AuthData
import com.obtaro.volta.utils.cache.CacheModule
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The manifest's BaseApplication starts (Dagger graph, IKEv2 engine library, notification
 * channel), then the launcher SplashActivity routes on the stored auth data.
 */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    /**
     * No application is configured, so Robolectric runs the manifest's BaseApplication startup for
     * this test.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are the same secure preferences the cache module provides, so a write here is what the
     * next splash reads.
     */
    private val secure = CacheModule.provideSecureSharedPreferences(app)

    @Test
    fun splashRoutesToLoginWithoutAuthDataAndToMainWithIt() {
        assertTrue(app is BaseApplication)
        // getNotificationChannel returns null when the channel was never created, and reading its
        // name would then fail the test.
        val channel = app.getSystemService(NotificationManager::class.java).getNotificationChannel("8787")
        assertEquals(app.getString(R.string.notification_channel_name), channel.name)

        // Fresh storage holds no auth data, so the splash routes to login.
        assertEquals(LoginActivity::class.java.name, routeFromSplash())

        // Saved the way a successful login saves it.
        AuthCacheRepository(secure, AuthConverter(Gson())).saveAuthData(AuthData("1001", "+37060000001", "volta-pass-1"))
        assertEquals(MainActivity::class.java.name, routeFromSplash())

        // Stored data that can't be read fails the check: back to login.
        secure.edit().putString(AuthCacheRepository.KEY_AUTH_DATA, "not json").commit()
        assertEquals(LoginActivity::class.java.name, routeFromSplash())
    }

    /**
     * Idling the main looper lets the splash's routing run. The splash must have finished itself,
     * and if no activity was started the non-null assertion fails.
     */
    private fun routeFromSplash(): String {
        val splash: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }
}
