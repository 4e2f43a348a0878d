/*
 * Holds a fixed set of colour adaptation parameters, with one shared DEFAULT built once in the
 * static initializer from the reference white, the adaptation matrix and the background luminance
 * that Utils supplies. The initializer projects the white point through the matrix to three
 * channel values. From those it derives a clamped adaptation degree, per-channel gains, a
 * luminance level and background-dependent factors. It passes them by position to the constructor,
 * which only stores them.
 */
package app.core;

import util.Utils;

public final class ViewingConditions {
    public static final ViewingConditions DEFAULT;
    public final float achromaticWhite;
    public final float adaptingLuminance;
    public final float backgroundInduction;
    public final float backgroundRatio;
    public final float brightness;
    public final float chromaticInduction;
    public final float discountFactor;
    public final float fourthRootN;
    public final float surroundFactor;
    public final float[] whitePoint;

    // Default conditions derived from the shared reference white and background luminance.
    static {
        float[] referenceWhite = Utils.whitePoint;
        float luminance = (float) (Utils.backgroundLuminance() * 63.66197723675813d / 100.0d);
        float[][] matrix = Utils.adaptationMatrix;
        float whiteX = referenceWhite[0];
        float[] row0 = matrix[0];
        // Each channel is the dot product of one matrix row with the white point (X, Y, Z).
        float redX = (row0[0] * whiteX) + 0.0f;
        float whiteY = referenceWhite[1];
        float redXY = redX + (row0[1] * whiteY);
        float whiteZ = referenceWhite[2];
        float red = redXY + (row0[2] * whiteZ);
        float[] row1 = matrix[1];
        float greenX = (row1[0] * whiteX) + 0.0f;
        float green = greenX + (row1[1] * whiteY) + (row1[2] * whiteZ);
        float[] row2 = matrix[2];
        float blueX = (whiteX * row2[0]) + 0.0f;
        float blue = blueX + (row2[1] * whiteY) + (row2[2] * whiteZ);
        // The test 1.0f >= 0.9f is always true, so surround is always 0.59 + 0.100000046, about
        // 0.69.
        float surround = 1.0f >= 0.9f ? 0.59f + 0.100000046f : 0.525f + 0.12999998f;
        float degree = (1.0f - (((float) Math.exp(((-luminance) - 42.0f) / 92.0f)) * 0.2777778f)) * 1.0f;
        // Clamps the degree to [0, 1], so the per-channel blend below never extrapolates.
        if (degree > 1.0f) {
            degree = 1.0f;
        } else if (degree < 0.0f) {
            degree = 0.0f;
        }
        // Each gain blends 100/channel with 1 by the degree. With degree 1 a channel of 50 gets
        // gain 2, and with degree 0 every gain is 1.
        float[] rgbD = {((100.0f / red) * degree) + 1.0f - degree, ((100.0f / green) * degree) + 1.0f - degree, ((100.0f / blue) * degree) + 1.0f - degree};
        float scaledLuminance = luminance * 5.0f;
        // k = 1/(5L + 1), so a luminance of 0 gives k = 1 and k4 = 1, and the level then reduces
        // to the luminance itself.
        float k = 1.0f / (scaledLuminance + 1.0f);
        float k4 = k * k * k * k;
        float oneMinusK4 = 1.0f - k4;
        float luminanceLevel = (oneMinusK4 * 0.1f * oneMinusK4 * ((float) Math.cbrt(luminance * 5.0d))) + (k4 * luminance);
        float ratio = Utils.backgroundLuminance() / referenceWhite[1];
        float exponent = ((float) Math.sqrt(ratio)) + 1.48f;
        float induction = 0.725f / (float) Math.pow(ratio, 0.2d);
        float[] adapted = {(float) Math.pow(((rgbD[0] * luminanceLevel) * red) / 100.0d, 0.42d), (float) Math.pow(((rgbD[1] * luminanceLevel) * green) / 100.0d, 0.42d), (float) Math.pow(((rgbD[2] * luminanceLevel) * blue) / 100.0d, 0.42d)};
        // Maps each adapted value a to 400a/(a + 27.13). This rises from 0 toward 400 but never
        // reaches it; for example, a = 27.13 gives 200.
        float[] responses = {(adapted[0] * 400.0f) / (adapted[0] + 27.13f), (adapted[1] * 400.0f) / (adapted[1] + 27.13f), (adapted[2] * 400.0f) / (adapted[2] + 27.13f)};
        // The arguments land by position. The field adaptingLuminance gets the background ratio,
        // brightness gets the weighted response sum, both induction fields get the same induction
        // value, discountFactor gets the surround, surroundFactor gets 1, whitePoint gets the
        // gains, backgroundRatio gets the luminance level, fourthRootN gets its fourth root, and
        // achromaticWhite gets the exponent.
        DEFAULT = new ViewingConditions(ratio, ((responses[2] * 0.05f) + (responses[1] + (responses[0] * 2.0f))) * induction, induction, induction, surround, 1.0f, rgbD, luminanceLevel, (float) Math.pow(luminanceLevel, 0.25d), exponent);
    }

    public ViewingConditions(float adaptingLuminance, float brightness, float backgroundInduction, float chromaticInduction, float discountFactor, float surroundFactor, float[] whitePoint, float backgroundRatio, float fourthRootN, float achromaticWhite) {
        this.adaptingLuminance = adaptingLuminance;
        this.brightness = brightness;
        this.backgroundInduction = backgroundInduction;
        this.chromaticInduction = chromaticInduction;
        this.discountFactor = discountFactor;
        this.surroundFactor = surroundFactor;
        this.whitePoint = whitePoint;
        this.backgroundRatio = backgroundRatio;
        this.fourthRootN = fourthRootN;
        this.achromaticWhite = achromaticWhite;
    }
}
