/*
 * Supplies an animation curve that is 0 at time 0 and swings about 1, settling as the exponential
 * term decays; a smaller amplitude damps faster. For example, amplitude 0.2, frequency 20 and time
 * 1 give 1 - e^-5 × cos 20 ≈ 1 - 0.0067 × 0.408 ≈ 0.997.
 */
package animation;

import android.view.animation.Interpolator;

/**
 * A damped swing that settles at 1: 1 - e^(-t / amplitude) * cos(frequency * t).
 */
public final class BounceAnimationInterpolator implements Interpolator
{
    public final double amplitude;
    public final double frequency;

    public BounceAnimationInterpolator(double amplitude, double frequency)
    {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time)
    {
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
