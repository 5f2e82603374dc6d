/*
 * Qualifier that marks the scheduler injected for computation-bound work.
 */
package com.obtaro.volta.utils.scheduler

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ComputationThread
