// Stand-in for an AppLovin SDK internal (an ad service, not rebuilt here): keeps the value handed to it.
package com.applovin.impl.adview;

public class b_2 {
    public int value;

    public static void q(b_2 target, int value) {
        target.value = value;
    }
}
