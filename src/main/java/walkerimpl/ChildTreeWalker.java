/*
 * Carries a view-tree walk one level down. For each child it gets the child's state, attaches it
 * under the parent's childViews and asks the processor to continue, passing itself back so the
 * walk recurses depth first.
 */
package walkerimpl;

import android.view.View;

import org.json.JSONObject;

import util.Utils;

import walker.ChildVisitor;
import walker.NodeProcessor;

public final class ChildTreeWalker implements ChildVisitor {
  /**
   * Takes the view's state from the processor, adds it to the parent state and goes on into the
   * view's children.
   */
  public void visitChild(View view, NodeProcessor processor, JSONObject parentState, boolean forwarded) {
    JSONObject state = processor.getState(view);
    Utils.addChildState(parentState, state);
    // topLevel is false at every level below the root, while forwarded passes through unchanged.
    processor.processChildren(view, state, this, false, forwarded);
  }
}
