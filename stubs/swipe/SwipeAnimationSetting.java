// Stand-in for the card stack library's swipe animation setting (not served by any registry here).
package swipe;

import android.view.animation.Interpolator;

import cardstack.SwipeDirection;

/**
 * How a swipe started from code runs: its direction, duration in milliseconds and interpolator.
 * The fourth constructor argument, which callers pass as null, is not used.
 */
public final class SwipeAnimationSetting {
    public final SwipeDirection direction;
    public final int duration;
    public final Interpolator interpolator;

    public SwipeAnimationSetting(SwipeDirection direction, int duration, Interpolator interpolator, Object unused) {
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
    }
}
