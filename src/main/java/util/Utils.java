/*
 * Gathers shared helpers: the UI mode manager handle, CAM16 colour constants, error logging under
 * the tag Utils, a parameter null check, and the JSON step that nests a child view's state.
 * ViewStateJson and FileStore log through logError, and both tree walkers call addChildState.
 */
package util;

import android.app.UiModeManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Utils {
  /** The device's UI mode manager, once known. */
  public static UiModeManager uiModeManager;

  /** The D65 reference white, in XYZ. */
  public static final float[] whitePoint = {95.047f, 100.0f, 108.883f};

  /** CAM16's matrix from XYZ to cone responses. */
  public static final float[][] adaptationMatrix = {
      {0.401288f, 0.650173f, -0.051461f},
      {-0.250268f, 1.204414f, 0.045854f},
      {-0.002079f, 0.048952f, 0.953127f}
  };

  /**
   * The relative luminance Y of a mid-grey background, L* = 50.
   */
  public static float backgroundLuminance() {
    // With L* = 50: Y = 100 × ((50 + 16) / 116)³ = 100 × 0.569³ ≈ 18.42.
    return (float) (100.0 * Math.pow((50.0 + 16.0) / 116.0, 3.0));
  }

  public static void logError(String message) {
    Log.e("Utils", message);
  }

  public static void checkParameterNotNull(Object value, String name) {
    if (value == null) {
      throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }
  }

  /**
   * Adds a child's state to its parent's "childViews".
   */
  public static void addChildState(JSONObject parentState, JSONObject childState) {
    try {
      // optJSONArray gives null both when the key is absent and when it holds a non-array, and
      // either way a new array is put in its place. Children keep the order in which they were
      // added.
      JSONArray children = parentState.optJSONArray("childViews");
      if (children == null) {
        children = new JSONArray();
        parentState.put("childViews", children);
      }
      children.put(childState);
    } catch (JSONException e) {
      // A failure shows only in the log; the parent keeps whatever it held before.
      logError("Error with adding child state");
    }
  }
}
