package app.ui.support

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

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
     * Sends the loaded bitmap back to this wrapper and its getter (kind 0 of the merged
     * DrawableLoadTarget, which waits for the feed's floating button, stands here).
     */
    val loadTarget = object : CustomTarget<Any>() {
        override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
            val drawable = BitmapDrawable(holder.textView.context.resources, resource as Bitmap)
            delegate = drawable
            // Bounds and text are updated on the TextView's queue, so the layout uses the
            // loaded size.
            holder.textView.post {
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                // Reassigning the same text forces a new layout that picks up the new bounds.
                holder.textView.text = holder.textView.text
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    override fun draw(canvas: Canvas) {
        // The placeholder bitmap itself is never drawn. Nothing appears until delegate is set.
        delegate?.draw(canvas)
    }
}
