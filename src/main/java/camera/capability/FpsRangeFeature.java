/*
 * Feature for the FPS_RANGE key whose only constructor sets both minFps and maxFps to 60.
 */
package camera.capability;

import android.util.Range;

import effects.Feature;

public final class FpsRangeFeature extends Feature {
    /**
     * Shared constant range of 30 to 30, independent of each instance's minFps and maxFps.
     */
    public static final Range fixedFpsRange = new Range(30, 30);
    public final FeatureKey key;
    public final int maxFps;
    public final int minFps;

    public FpsRangeFeature() {
        this.minFps = 60;
        this.maxFps = 60;
        this.key = FeatureKey.FPS_RANGE;
    }

    @Override // effects.Feature
    public FeatureKey getKey() {
        return this.key;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("FpsRangeFeature(minFps=");
        sb.append(this.minFps);
        sb.append(", maxFps=");
        return android.support.v4.media.session.a_2.t(sb, this.maxFps, ')');
    }
}
