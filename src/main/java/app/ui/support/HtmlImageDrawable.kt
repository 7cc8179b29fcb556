package app.ui.support

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable

/**
 * A drawable wrapper that delegates drawing to the actual decoded image once available.
 * A 1x1 placeholder bitmap is used until then.
 */
class HtmlImageDrawable(
    val holder: HtmlImageGetter
) : BitmapDrawable(
    holder.textView.context.resources,
    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
) {

    /**
     * The loaded image; drawn in place of the placeholder once set.
     */
    var delegate: BitmapDrawable? = null

    /**
     * Kind 0 sends the loaded bitmap back to this wrapper and its getter.
     */
    val loadTarget = DrawableLoadTarget(0, this, holder)

    override fun draw(canvas: Canvas) {
        // The placeholder bitmap itself is never drawn. Nothing appears until delegate is set.
        delegate?.draw(canvas)
    }
}
