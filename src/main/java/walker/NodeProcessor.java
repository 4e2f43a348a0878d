/*
 * Gives a view's state object and is asked to go on into that view's children with the visitor and
 * flags passed.
 */
package walker;

import android.view.View;

import org.json.JSONObject;

public interface NodeProcessor {
  JSONObject getState(View view);

  void processChildren(View view, JSONObject state, ChildVisitor visitor, boolean topLevel, boolean forwarded);
}
