// Stand-in for AdColony's ad controller (an ad service, not rebuilt here): keeps the background applied to it.
package com.adcolony.sdk;

public class AdController {
    public String background;

    public static void applyBackground(AdController controller, String value) {
        controller.background = value;
    }
}
