/*
 * A replacement span that draws nothing and reports zero width; getSize copies the paint's font
 * metrics into the line metrics and marks the span as laid out, after which getHeight may be read.
 */
package app.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import app.diagnostics.Logger2

class PlaceholderSpan : ReplacementSpan() {

    private var width = 0
    private var height = 0
    private var laidOut = false

    /**
     * Assigned in getSize; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fontMetrics: Paint.FontMetricsInt

    fun getHeight(): Int {
        if (!laidOut) {
            Logger2.reportIllegalState("PlaceholderSpan is not laid out yet.")
        }
        return height
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Set first so the getHeight call inside the fm block does not report an unlaid-out span.
        laidOut = true

        val density = paint.textSize

        fontMetrics = paint.fontMetricsInt
        if (fontMetrics.descent <= fontMetrics.ascent) {
            Logger2.reportInvalidArgument("Invalid fontMetrics: line height can not be negative.")
        }

        // Math.ceil(0.0) is 0.0, so width and height are both 0.
        width = Math.ceil(0.0).toFloat().toInt()
        height = Math.ceil(0.0).toFloat().toInt()
        fm?.let {
            it.ascent = fontMetrics.ascent
            it.descent = fontMetrics.descent
            it.leading = fontMetrics.leading
            // Makes the line reach at least the span's height above the baseline; with height 0,
            // only a positive ascent is clamped to 0.
            if (it.ascent > -getHeight()) {
                it.ascent = -getHeight()
            }
            it.top = Math.min(fontMetrics.top, it.ascent)
            it.bottom = Math.max(fontMetrics.bottom, it.descent)
        }

        if (!laidOut) {
            Logger2.reportIllegalState("PlaceholderSpan is not laid out yet.")
        }
        return width
    }
}
