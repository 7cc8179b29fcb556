/*
 * Precomputes 101 evenly spaced samples of an easing curve and answers position and slope queries
 * by looking them up. For each x = i/100, the static block bisects for the t where one cubic form
 * lands within 1e-5 of x. It then stores the other cubic form evaluated at that t. interpolate
 * reads the pair of samples on either side of its input.
 */
package animation.easing;

public abstract class Easing {
    /**
     * Indexed 0..100, where entry i holds the curve value at x = i/100 and the last entry is
     * forced to 1.
     */
    public static final float[] samples = new float[101];

    // Builds the spline tables by bisection; the lower bounds carry over between samples.
    static {
        float[] fArr2 = new float[101];
        float f = 0.0f;
        float f2 = 0.0f;
        for (int i = 0; i < 100; i++) {
            float f3 = i / 100.0f;
            float f4 = 1.0f;
            float f6;
            float f7;
            float f8;
            float f9;
            while (true) {
                // Midpoint of the current bracket. Each form is 3t(1-t)(a·t + b·(1-t)) + t^3,
                // which is 0 at t = 0 and 1 at t = 1, so an upper bound of 1 always brackets the
                // target.
                f6 = ((f4 - f) / 2.0f) + f;
                f7 = 1.0f - f6;
                f8 = f6 * 3.0f * f7;
                f9 = f6 * f6 * f6;
                float f10 = (((f6 * 0.35000002f) + (f7 * 0.175f)) * f8) + f9;
                // There is no iteration cap, so the loop ends only once the value is within 1e-5
                // of the target.
                if (Math.abs(f10 - f3) < 1.0E-5d) {
                    break;
                } else if (f10 > f3) {
                    f4 = f6;
                } else {
                    f = f6;
                }
            }
            // Evaluates the other cubic form at the t just found, turning the x lookup into a y
            // sample.
            samples[i] = (((f7 * 0.5f) + f6) * f8) + f9;
            float f11 = 1.0f;
            float f13;
            float f14;
            float f15;
            float f16;
            while (true) {
                f13 = ((f11 - f2) / 2.0f) + f2;
                f14 = 1.0f - f13;
                f15 = f13 * 3.0f * f14;
                f16 = f13 * f13 * f13;
                float f17 = (((f14 * 0.5f) + f13) * f15) + f16;
                if (Math.abs(f17 - f3) < 1.0E-5d) {
                    break;
                } else if (f17 > f3) {
                    f11 = f13;
                } else {
                    f2 = f13;
                }
            }
            fArr2[i] = (((f13 * 0.35000002f) + (f14 * 0.175f)) * f15) + f16;
        }
        fArr2[100] = 1.0f;
        samples[100] = 1.0f;
    }

    /**
     * Finds the bucket i = (int)(100·b). Below the last bucket, the slope is the rise between
     * samples i and i+1 over their 0.01 spacing, and the position comes from a_2.a applied to b,
     * the bucket start, that slope and samples[i]. For example, b = 0.257 gives i = 25 and slope =
     * (samples[26] − samples[25]) / 0.01. When i reaches 100 the result is (1, 0).
     */
    public static FlingResult interpolate(float f) {
        float f2 = 1.0f;
        float f6 = 0.0f;
        float b = kotlin.ranges.a_2.b(f, 0.0f, 1.0f);
        float f4 = 100.0f * b;
        int i = (int) f4;
        if (i < 100) {
            float f3 = i / 100.0f;
            int i2 = i + 1;
            float[] fArr = samples;
            float f5 = fArr[i];
            f6 = (fArr[i2] - f5) / ((i2 / 100.0f) - f3);
            f2 = android.support.v4.media.session.a_2.a(b, f3, f6, f5);
        }
        return new FlingResult(f2, f6);
    }
}
