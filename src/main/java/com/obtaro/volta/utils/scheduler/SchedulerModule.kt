/*
 * Dagger module that supplies four RxJava schedulers, each bound under one of the qualifier
 * annotations so consumers ask for a thread role rather than a concrete scheduler. The main,
 * computation and io schedulers come from RxJava's shared instances, while the network scheduler
 * wraps its own thread pool. The providers sit in a companion object marked @Module and
 * @JvmStatic, so Dagger can call them as static methods of the abstract module.
 */
package com.obtaro.volta.utils.scheduler

import dagger.Module
import dagger.Provides
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

@Module
abstract class SchedulerModule {
    @Module
    companion object {
        /**
         * Core and maximum sizes are equal, and the queue below is unbounded, so the pool never
         * grows past five threads. A sixth concurrent task waits in the queue instead of starting
         * a new thread.
         */
        private const val CORE_POOL_SIZE = 5
        private const val MAXIMUM_POOL_SIZE = 5
        /**
         * This timeout applies only to threads above the core size, so with equal sizes it never
         * reclaims a thread.
         */
        private const val KEEP_ALIVE_TIME = 1L

        @MainThread
        @Provides
        @JvmStatic
        fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

        @ComputationThread
        @Provides
        @JvmStatic
        fun provideComputationScheduler(): Scheduler = Schedulers.computation()

        @IoThread
        @Provides
        @JvmStatic
        fun provideIoScheduler(): Scheduler = Schedulers.io()

        @NetworkThread
        @Provides
        @JvmStatic
        fun provideNetworkScheduler(): Scheduler =
            Schedulers.from(
                ThreadPoolExecutor(
                    CORE_POOL_SIZE,
                    MAXIMUM_POOL_SIZE,
                    KEEP_ALIVE_TIME,
                    TimeUnit.MINUTES,
                    LinkedBlockingQueue<Runnable>()
                )
            )
    }
}
