/*
 * A Handler callback that returns false for every message code except 0 and 1. For those two codes
 * it checks message.obj against null and then throws.
 */
package app.legacy;

import common.Checks;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
  @Override
  public final boolean handleMessage(Message message) {
    int what = message.what;
    if (what == 0) {
      Checks.checkNotNull(message.obj);
    } else if (what != 1) {
      return false;
    } else {
      Checks.checkNotNull(message.obj);
    }
    throw null;
  }
}
