package app.insets

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * A listener that applies insets to a view's padding.
 *
 * @param left The additional left padding to apply.
 * @param top The additional top padding to apply.
 * @param right The additional right padding to apply.
 * @param bottom The additional bottom padding to apply.
 * @param insetType The type of insets to use, defined in [WindowInsetsCompat.Type].
 * @param consumeTop If `true`, adds the top inset to the top padding.
 * @param consumeBottom If `true`, adds the bottom inset to the bottom padding.
 * @param onInsetsApplied A callback function to be called with the insets of [insetType].
 */
internal class InsetsPaddingListener(
    private val insetType: Int,
    private val left: Int,
    private val top: Int,
    private val consumeTop: Boolean,
    private val right: Int,
    private val bottom: Int,
    private val consumeBottom: Boolean,
    private val onInsetsApplied: ((Insets) -> (Unit))?,
) : OnApplyWindowInsetsListener {
    /**
     * Padding is set to base plus inset on every dispatch, so repeated inset passes replace the
     * padding instead of adding to it.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val inset = insets.getInsets(insetType)
        // Negative insets clamp to 0. Left and right always apply, while top and bottom apply only
        // when their flags are set; with top = 8, inset.top = 24 and consumeTop, top padding is
        // 32.
        val left = inset.left.let { if (it < 0) 0 else it }
        val top = if (consumeTop) inset.top.let { if (it < 0) 0 else it } else 0
        val right = inset.right.let { if (it < 0) 0 else it }
        val bottom = if (consumeBottom) inset.bottom.let { if (it < 0) 0 else it } else 0
        v.setPadding(
            this.left + left,
            this.top + top,
            this.right + right,
            this.bottom + bottom,
        )
        // The callback gets the unclamped insets, including top and bottom even when they were not
        // applied.
        onInsetsApplied?.invoke(inset)
        // Returning CONSUMED stops child views from receiving these insets.
        return WindowInsetsCompat.CONSUMED
    }
}
