package app.util

import android.content.Context

/** Converts density-independent pixels to pixels on the device's screen. */
object DimensionUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float = dp * context.resources.displayMetrics.density
}
