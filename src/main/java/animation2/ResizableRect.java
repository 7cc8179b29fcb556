/*
 * A float rectangle that also records which horizontal and vertical sides a resize started and
 * ended on, plus four corner points and locked and visible flags. It is serializable. copyFrom
 * either copies every field from another instance or resets them all to zeros, null sides,
 * unlocked and visible.
 */
package animation2;

import android.graphics.PointF;
import android.graphics.RectF;

import java.io.Serializable;

public final class ResizableRect extends RectF implements Serializable {
    public HorizontalSide startHorizontal;
    public VerticalSide startVertical;
    public HorizontalSide endHorizontal;
    public VerticalSide endVertical;
    public PointF topLeft;
    public PointF topRight;
    public PointF bottomRight;
    public PointF bottomLeft;
    public boolean locked;
    public boolean visible;

    /**
     * Corner points are allocated here because copyFrom writes into them with set instead of
     * replacing them.
     */
    public ResizableRect() {
        topLeft = new PointF();
        topRight = new PointF();
        bottomRight = new PointF();
        bottomLeft = new PointF();
        locked = false;
        visible = true;
    }

    /**
     * Copies all values from {@code source}, or resets to defaults when it is null.
     */
    public final void copyFrom(ResizableRect source) {
        if (source == null) {
            left = top = right = bottom = 0.0f;
            startHorizontal = endHorizontal = null;
            startVertical = endVertical = null;
            topLeft.set(0.0f, 0.0f);
            topRight.set(0.0f, 0.0f);
            bottomRight.set(0.0f, 0.0f);
            bottomLeft.set(0.0f, 0.0f);
            locked = false;
            visible = true;
        } else {
            left = source.left;
            top = source.top;
            right = source.right;
            bottom = source.bottom;
            startHorizontal = source.startHorizontal;
            startVertical = source.startVertical;
            endHorizontal = source.endHorizontal;
            endVertical = source.endVertical;
            // Corners are copied by value, so the two rects never share PointF objects and later
            // edits to one leave the other unchanged.
            topLeft.set(source.topLeft);
            topRight.set(source.topRight);
            bottomRight.set(source.bottomRight);
            bottomLeft.set(source.bottomLeft);
            locked = source.locked;
            visible = source.visible;
        }
    }

    // Constructor from ResizableRect
    public ResizableRect(ResizableRect source) {
        // The points must exist before copyFrom runs, or it would call set on null; a null source
        // leaves the reset defaults in place.
        topLeft = new PointF();
        topRight = new PointF();
        bottomRight = new PointF();
        bottomLeft = new PointF();
        locked = false;
        visible = true;
        copyFrom(source);
    }

    // Constructor from coordinates
    public ResizableRect(float left, float top, float right, float bottom) {
        this();
        set(left, top, right, bottom);
    }
}
