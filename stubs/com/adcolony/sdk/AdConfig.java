// Stand-in for AdColony's ad configuration (an ad service, not rebuilt here): holds the style entries it was given.
package com.adcolony.sdk;

import org.json.JSONObject;

public class AdConfig {
    private final JSONObject style;

    public AdConfig(JSONObject style) {
        this.style = style;
    }

    public JSONObject style() {
        return style;
    }
}
