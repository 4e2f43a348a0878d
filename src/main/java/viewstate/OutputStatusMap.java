/*
 * Indexed by Ordinals.ordinal, so index 0 holds status 1 and index 1 holds status 2.
 */
package viewstate;

/**
 * Maps an output status's ordinal to its case: 1 for no output device, 2 for unknown.
 */
public final class OutputStatusMap {
  public static final int[] values = {1, 2};
}
