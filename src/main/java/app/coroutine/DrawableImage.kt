/*
 * Wraps a Drawable as a non-shareable ImageItem. It estimates its size at four bytes per pixel
 * from DrawableSizes, and the drawable draws itself within its own bounds.
 */
package app.coroutine

import android.graphics.Canvas
import android.graphics.drawable.Drawable

import imagesupport.DrawableSizes

class DrawableImage(val drawable: Drawable) : ImageItem {
    /**
     * A negative product, such as width -1 by height 10 giving -40, is reported as 0.
     */
    override val byteCount get() = (DrawableSizes.width(drawable) * 4L * DrawableSizes.height(drawable)).takeIf { it >= 0 } ?: 0L
    override val height get() = DrawableSizes.height(drawable)
    override val width get() = DrawableSizes.width(drawable)
    override val isShareable get() = false

    override fun draw(canvas: Canvas) {
        drawable.draw(canvas)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is DrawableImage && drawable == other.drawable
    }

    override fun hashCode(): Int = drawable.hashCode() * 31 + false.hashCode()

    override fun toString(): String = "DrawableImage(drawable=$drawable, shareable=false)"
}
