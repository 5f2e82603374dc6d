/*
 * Makes DataProtectionServiceFragment injectable through dagger.android. It declares a
 * subcomponent that is scoped to that fragment and uses DataProtectionServiceContract.Module. It
 * then binds the subcomponent's factory into the class-keyed map used for dispatching.
 */
package com.obtaro.volta.main;

import com.obtaro.volta.main.fragment.DataProtectionServiceContract;
import com.obtaro.volta.main.fragment.DataProtectionServiceFragment;
import com.obtaro.volta.utils.DaggerScope;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MainActivityModule_BindDPSFragment.DataProtectionServiceFragmentSubcomponent.class)
public abstract class MainActivityModule_BindDPSFragment {

    /**
     * The private constructor stops instantiation, because the module consists only of annotations
     * and one abstract binding.
     */
    private MainActivityModule_BindDPSFragment() {
    }

    @Subcomponent(modules = DataProtectionServiceContract.Module.class)
    @DaggerScope(DataProtectionServiceFragment.class)
    public interface DataProtectionServiceFragmentSubcomponent extends AndroidInjector<DataProtectionServiceFragment> {

        /**
         * create builds one subcomponent per fragment instance, so anything scoped by
         * DaggerScope(DataProtectionServiceFragment.class) is shared only within that fragment.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<DataProtectionServiceFragment> {
        }
    }

    /**
     * The map key is the exact fragment class, and lookup uses the runtime class, so a subclass
     * would not resolve through this entry.
     */
    @Binds
    @IntoMap
    @ClassKey(DataProtectionServiceFragment.class)
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DataProtectionServiceFragmentSubcomponent.Factory factory);
}
