/*
 * Supplies application-wide Android objects: the application bound as Context, plus its resources
 * and a named SharedPreferences file derived from it.
 */
package com.obtaro.volta.app

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources

import dagger.Binds
import dagger.Module
import dagger.Provides

import kotlin.jvm.JvmStatic

@Module
abstract class AppModule private constructor() {

    @Binds
    abstract fun bindContext(app: BaseApplication): Context

    @Module
    companion object {
        @JvmStatic
        @Provides
        fun provideResources(context: Context): Resources = context.resources

        @JvmStatic
        @Provides
        fun provideSharedPreferences(context: Context): SharedPreferences {
            // MODE_PRIVATE keeps the file private to this app, and every call opens the same named
            // file.
            return context.getSharedPreferences("com.obtaro.volta", Context.MODE_PRIVATE)
        }
    }
}
