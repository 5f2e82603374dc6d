/*
 * Qualifier that marks the scheduler injected for network calls, which runs on a fixed pool.
 */
package com.obtaro.volta.utils.scheduler

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NetworkThread
