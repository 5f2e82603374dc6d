/*
 * Qualifier for the Retrofit client that is built without Basic auth.
 */
package com.obtaro.volta.utils.network

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class Volta
