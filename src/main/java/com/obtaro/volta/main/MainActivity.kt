/*
 * Hosts the data protection service fragment and makes the back arrow open a fixed external link
 * through an ACTION_VIEW intent.
 */
package com.obtaro.volta.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import com.obtaro.volta.R
import com.obtaro.volta.app.BaseActivity
import com.obtaro.volta.main.fragment.DataProtectionServiceFragment

class MainActivity : BaseActivity() {

    companion object {

        fun createIntent(context: Context) = Intent(context, MainActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, DataProtectionServiceFragment.newInstance()).commit()
        }
        findViewById<Button>(R.id.btn_back_arrow).setOnClickListener { openVolta() }
    }

    private fun openVolta(): Boolean {
        // Any exception from startActivity, such as no app handling the link, is caught and turned
        // into false. The click listener ignores this result.
        return try {
            val baseUrl = "https://services.provider.example/dl/"
            val openVoltaIntent = Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl))
            startActivity(openVoltaIntent)
            true
        } catch (e: Exception) {
            false
        }
    }

}
