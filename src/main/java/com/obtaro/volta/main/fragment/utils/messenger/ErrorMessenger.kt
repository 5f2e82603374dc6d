/*
 * Provides user-facing error texts by looking up fixed string resources through the injected
 * Context.
 */
package com.obtaro.volta.main.fragment.utils.messenger

import android.content.Context
import com.obtaro.volta.R
import javax.inject.Inject

class ErrorMessenger @Inject constructor(private val context: Context) {

    /**
     * Each call does a fresh resource lookup and caches nothing, so the text follows the Context's
     * current configuration.
     */
    fun missingIdentifiers(): String = context.getString(R.string.dps_missing_identifiers_error)
    fun missingServices(): String = context.getString(R.string.dps_missing_services_error)
    fun wrongCredentials(): String = context.getString(R.string.login_wrong_credentials_error)

    fun genericError(): String = context.getString(R.string.generic_error_message)
    fun networkError(): String = context.getString(R.string.alert_network_error)
}
