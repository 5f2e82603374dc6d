/*
 * Supplies the network Scheduler from the static SchedulerModule.provideNetworkScheduler and holds
 * no module instance. A null result triggers a NullPointerException.
 */
package com.obtaro.volta.utils.scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class SchedulerModule_ProvideNetworkSchedulerFactory implements Factory<Scheduler> {
  @Override
  public Scheduler get() {
    return provideNetworkScheduler();
  }

  public static SchedulerModule_ProvideNetworkSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Scheduler provideNetworkScheduler() {
    return Preconditions.checkNotNull(SchedulerModule.provideNetworkScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class is initialized once, on the first create() call, after which every create()
   * returns this single factory.
   */
  private static final class InstanceHolder {
    private static final SchedulerModule_ProvideNetworkSchedulerFactory INSTANCE = new SchedulerModule_ProvideNetworkSchedulerFactory();
  }
}
