/*
 * Makes LoginFragment injectable through dagger.android. It declares a subcomponent that is scoped
 * to the fragment and uses LoginContract.Module. It then binds that subcomponent's factory into
 * the class-keyed map that dispatching injectors search.
 */
package com.obtaro.volta.login;

import com.obtaro.volta.login.fragment.LoginContract;
import com.obtaro.volta.login.fragment.LoginFragment;
import com.obtaro.volta.utils.DaggerScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = LoginActivityModule_BindLoginFragment.LoginFragmentSubcomponent.class)
public abstract class LoginActivityModule_BindLoginFragment {

    /**
     * The private constructor keeps the module from being instantiated; Dagger reads only its
     * annotations and its abstract binding.
     */
    private LoginActivityModule_BindLoginFragment() {
    }

    @Subcomponent(modules = LoginContract.Module.class)
    @DaggerScope(LoginFragment.class)
    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {

        /**
         * Each create call on this factory builds one subcomponent for one fragment instance, so
         * bindings scoped by DaggerScope(LoginFragment.class) live as long as that fragment's
         * injector.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<LoginFragment> {
        }
    }

    /**
     * The key is the exact LoginFragment class, and lookup uses the runtime class, so a subclass
     * would need its own entry.
     */
    @Binds
    @IntoMap
    @ClassKey(LoginFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginFragmentSubcomponent.Factory factory);
}
