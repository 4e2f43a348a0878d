/*
 * Checks two parts of app.core. DispatchRunnable hands an int to a target chosen by a kind number
 * from 0 to 4. The default ViewingConditions have their derived fields compared against fixed
 * figures.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.applovin.impl.adview.b_2;
import com.applovin.impl.adview.q_2;
import com.applovin.impl.sdk.i_2;
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;

import org.junit.Test;

public class CoreTest {
    @Test
    public void dispatchHandsItsArgumentToItsTargetByKind() {
        int[] received = {0};
        // Kind 0 sends to an IntReceiver; the one-element array lets the lambda record the value
        // it was given.
        new DispatchRunnable(7, 0, (data.IntReceiver) value -> received[0] = value).run();
        b_2 adView = new b_2();
        new DispatchRunnable(8, 1, adView).run();
        q_2 controller = new q_2();
        new DispatchRunnable(9, 2, controller).run();
        i_2.a_2 task = new i_2.a_2();
        new DispatchRunnable(10, 3, task).run();
        MaxAdPlacer placer = new MaxAdPlacer();
        new DispatchRunnable(11, 4, placer).run();

        // The values 7 to 11 are all different, so a match shows each kind reached its own target
        // and no other.
        assertArrayEquals(new int[] {7, 8, 9, 10, 11}, new int[] {received[0], adView.value, controller.value, task.value, placer.value});
    }

    @Test
    public void defaultViewingConditionsAreThoseOfAMidGreyBackgroundUnderD65() {
        ViewingConditions conditions = ViewingConditions.DEFAULT;

        // The tolerances are 0.001, and 0.01 for brightness, so a change to any constant behind
        // these figures shows up here.
        assertEquals(0.1842f, conditions.adaptingLuminance, 0.001f);
        assertEquals(1.0169f, conditions.backgroundInduction, 0.001f);
        assertEquals(1.0169f, conditions.chromaticInduction, 0.001f);
        assertEquals(0.69f, conditions.discountFactor, 0.001f);
        assertEquals(1.909f, conditions.achromaticWhite, 0.001f);
        assertEquals(0.3884f, conditions.backgroundRatio, 0.001f);
        assertEquals(0.7894f, conditions.fourthRootN, 0.001f);
        assertEquals(29.98f, conditions.brightness, 0.01f);
        assertArrayEquals(new float[] {1.0211f, 0.9862f, 0.9340f}, conditions.whitePoint, 0.001f);
    }
}
