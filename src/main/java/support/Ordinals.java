/*
 * Converts a 1-based output status to a 0-based index: status 2 gives 1, and
 * OutputStatusMap.values[1] is 2 again.
 */
package support;

public final class Ordinals {
  /**
   * The position of an output status (numbered from 1) among the statuses.
   */
  public static int ordinal(int status) {
    return status - 1;
  }
}
