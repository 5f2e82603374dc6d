/*
 * Start screen that waits for SplashViewModel to signal one of two destinations, then opens the
 * login or main activity and closes itself.
 */
package com.obtaro.volta.splash

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.obtaro.volta.app.ViewModelActivity
import com.obtaro.volta.login.LoginActivity
import com.obtaro.volta.main.MainActivity

class SplashActivity : ViewModelActivity() {

    /**
     * Lazy, so the view model is first built in onCreate after super.onCreate.
     */
    private val splashViewModel: SplashViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
                .get(SplashViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observe(splashViewModel.showMain) { showMain() }
        observe(splashViewModel.showLogin) { showLogin() }
    }

    private fun showLogin() {
        startActivity(LoginActivity.createIntent(this))
        // finish removes the splash from the back stack, so pressing back does not return here.
        // The same holds in showMain.
        finish()
    }

    private fun showMain() {
        startActivity(MainActivity.createIntent(this))
        finish()
    }
}
