/*
 * Keeps one measured view weakly; ActiveSessions lists these, and the view may be collected while
 * the session still exists.
 */
package session;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A session that measures one view, held weakly.
 */
public final class MeasuredSession {
  public final WeakReference<View> viewRef;

  public MeasuredSession(View view) {
    viewRef = new WeakReference<>(view);
  }
}
