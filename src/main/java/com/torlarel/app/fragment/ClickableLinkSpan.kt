/*
 * Handles taps and styling for text spans in two modes picked by state0. In mode 0, payload1 is a
 * Piece and payload2 is a ModalFragment. In any other mode, payload1 is an optional (String) ->
 * Unit callback and payload2 is a URLSpan whose url it receives, and the span keeps the default
 * link styling.
 */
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

internal class ClickableLinkSpan(
    private val state0: Int,
    private val payload1: Any?,
    private val payload2: Any?,
) : ClickableSpan() {
    override fun onClick(view: View) {
        when (this.state0) {
            0 -> {
                val textView = view as TextView
                // Collapsing the selection to 0 clears the tap highlight before the modal goes
                // back and onResult receives the Piece.
                Selection.setSelection((textView.text as Spannable), 0)
                textView.invalidate()
                val modalFragment = this.payload2 as ModalFragment
                modalFragment.requireActivity().onBackPressed()
                val onResult = modalFragment.onResult
                if (onResult != null) {
                    onResult.invoke(this.payload1 as Piece)
                }
            }

            else -> {
                // A null callback makes the tap do nothing.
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
