// Stand-in for the card stack library's settings (not served by any registry here).
package stack;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.List;

import cardstack.SwipeDirection;
import swipe.SwipeAnimationSetting;

public final class StackSettings {
    public int stackFrom;
    public int visibleCount = 1;
    public float translationInterval;
    public float scaleInterval = 1.0f;
    public float swipeThreshold = 0.3f;
    public float maxDegree;
    public List<SwipeDirection> directions = SwipeDirection.HORIZONTAL;
    public boolean canScrollHorizontal = true;
    public boolean canScrollVertical = true;
    public int swipeMode;
    public Interpolator overlayInterpolator = new LinearInterpolator();
    public SwipeAnimationSetting swipeAnimationSetting =
            new SwipeAnimationSetting(SwipeDirection.Right, 200, new AccelerateInterpolator(), null);
}
