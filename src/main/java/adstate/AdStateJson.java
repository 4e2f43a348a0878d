/*
 * Builds an ad view's state by passing straight to ViewStateJson.build, so ad and plain view
 * states carry the same four keys.
 */
package adstate;

import org.json.JSONObject;

import viewstate.ViewStateJson;

public final class AdStateJson {
  /**
   * An ad view's state: its position and size, as for any view.
   */
  public static JSONObject build(int x, int y, int width, int height) {
    return ViewStateJson.build(x, y, width, height);
  }
}
