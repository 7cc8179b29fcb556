/*
 * Gives a ShapeDrawable a five-colour vertical linear gradient, built anew for each size the
 * drawable reports.
 */
package app.ui.widgets;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    public final int color0;
    public final int color1;
    public final int color2;
    public final int color3;
    public final int color4;

    public GradientShaderFactory(int color0, int color1, int color2, int color3, int color4) {
        this.color0 = color0;
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
    }

    @Override
    public final Shader resize(int width, int height) {
        // Colour stops sit at 0, 20, 50, 80 and 100 % of the height, so height 200 puts color1 at
        // y 40, color2 at 100 and color3 at 160. CLAMP extends the end colours past the gradient
        // line.
        float halfWidth = width / 2f;
        // Vertical gradient through the horizontal centre.
        return new LinearGradient(halfWidth, 0, halfWidth, height,
                new int[]{color0, color1, color2, color3, color4},
                new float[]{0f, 0.2f, 0.5f, 0.8f, 1.0f},
                Shader.TileMode.CLAMP);
    }
}
