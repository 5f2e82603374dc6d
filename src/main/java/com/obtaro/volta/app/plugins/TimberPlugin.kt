package com.obtaro.volta.app.plugins

import android.content.Context
import javax.inject.Inject
import timber.log.Timber

/**
 * Plants Timber's debug tree, so the app's Timber calls reach the log.
 */
class TimberPlugin @Inject constructor() : AppPlugin {

    override fun initialize(context: Context) {
        // Each call plants one more tree, so this must run once per process or every line is
        // logged twice.
        Timber.plant(Timber.DebugTree())
    }
}
