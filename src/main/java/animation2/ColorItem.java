package animation2;

import android.graphics.RectF;

/**
 * Holds one picker color's value, its drawn bounds and a selection flag.
 */
public final class ColorItem {
    public RectF bounds;
    public int color;
    public boolean selected;
}
