package scheduler

import bridavex.com.clientapisdk.extensions.interfaces.Extension

import io.reactivex.Scheduler

/**
 * Interface responsible for Scheduler data object return
 */
interface SchedulerExtension: Extension {

    /**
     * Method that should return Scheduler that should be used as result scheduler for execution of network requests
     */
    fun getScheduler(): Scheduler
}
