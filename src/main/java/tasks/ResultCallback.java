/*
 * Receives a finished task's result as an untyped Object; FailureCallback handles failure.
 */
package tasks;

public interface ResultCallback {
  void onCompleted(Object result);
}
