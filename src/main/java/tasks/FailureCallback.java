/*
 * Receives the exception a failed task ended with; ResultCallback receives the other outcome.
 */
package tasks;

public interface FailureCallback {
  void onFailure(Exception e);
}
