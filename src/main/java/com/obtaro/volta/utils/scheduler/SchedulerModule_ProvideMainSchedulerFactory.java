/*
 * Supplies the main Scheduler from the static SchedulerModule.provideMainScheduler with no module
 * instance. A null result is rejected with a NullPointerException.
 */
package com.obtaro.volta.utils.scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulerModule_ProvideMainSchedulerFactory implements Factory<Scheduler> {
  @Override
  public Scheduler get() {
    return provideMainScheduler();
  }

  public static SchedulerModule_ProvideMainSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Scheduler provideMainScheduler() {
    return Preconditions.checkNotNull(SchedulerModule.provideMainScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * This holder is initialized once, when create() first reads it, so every caller gets the same
   * factory object.
   */
  private static final class InstanceHolder {
    private static final SchedulerModule_ProvideMainSchedulerFactory INSTANCE = new SchedulerModule_ProvideMainSchedulerFactory();
  }
}
