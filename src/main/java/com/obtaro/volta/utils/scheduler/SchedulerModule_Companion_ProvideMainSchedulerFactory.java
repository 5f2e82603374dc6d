/*
 * Supplies the main Scheduler from a SchedulerModule.Companion instance stored at construction.
 * get() forwards to the static provideMainScheduler, which queries the companion and rejects a
 * null result.
 */
package com.obtaro.volta.utils.scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulerModule_Companion_ProvideMainSchedulerFactory implements Factory<Scheduler> {
  private final SchedulerModule.Companion module;

  public SchedulerModule_Companion_ProvideMainSchedulerFactory(SchedulerModule.Companion module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideMainScheduler(module);
  }

  public static SchedulerModule_Companion_ProvideMainSchedulerFactory create(
      SchedulerModule.Companion module) {
    return new SchedulerModule_Companion_ProvideMainSchedulerFactory(module);
  }

  public static Scheduler provideMainScheduler(SchedulerModule.Companion instance) {
    // A null from the companion makes checkNotNull throw a NullPointerException with this message,
    // so injected code never sees null here.
    return Preconditions.checkNotNull(instance.provideMainScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
