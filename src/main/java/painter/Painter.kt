/*
 * Base class for content that can draw itself at a requested size inside a DrawScope. draw()
 * compares the requested alpha, color filter and layout direction with the cached fields and acts
 * only on changes. A subclass can take alpha or a color filter itself by returning true from
 * setAlpha or setColorFilter. Otherwise draw applies them by painting onDraw into an offscreen
 * layer using layerPaint. Subclasses provide intrinsicSize and onDraw.
 */
package painter

import drawing.DrawScope
import graphics.ColorFilter
import graphics.PaintFactory
import paint.Paint
import app.support2.RectUtil
import transform.DrawTransform
import units.LayoutDirection

abstract class Painter {
    @JvmField
    var alpha: Float = 1.0f
    @JvmField
    var layoutDirection: LayoutDirection = LayoutDirection.Ltr


    @JvmField
    var colorFilter: ColorFilter? = null
    @JvmField
    var layerPaint: Paint? = null
    @JvmField
    var useLayer: Boolean = false


    /**
     * Returning false tells draw to apply the value through the layer paint.
     */
    open fun setAlpha(alpha: Float) = false

    open fun setColorFilter(colorFilter: ColorFilter?) = false

    open fun onLayoutDirectionChanged(layoutDirection: LayoutDirection) {}

    abstract val intrinsicSize: Long

    abstract fun onDraw(scope: DrawScope)

    fun draw(
        scope: DrawScope,
        size: Long,
        alpha: Float,
        colorFilter: ColorFilter?
    ) {

        if (this.alpha != alpha) {
            if (!setAlpha(alpha)) {
                // Full opacity resets the layer paint's alpha and turns the layer off.
                if (alpha == 1.0f) {
                    layerPaint?.setAlpha(alpha)
                    useLayer = false
                } else {
                    // The layer paint is created on first need and reused afterwards.
                    val layerPaint = layerPaint ?: PaintFactory.create()
                        .also { this.layerPaint = it }
                    layerPaint.setAlpha(alpha)
                    useLayer = true
                }
            }
            this.alpha = alpha
        }

        if (this.colorFilter != colorFilter) {
            if (!setColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    layerPaint?.setColorFilter(null)
                    useLayer = false
                } else {
                    val layerPaint = layerPaint ?: PaintFactory.create()
                        .also { this.layerPaint = it }
                    layerPaint.setColorFilter(colorFilter)
                    useLayer = true
                }
            }
            this.colorFilter = colorFilter
        }

        val layoutDirection = scope.layoutDirection
        if (this.layoutDirection != layoutDirection) {
            onLayoutDirectionChanged(layoutDirection)
            this.layoutDirection = layoutDirection
        }

        // sizes are packed floats: width in the high 32 bits, height in the low 32 bits
        val translateX = Float.fromBits((scope.size shr 32).toInt()) - Float.fromBits((size shr 32).toInt())
        val translateY = Float.fromBits((scope.size and 0xffffffffL).toInt()) - Float.fromBits((size and 0xffffffffL).toInt())

        (scope.drawContext.transform as DrawTransform).inset(
            0.0f, 0.0f, translateX, translateY
        )

        try {
            val width = Float.fromBits((size shr 32).toInt())
            val height = Float.fromBits((size and 0xffffffffL).toInt())
            // The negated test also skips a NaN alpha; the finally block still undoes the inset
            // after this return.
            if (!(alpha > 0.0f) ||
                !(width > 0.0f && height > 0.0f)
            ) {
                return
            }
            if (useLayer) {
                // The layer bounds run from the origin to width×height, with the floats packed as
                // raw bits like the other sizes.
                val bounds = RectUtil.fromOffsetAndSize(
                    0L,
                    (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xffffffffL)
                )
                val canvas = scope.drawContext.canvas
                val alphaPaint = layerPaint ?: PaintFactory.create()
                    .also { layerPaint = it }
                // restore in finally keeps saveLayer balanced even if onDraw throws.
                try {
                    canvas.saveLayer(bounds, alphaPaint)
                    onDraw(scope)
                } finally {
                    canvas.restore()
                }
            } else {
                onDraw(scope)
            }
        } finally {
            (scope.drawContext.transform as DrawTransform).inset(
                -0.0f, -0.0f, -translateX, -translateY
            )
        }
    }
}
