/*
 * Dagger module that gives LoginFragment its own injector and scope with LoginContract.Module
 * bindings, and provides a qualified LoginApi built from Retrofit.
 */
package com.obtaro.volta.login

import com.obtaro.volta.login.fragment.LoginContract
import com.obtaro.volta.login.fragment.LoginFragment
import com.obtaro.volta.utils.DaggerScope
import com.obtaro.volta.utils.network.Volta
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import retrofit2.Retrofit

@Module
abstract class LoginActivityModule private constructor() {

    @ContributesAndroidInjector(modules = [LoginContract.Module::class])
    @DaggerScope(LoginFragment::class)
    abstract fun bindLoginFragment(): LoginFragment


    @Module
    companion object {

        @JvmStatic
        @Provides
        @Volta
        fun provideMainApi(retrofit: Retrofit): LoginApi = retrofit.create(LoginApi::class.java)

    }
}
