/*
 * Shares one mutable status across the app; Ordinals.ordinal turns it into an index into
 * OutputStatusMap.values.
 */
package device;

/**
 * The last reported state of the output device: 1 when none is connected, 2 when unknown.
 */
public final class OutputDeviceState {
  public static int status = 2;
}
