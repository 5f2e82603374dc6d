/*
 * Dagger module that generates an Android injector subcomponent for each of the main, login and
 * splash activities, each with its own scope and module. The private constructor keeps this
 * abstract module from being instantiated.
 */
package com.obtaro.volta.app

import com.obtaro.volta.login.LoginActivity
import com.obtaro.volta.login.LoginActivityModule
import com.obtaro.volta.main.MainActivity
import com.obtaro.volta.main.MainActivityModule
import com.obtaro.volta.splash.SplashActivity
import com.obtaro.volta.splash.SplashActivityModule
import com.obtaro.volta.utils.DaggerScope

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivitiesModule private constructor() {

    /**
     * Bindings with this scope share one instance within the activity's subcomponent.
     */
    @DaggerScope(MainActivity::class)
    @ContributesAndroidInjector(modules = [MainActivityModule::class])
    abstract fun bindMainActivity(): MainActivity

    @DaggerScope(LoginActivity::class)
    @ContributesAndroidInjector(modules = [LoginActivityModule::class])
    abstract fun bindLoginActivity(): LoginActivity

    @DaggerScope(SplashActivity::class)
    @ContributesAndroidInjector(modules = [SplashActivityModule::class])
    abstract fun bindSplashActivity(): SplashActivity
}
