/*
 * Dagger module that lets the activity's injector build a subcomponent for
 * DataProtectionServiceFragment. The subcomponent uses the fragment's own scope and the contract's
 * module.
 */
package com.obtaro.volta.main

import com.obtaro.volta.main.fragment.DataProtectionServiceContract
import com.obtaro.volta.main.fragment.DataProtectionServiceFragment
import com.obtaro.volta.utils.DaggerScope
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class MainActivityModule private constructor() {

    @DaggerScope(DataProtectionServiceFragment::class)
    @ContributesAndroidInjector(modules = [DataProtectionServiceContract.Module::class])
    abstract fun bindDPSFragment(): DataProtectionServiceFragment
}
