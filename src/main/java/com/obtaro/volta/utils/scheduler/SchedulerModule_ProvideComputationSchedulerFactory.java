/*
 * Supplies the computation Scheduler straight from the static
 * SchedulerModule.provideComputationScheduler, with no module instance. create() hands out one
 * shared factory object.
 */
package com.obtaro.volta.utils.scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulerModule_ProvideComputationSchedulerFactory implements Factory<Scheduler> {
  @Override
  public Scheduler get() {
    return provideComputationScheduler();
  }

  public static SchedulerModule_ProvideComputationSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Scheduler provideComputationScheduler() {
    return Preconditions.checkNotNull(SchedulerModule.provideComputationScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder's class initialization runs once, on the first create() call, so every create()
   * call returns the same factory.
   */
  private static final class InstanceHolder {
    private static final SchedulerModule_ProvideComputationSchedulerFactory INSTANCE = new SchedulerModule_ProvideComputationSchedulerFactory();
  }
}
