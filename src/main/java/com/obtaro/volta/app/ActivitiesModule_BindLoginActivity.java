package com.obtaro.volta.app;

import com.obtaro.volta.login.LoginActivity;
import com.obtaro.volta.login.LoginActivityModule;
import com.obtaro.volta.utils.DaggerScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects LoginActivity, scoped to that activity.
 */
@dagger.Module(subcomponents = ActivitiesModule_BindLoginActivity.LoginActivitySubcomponent.class)
public abstract class ActivitiesModule_BindLoginActivity {

    /**
     * Never instantiated; the module holds only abstract bindings.
     */
    private ActivitiesModule_BindLoginActivity() {
    }

    /**
     * Each injected LoginActivity gets its own subcomponent, so the LoginActivityModule bindings
     * in that scope live only as long as that activity.
     */
    @Subcomponent(modules = LoginActivityModule.class)
    @DaggerScope(LoginActivity.class)
    public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {

        /**
         * Dagger implements this factory; its create call builds one subcomponent for the activity
         * instance it is given.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LoginActivity> {
        }
    }

    /**
     * Puts the factory into the class-keyed map that DispatchingAndroidInjector looks up when
     * LoginActivity asks to be injected.
     */
    @Binds
    @IntoMap
    @ClassKey(LoginActivity.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginActivitySubcomponent.Factory factory);
}
