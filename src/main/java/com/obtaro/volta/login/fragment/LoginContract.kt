/*
 * Groups Dagger bindings for the login screen: LoginViewModel goes into the BaseViewModel map
 * under its class key, and LoginApi is built from the @Volta Retrofit.
 */
package com.obtaro.volta.login.fragment

import com.obtaro.volta.login.LoginApi
import com.obtaro.volta.utils.fragment.BaseViewModel
import com.obtaro.volta.utils.fragment.ViewModelKey
import com.obtaro.volta.utils.network.Volta
import dagger.Binds
import dagger.Provides
import dagger.multibindings.IntoMap
import retrofit2.Retrofit

object LoginContract {

    @dagger.Module
    abstract class Module private constructor() {

        @Binds
        @IntoMap
        @ViewModelKey(LoginViewModel::class)
        abstract fun bindLoginViewModel(viewModel: LoginViewModel): BaseViewModel

        @dagger.Module
        companion object {

            /**
             * Binds an unqualified LoginApi, unlike the qualified one in LoginActivityModule, so
             * injection points asking for plain LoginApi receive this instance.
             */
            @JvmStatic
            @Provides
            fun provideLoginApi(@Volta retrofit: Retrofit): LoginApi = retrofit.create(
                LoginApi::class.java
            )
        }
    }
}
