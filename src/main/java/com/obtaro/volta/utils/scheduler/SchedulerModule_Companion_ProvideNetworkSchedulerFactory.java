/*
 * Supplies the network Scheduler from a SchedulerModule.Companion instance stored at construction.
 * get() delegates to the static provideNetworkScheduler, which asks the companion for it and
 * refuses a null result.
 */
package com.obtaro.volta.utils.scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulerModule_Companion_ProvideNetworkSchedulerFactory implements Factory<Scheduler> {
  private final SchedulerModule.Companion module;

  public SchedulerModule_Companion_ProvideNetworkSchedulerFactory(
      SchedulerModule.Companion module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideNetworkScheduler(module);
  }

  public static SchedulerModule_Companion_ProvideNetworkSchedulerFactory create(
      SchedulerModule.Companion module) {
    return new SchedulerModule_Companion_ProvideNetworkSchedulerFactory(module);
  }

  public static Scheduler provideNetworkScheduler(SchedulerModule.Companion instance) {
    // checkNotNull throws a NullPointerException with this message when the companion returns
    // null, so no consumer receives a null network Scheduler.
    return Preconditions.checkNotNull(instance.provideNetworkScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
