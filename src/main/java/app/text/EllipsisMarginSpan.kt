/*
 * Shifts the canvas sideways for the last line of a layout when that line is ellipsized, by the
 * leading plus trailing padding that TextLayoutUtils computes for it. The reported margin is zero,
 * so the shift changes where the line is drawn without taking up space.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import app.support2.TextLayoutUtils

class EllipsisMarginSpan : LeadingMarginSpan {

    override fun drawLeadingMargin(
        canvas: Canvas?,
        paint: Paint?,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence?,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        if (layout == null || paint == null) {
            return
        }
        val line = layout.getLineForOffset(start)
        if (line != layout.lineCount - 1) {
            return  // Not the last line.
        }
        if (layout.getEllipsisCount(line) <= 0) {
            return  // No ellipsis applied.
        }
        val leading = TextLayoutUtils.leadingPadding(layout, line, paint)
        val offset = TextLayoutUtils.trailingPadding(layout, line, paint) + leading
        if (offset == 0.0f) {
            return
        }
        // The translation is not undone here, so it stays on the canvas for the drawing that
        // follows.
        canvas!!.translate(offset, 0.0f)
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }
}
