/*
 * Gives a view's state object and is asked to go on into that view's child nodes with the visitor
 * and flags passed.
 */
package walking;

import android.view.View;

import org.json.JSONObject;

public interface ViewNodeProcessor {
  JSONObject getState(View view);

  void processNodeChildren(View view, JSONObject state, NodeVisitor visitor, boolean topLevel, boolean forwarded);
}
