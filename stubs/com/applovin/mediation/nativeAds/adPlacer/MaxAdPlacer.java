// Stand-in for an AppLovin SDK internal (an ad service, not rebuilt here): keeps the value handed to it.
package com.applovin.mediation.nativeAds.adPlacer;

public class MaxAdPlacer {
    public int value;

    public static void a(MaxAdPlacer target, int value) {
        target.value = value;
    }
}
