// Stand-in for AdColony's configuration helpers (an ad service, not rebuilt here).
package com.adcolony.sdk;

import org.json.JSONObject;

public class ConfigUtils {
    /** The style's entry for the key, empty when absent. */
    public static String optString(JSONObject style, String key) {
        return style.optString(key);
    }
}
