/*
 * Bundles the scheduler and time unit a connection pool needs, both fixed at construction;
 * Scheduler.DEFAULT is one shared scheduler it can be built with.
 */
package connection;

import java.util.concurrent.TimeUnit;

import task.Scheduler;

/**
 * A connection pool's core: the scheduler its upkeep runs on and the unit its keep-alive is
 * counted in.
 */
public final class PoolCore {
  public final Scheduler scheduler;
  public final TimeUnit timeUnit;

  public PoolCore(Scheduler scheduler, TimeUnit timeUnit) {
    this.scheduler = scheduler;
    this.timeUnit = timeUnit;
  }
}
