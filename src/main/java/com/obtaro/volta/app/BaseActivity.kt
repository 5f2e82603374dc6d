/*
 * Base activity that gives the fragment in the main container first refusal on back presses,
 * falling back to the default behaviour when it is absent, doesn't implement HandlesBack or
 * returns false.
 */
package com.obtaro.volta.app

import androidx.fragment.app.Fragment

import com.obtaro.volta.R
import com.obtaro.volta.utils.app.HandlesBack

import dagger.android.support.DaggerAppCompatActivity

abstract class BaseActivity : DaggerAppCompatActivity() {

    override fun onBackPressed() {
        // If set try handle an action on back pressed.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        val handlesBack = fragment as? HandlesBack

        val handled = handlesBack?.onBackPressed() ?: false

        if (!handled) {
            super.onBackPressed()
        }
    }

}
