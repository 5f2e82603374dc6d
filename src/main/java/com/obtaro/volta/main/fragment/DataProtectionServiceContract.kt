/*
 * Dagger bindings for the data protection service screen. The view model is put into the
 * BaseViewModel map under its class key, and the companion provides two VPN managers and two
 * Retrofit APIs built from the @VPN-qualified Retrofit.
 */
package com.obtaro.volta.main.fragment

import android.content.Context
import com.obtaro.volta.main.fragment.utils.network.ServersApi
import com.obtaro.volta.main.fragment.utils.network.ServicesApi
import com.obtaro.volta.utils.DaggerScope
import com.obtaro.volta.utils.fragment.BaseViewModel
import com.obtaro.volta.utils.fragment.ViewModelKey
import com.obtaro.volta.utils.network.VPN
import com.valtavo.network.vpn.connection.OpenVPNManager
import dagger.Binds
import dagger.Provides
import dagger.multibindings.IntoMap
import ikev2.network.sdk.network.vpn.IKEv2VPNManager
import kotlin.jvm.JvmStatic
import retrofit2.Retrofit

object DataProtectionServiceContract {

    @dagger.Module
    abstract class Module private constructor() {

        /**
         * A map-based view model factory can then look up DataProtectionServiceViewModel by its
         * class and return it as BaseViewModel.
         */
        @Binds
        @IntoMap
        @ViewModelKey(DataProtectionServiceViewModel::class)
        abstract fun bindDataProtectionServiceViewModel(viewModel: DataProtectionServiceViewModel): BaseViewModel

        @dagger.Module
        companion object {

            /**
             * The fragment scope gives one manager per fragment subcomponent, and the OpenVPN
             * manager below is scoped the same way. The application context keeps the manager from
             * holding a reference to the activity.
             */
            @JvmStatic
            @DaggerScope(DataProtectionServiceFragment::class)
            @Provides
            fun provideVpnManager(context: Context): IKEv2VPNManager = IKEv2VPNManager(context.applicationContext)

            @JvmStatic
            @DaggerScope(DataProtectionServiceFragment::class)
            @Provides
            fun provideOpenVpnManager(context: Context): OpenVPNManager = OpenVPNManager(context.applicationContext)

            /**
             * This binding is unscoped, so each injection creates a new proxy. ServicesApi below
             * is built the same way.
             */
            @JvmStatic
            @Provides
            fun provideServersApi(@VPN retrofit: Retrofit): ServersApi =
                retrofit.create(ServersApi::class.java)

            @Provides
            @JvmStatic
            fun provideServicesApi(@VPN retrofit: Retrofit): ServicesApi =
                retrofit.create(ServicesApi::class.java)
        }
    }
}
