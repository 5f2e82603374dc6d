package com.obtaro.volta.app;

import com.obtaro.volta.splash.SplashActivity;
import com.obtaro.volta.splash.SplashActivityModule;
import com.obtaro.volta.utils.DaggerScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SplashActivity, scoped to that activity.
 */
@dagger.Module(subcomponents = ActivitiesModule_BindSplashActivity.SplashActivitySubcomponent.class)
public abstract class ActivitiesModule_BindSplashActivity {

    /**
     * Never instantiated; the module holds only abstract bindings.
     */
    private ActivitiesModule_BindSplashActivity() {
    }

    /**
     * Each injected SplashActivity gets its own subcomponent, so the SplashActivityModule bindings
     * in that scope live only as long as that activity.
     */
    @Subcomponent(modules = SplashActivityModule.class)
    @DaggerScope(SplashActivity.class)
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {

        /**
         * Dagger implements this factory; its create call builds one subcomponent for the activity
         * instance it is given.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<SplashActivity> {
        }
    }

    /**
     * Puts the factory into the class-keyed map that DispatchingAndroidInjector looks up when
     * SplashActivity asks to be injected.
     */
    @Binds
    @IntoMap
    @ClassKey(SplashActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashActivitySubcomponent.Factory factory);
}
