/*
 * Keeps one ad view weakly, so a session listed in SessionRegistry does not by itself keep the
 * view reachable.
 */
package adsession;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * An ad session that tracks one ad view, held weakly.
 */
public final class TrackedAdSession {
  public final WeakReference<View> viewRef;

  public TrackedAdSession(View view) {
    viewRef = new WeakReference<>(view);
  }
}
