/*
 * Returns its argument unchanged, or throws a NullPointerException with no message when it is
 * null.
 */
package common;

public final class Checks {
  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }
}
