package com.torlarel.app.fragment

import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.torlarel.app.dialog.Piece

/**
 * With state0 0, payload1 is a Piece (its tap waits with ModalFragment). Otherwise payload1 is an
 * optional (String) -> Unit and payload2 a URLSpan.
 */
internal class ClickableLinkSpan(
    private val state0: Int,
    private val payload1: Any?,
    private val payload2: Any?,
) : ClickableSpan() {
    override fun onClick(view: View) {
        when (this.state0) {
            // Kind 0 (a modal's selectable Piece, closing the ModalFragment) waits in
            // ClickableLinkSpanModalKind.kt with the ModalFragment it needs.
            else -> {
                val callback = this.payload1 as ((String) -> Unit)?
                if (callback != null) {
                    callback.invoke((this.payload2 as URLSpan).url)
                }
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        when (this.state0) {
            0 -> {
                // Piece color when given, white otherwise; never underlined
                ds.color = (this.payload1 as Piece).color?.let { Color.parseColor(it) } ?: -1
                ds.isUnderlineText = false
            }

            else -> super.updateDrawState(ds)
        }
    }
}
