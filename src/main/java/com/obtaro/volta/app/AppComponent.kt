/*
 * Root Dagger component that injects the application object, combining Android support injection,
 * build-type plugins, activity bindings, app-level providers, view models, schedulers, networking
 * and caching. Its factory takes the application instance as the seed of the graph, and bindings
 * with the application scope share one instance across it.
 */
package com.obtaro.volta.app

import com.obtaro.volta.app.plugins.BuildTypePluginsModule
import com.obtaro.volta.utils.DaggerScope
import com.obtaro.volta.utils.cache.CacheModule
import com.obtaro.volta.utils.fragment.ViewModelModule
import com.obtaro.volta.utils.network.NetworkModule
import com.obtaro.volta.utils.scheduler.SchedulerModule

import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

@DaggerScope(BaseApplication::class)
@Component(
        modules = [
            AndroidSupportInjectionModule::class,
            BuildTypePluginsModule::class,
            ActivitiesModule::class,
            AppModule::class,
            ViewModelModule::class,
            SchedulerModule::class,
            NetworkModule::class,
            CacheModule::class
        ]
)

interface AppComponent : AndroidInjector<BaseApplication> {

    @Component.Factory
    interface Builder : AndroidInjector.Factory<BaseApplication>
}
