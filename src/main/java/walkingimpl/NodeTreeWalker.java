/*
 * Mirrors ChildTreeWalker for the node interfaces. It gets a node's state, attaches it under the
 * parent's childViews and asks the processor to continue, passing itself back so the walk recurses
 * depth first.
 */
package walkingimpl;

import android.view.View;

import org.json.JSONObject;

import util.Utils;

import walking.NodeVisitor;
import walking.ViewNodeProcessor;

public final class NodeTreeWalker implements NodeVisitor {
  /**
   * Takes the view's state from the processor, adds it to the parent state and goes on into the
   * view's children.
   */
  public void visitNode(View view, ViewNodeProcessor processor, JSONObject parentState, boolean forwarded) {
    JSONObject state = processor.getState(view);
    Utils.addChildState(parentState, state);
    // topLevel is false below the root, while forwarded passes through unchanged.
    processor.processNodeChildren(view, state, this, false, forwarded);
  }
}
