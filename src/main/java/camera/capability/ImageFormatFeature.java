/*
 * Feature for the IMAGE_FORMAT key that carries a fixed output format code of 1.
 */
package camera.capability;

import effects.Feature;

public final class ImageFormatFeature extends Feature {
    public final int imageCaptureOutputFormat = 1;
    public final FeatureKey key = FeatureKey.IMAGE_FORMAT;

    @Override // effects.Feature
    public FeatureKey getKey() {
        return this.key;
    }

    public String toString() {
        int i = this.imageCaptureOutputFormat;
        // Names 0 as JPEG, 1 as JPEG_R and any other code as UNDEFINED(code). With the final value
        // 1, this always names JPEG_R.
        String str = i != 0 ? i != 1 ? "UNDEFINED(" + i + ")" : "JPEG_R" : "JPEG";
        StringBuilder sb = new StringBuilder();
        sb.append("ImageFormatFeature(imageCaptureOutputFormat=");
        return android.support.v4.media.session.a_2.u(sb, str, ')');
    }
}
