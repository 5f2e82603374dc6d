/*
 * Dagger module adding TimberPlugin to the multibound set of AppPlugin instances.
 */
package com.obtaro.volta.app.plugins

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoSet

@Module
abstract class BuildTypePluginsModule private constructor() {

    @Binds
        @IntoSet
    abstract fun bindTimberPlugin(initializer: TimberPlugin): AppPlugin
}
