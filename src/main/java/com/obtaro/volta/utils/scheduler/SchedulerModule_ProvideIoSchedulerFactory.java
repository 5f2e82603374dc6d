/*
 * Supplies the IO Scheduler from the static SchedulerModule.provideIoScheduler and needs no module
 * instance. A null result is rejected with a NullPointerException.
 */
package com.obtaro.volta.utils.scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulerModule_ProvideIoSchedulerFactory implements Factory<Scheduler> {
  @Override
  public Scheduler get() {
    return provideIoScheduler();
  }

  public static SchedulerModule_ProvideIoSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Scheduler provideIoScheduler() {
    return Preconditions.checkNotNull(SchedulerModule.provideIoScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Class initialization of this holder runs once, when create() first reads it, so all callers
   * share one factory.
   */
  private static final class InstanceHolder {
    private static final SchedulerModule_ProvideIoSchedulerFactory INSTANCE = new SchedulerModule_ProvideIoSchedulerFactory();
  }
}
