/*
 * Supplies the IO Scheduler from a SchedulerModule.Companion instance kept since construction.
 * get() forwards to the static provideIoScheduler, which asks the companion and refuses a null
 * result.
 */
package com.obtaro.volta.utils.scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulerModule_Companion_ProvideIoSchedulerFactory implements Factory<Scheduler> {
  private final SchedulerModule.Companion module;

  public SchedulerModule_Companion_ProvideIoSchedulerFactory(SchedulerModule.Companion module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideIoScheduler(module);
  }

  public static SchedulerModule_Companion_ProvideIoSchedulerFactory create(
      SchedulerModule.Companion module) {
    return new SchedulerModule_Companion_ProvideIoSchedulerFactory(module);
  }

  public static Scheduler provideIoScheduler(SchedulerModule.Companion instance) {
    // If the companion returns null, checkNotNull throws a NullPointerException carrying this
    // message instead of handing null to injected code.
    return Preconditions.checkNotNull(instance.provideIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
