/*
 * Contract for startup plugins, each given a Context; priority defaults to Int.MAX_VALUE.
 */
package com.obtaro.volta.app.plugins

import android.content.Context

interface AppPlugin {
    fun initialize(context: Context)
    val priority: Int
        get() = Int.MAX_VALUE
}
