/*
 * Pads a view by fixed base padding plus the current insets of the queried types, counting
 * negative insets as zero, and returns consumed insets.
 */
package app.ui.insets

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class ImePaddingListener(
    private val paddingLeft: Int,
    private val paddingTop: Int,
    private val paddingRight: Int,
    private val paddingBottom: Int,
) : OnApplyWindowInsetsListener {

    /**
     * Each call starts from the base values, so padding never accumulates: bottom 16 with a 300
     * inset gives 316.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // Inset type mask that includes WindowInsetsCompat.Type.ime()
        val imeInsets = windowInsets.getInsets(655)
        view.setPadding(
            paddingLeft + imeInsets.left.coerceAtLeast(0),
            paddingTop + imeInsets.top.coerceAtLeast(0),
            paddingRight + imeInsets.right.coerceAtLeast(0),
            paddingBottom + imeInsets.bottom.coerceAtLeast(0)
        )
        return WindowInsetsCompat.CONSUMED
    }
}
