/*
 * Takes a single int; CoreTest passes one as a lambda that stores the value.
 */
package data;

public interface IntReceiver {
  void receive(int value);
}
