package com.obtaro.volta.app;

import com.obtaro.volta.main.MainActivity;
import com.obtaro.volta.main.MainActivityModule;
import com.obtaro.volta.utils.DaggerScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects MainActivity, scoped to that activity.
 */
@dagger.Module(subcomponents = ActivitiesModule_BindMainActivity.MainActivitySubcomponent.class)
public abstract class ActivitiesModule_BindMainActivity {

    /**
     * Never instantiated; the module holds only abstract bindings.
     */
    private ActivitiesModule_BindMainActivity() {
    }

    /**
     * Each injected MainActivity gets its own subcomponent, so the MainActivityModule bindings in
     * that scope live only as long as that activity.
     */
    @Subcomponent(modules = MainActivityModule.class)
    @DaggerScope(MainActivity.class)
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {

        /**
         * Dagger implements this factory; its create call builds one subcomponent for the activity
         * instance it is given.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MainActivity> {
        }
    }

    /**
     * Puts the factory into the class-keyed map that DispatchingAndroidInjector looks up when
     * MainActivity asks to be injected.
     */
    @Binds
    @IntoMap
    @ClassKey(MainActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory factory);
}
