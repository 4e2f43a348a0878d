/*
 * Offers one shared instance, DEFAULT, that PoolCore can be built with.
 */
package task;

/**
 * Where a pool's work runs; DEFAULT is the shared one.
 */
public final class Scheduler {
  public static final Scheduler DEFAULT = new Scheduler();
}
