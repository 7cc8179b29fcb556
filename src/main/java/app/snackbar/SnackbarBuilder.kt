package app.snackbar

import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/** A material Snackbar as the screens build it: made, given its action, anchor and wrapping text, then shown. */
class SnackbarBuilder private constructor(@JvmField val snackbar: Snackbar) {
    companion object {
        @JvmStatic
        fun make(view: View, text: CharSequence?, duration: Int) = SnackbarBuilder(Snackbar.make(view, text ?: "", duration))
    }

    fun setAction(text: CharSequence?, listener: View.OnClickListener?) = apply { snackbar.setAction(text, listener) }

    /** Lets a long message wrap over several lines instead of being cut. */
    fun prepare() = apply { snackbar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = 5 }

    fun applyDefaults() = prepare()

    fun setAnchor(view: View) = apply { snackbar.anchorView = view }

    fun show() = snackbar.show()
}
