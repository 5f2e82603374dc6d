package com.obtaro.volta.utils.network

import javax.inject.Qualifier

/**
 * Qualifier of Retrofit client used for VPN API calls
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class VPN
