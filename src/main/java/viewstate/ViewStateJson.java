/*
 * Builds the x, y, width and height object that every view state starts from; AdStateJson reuses
 * it, and the walkers nest such objects under childViews.
 */
package viewstate;

import org.json.JSONException;
import org.json.JSONObject;

import util.Utils;

public final class ViewStateJson {
  /**
   * A view's state: its position and size.
   */
  public static JSONObject build(int x, int y, int width, int height) {
    JSONObject state = new JSONObject();
    try {
      state.put("x", x);
      state.put("y", y);
      state.put("width", width);
      state.put("height", height);
    } catch (JSONException e) {
      // The object is still returned after an error, holding whichever keys were set before it.
      Utils.logError("Error with creating viewStateObject");
    }
    return state;
  }
}
