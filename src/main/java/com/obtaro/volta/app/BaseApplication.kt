/*
 * Application entry point that builds the Dagger graph, runs injected plugins in priority order,
 * and prepares the IKEv2 VPN manager and its notification channel on creation.
 */
package com.obtaro.volta.app

import com.obtaro.volta.R
import com.obtaro.volta.app.plugins.AppPlugin

import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

import ikev2.network.sdk.network.vpn.BaseIKEv2VPNManager
import ikev2.network.sdk.notification.NotificationChannelManager

import javax.inject.Inject

import timber.log.Timber

open class BaseApplication : DaggerApplication() {

    open override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        return DaggerAppComponent.factory().create(this)
    }

    /**
     * Dagger calls this as a method injection once the graph is built; sortedBy runs lower
     * priority values first.
     */
    @Inject
    fun initialize(plugins: Set<@JvmSuppressWildcards AppPlugin>) = plugins.sortedBy { it.priority }.forEach {
        Timber.d("Initializing: ${it.javaClass.simpleName}")
        it.initialize(this)
    }

    override fun onCreate() {
        super.onCreate()
        BaseIKEv2VPNManager.initialize(applicationContext)
        NotificationChannelManager.createNotificationChannelIfNeeded(applicationContext, getString(R.string.notification_channel_name), "")
    }
}
