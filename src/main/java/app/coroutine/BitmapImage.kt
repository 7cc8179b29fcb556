/*
 * Wraps a Bitmap as a shareable ImageItem. Its size comes from the bitmap's allocation, drawing
 * places it unscaled at the canvas origin, and equality depends only on the wrapped bitmap.
 */
package app.coroutine

import android.graphics.Bitmap
import android.graphics.Canvas

import compat.PlatformCompat

class BitmapImage(val bitmap: Bitmap) : ImageItem {
    override val byteCount get() = PlatformCompat.allocationByteCount(bitmap)
    override val height get() = bitmap.height
    override val width get() = bitmap.width
    override val isShareable get() = true

    override fun draw(canvas: Canvas) {
        canvas.drawBitmap(bitmap, 0f, 0f, null)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is BitmapImage && bitmap == other.bitmap
    }

    /**
     * Adds the fixed shareable flag, matching the hash form DrawableImage uses.
     */
    override fun hashCode(): Int = bitmap.hashCode() * 31 + true.hashCode()

    override fun toString(): String = "BitmapImage(bitmap=$bitmap, shareable=true)"
}
