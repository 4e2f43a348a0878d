// Stand-in for an AppLovin SDK internal (an ad service, not rebuilt here): keeps the value handed to it.
package com.applovin.impl.adview;

public class q_2 {
    public int value;

    public static void d(q_2 target, int value) {
        target.value = value;
    }
}
