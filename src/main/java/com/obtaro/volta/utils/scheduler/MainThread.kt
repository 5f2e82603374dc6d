/*
 * Qualifier that marks the scheduler injected for the Android main thread.
 */
package com.obtaro.volta.utils.scheduler

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainThread
