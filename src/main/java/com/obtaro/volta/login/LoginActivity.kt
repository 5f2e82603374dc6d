/*
 * Hosts the login screen: on first creation it places a LoginFragment in the container, and a
 * back-arrow button tries to open an external link through an ACTION_VIEW intent.
 */
package com.obtaro.volta.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import com.obtaro.volta.R
import com.obtaro.volta.app.BaseActivity
import com.obtaro.volta.login.fragment.LoginFragment

class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragmentContainer, LoginFragment.newInstance())
                .commit()
        }
        findViewById<Button>(R.id.btn_back_arrow).setOnClickListener {
            openVolta()
        }
    }

    private fun openVolta(): Boolean {
        return try {
            val openVoltaIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://services.example/dl/")
            )
            startActivity(openVoltaIntent)
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object {

        fun createIntent(context: Context): Intent = Intent(
            context,
            LoginActivity::class.java
        )
    }
}
