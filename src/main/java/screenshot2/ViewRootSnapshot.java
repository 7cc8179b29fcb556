/*
 * Immutable record of one window root: its view, its screen position read once at construction,
 * its bounds rectangle and its window layout params. collectViewRoots builds one for each root it
 * keeps.
 */
package screenshot2;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

/**
 * A window root view with its screen position, bounds and layout params.
 */
public final class ViewRootSnapshot {
    public final View view;
    public final int x;
    public final int y;
    public final Rect bounds;
    public final WindowManager.LayoutParams layoutParams;

    public ViewRootSnapshot(View view, Rect bounds, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        final int[] xy = new int[2];
        // The position is read again here, separately from the bounds passed in.
        view.getLocationOnScreen(xy);
        this.x = xy[0];
        this.y = xy[1];
        this.bounds = bounds;
        this.layoutParams = layoutParams;
    }
}
