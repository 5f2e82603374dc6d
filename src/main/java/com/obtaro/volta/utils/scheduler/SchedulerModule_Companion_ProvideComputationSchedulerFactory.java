/*
 * Supplies the computation Scheduler from a SchedulerModule.Companion instance held since
 * construction. get() delegates to the static provideComputationScheduler, which calls the
 * companion and rejects a null result.
 */
package com.obtaro.volta.utils.scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulerModule_Companion_ProvideComputationSchedulerFactory implements Factory<Scheduler> {
  private final SchedulerModule.Companion module;

  public SchedulerModule_Companion_ProvideComputationSchedulerFactory(
      SchedulerModule.Companion module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideComputationScheduler(module);
  }

  public static SchedulerModule_Companion_ProvideComputationSchedulerFactory create(
      SchedulerModule.Companion module) {
    return new SchedulerModule_Companion_ProvideComputationSchedulerFactory(module);
  }

  public static Scheduler provideComputationScheduler(SchedulerModule.Companion instance) {
    // checkNotNull throws a NullPointerException with this message if the companion returns null,
    // so callers never receive a null Scheduler.
    return Preconditions.checkNotNull(instance.provideComputationScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
