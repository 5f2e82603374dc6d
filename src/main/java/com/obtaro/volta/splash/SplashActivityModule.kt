/*
 * Dagger module that adds SplashViewModel to the map of BaseViewModel bindings, keyed by its class
 * through ViewModelKey.
 */
package com.obtaro.volta.splash

import com.obtaro.volta.utils.fragment.BaseViewModel
import com.obtaro.volta.utils.fragment.ViewModelKey
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class SplashActivityModule private constructor() {

    @Binds
    @IntoMap
    @ViewModelKey(SplashViewModel::class)
    abstract fun bindSplashViewModel(viewModel: SplashViewModel): BaseViewModel

}
