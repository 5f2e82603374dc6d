/*
 * Qualifier that marks the scheduler injected for blocking input/output work.
 */
package com.obtaro.volta.utils.scheduler

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IoThread
