/*
 * Draws a whole-pixel region of a bitmap, starting at its top-left corner, scaled to the current
 * draw area. It overrides setAlpha and setColorFilter to return true, so Painter.draw never opens
 * a layer for them. Instead, the stored alpha2 and colorFilter2 go straight into the image draw
 * call.
 */
package painter

import android.support.v4.media.session.a_2
import drawing.DrawScope
import graphics.BitmapImage
import graphics.ColorFilter
import app.support2.IntSizeUtil
import units.IntOffset
import units.IntSize

class BitmapPainter(
    val image: BitmapImage,
    val srcSize: Long
) : Painter() {
    val size: Long
    var alpha2: Float = 1.0f
    var colorFilter2: ColorFilter? = null
    var filterQuality: Int = 1

    init {
        // srcSize packs the width into the high 32 bits and the height into the low 32 bits
        val width = (srcSize shr 32).toInt()
        val height = (srcSize and 0xffffffffL).toInt()
        // Throws IllegalArgumentException if the region is negative or larger than the bitmap; for
        // a 100×50 bitmap, a width of 120 fails.
        require(width >= 0 && height >= 0 && width <= image.bitmap.width && height <= image.bitmap.height)
        size = srcSize
    }

    override fun setAlpha(alpha: Float): Boolean {
        alpha2 = alpha
        return true
    }

    override fun setColorFilter(colorFilter: ColorFilter?): Boolean {
        colorFilter2 = colorFilter
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Alpha and color filter are not compared, so painters that differ only in those are
        // equal.
        if (other !is BitmapPainter) return false
        if (image != other.image) return false
        if (!IntOffset.areEqual(0L, 0L)) return false
        if (!IntSize.areEqual(srcSize, other.srcSize)) return false
        if (filterQuality != other.filterQuality) return false

        return true
    }

    /**
     * Converts the packed integer size into the packed float size used by Painter.draw.
     */
    override val intrinsicSize: Long
        get() = IntSizeUtil.toSize(size)

    override fun hashCode(): Int {
        var result = a_2.e(a_2.e(image.hashCode() * 31, 31, 0L), 31, srcSize)
        // filterQuality is added unmultiplied after the other fields are mixed.
        result = filterQuality.hashCode() + result
        return result
    }

    /**
     * A draw area of 99.6×40.2 becomes a destination of 100×40.
     */
    override fun onDraw(scope: DrawScope) {
        // the draw area rounded to whole pixels, packed like srcSize
        val dstSize = (Math.round(Float.fromBits((scope.size shr 32).toInt())).toLong() shl 32) or
                (Math.round(Float.fromBits((scope.size and 0xffffffffL).toInt())).toLong() and 0xffffffffL)
        // 328 is the mask of parameters left at their default values
        DrawScope.drawImageWithDefaults(scope, image, srcSize, dstSize, alpha2, colorFilter2, filterQuality, 328)
    }

    /**
     * filterQuality 0 to 3 print as None, Low, Medium and High, and any other value prints as
     * Unknown; the default of 1 prints as Low.
     */
    override fun toString(): String {
        return "BitmapPainter(" +
                "image=$image, " +
                "srcOffset=${IntOffset.asString(0L)}, " +
                "srcSize=${IntSize.asString(srcSize)}, " +
                "filterQuality=${
                    when (filterQuality) {
                        0 -> "None"
                        1 -> "Low"
                        2 -> "Medium"
                        3 -> "High"
                        else -> "Unknown"
                    }
                }" +
                ")"
    }
}
