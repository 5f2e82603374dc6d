/*
 * A Dagger module that supplies ViewModelFactory wherever ViewModelProvider.Factory is injected.
 */
package com.obtaro.volta.utils.fragment

import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module

@Module
abstract class ViewModelModule {
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory
}
