// Stand-in for an AppLovin SDK internal (an ad service, not rebuilt here): keeps the value handed to it.
package com.applovin.impl.sdk;

public class i_2 {
    public static class a_2 {
        public int value;
    }

    public static void b(a_2 target, int value) {
        target.value = value;
    }
}
