package app.ui.support

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * kind 0 expects a Bitmap, an HtmlImageDrawable and an HtmlImageGetter. Any other kind expects a
 * Drawable, a DiscountListFragment and a nullable PageFloatingButton. A mismatch makes the casts
 * throw.
 * (That other kind, another version's, stands in DrawableLoadTargetOtherVersion, out of the build.)
 */
class DrawableLoadTarget(
    val kind: Int,
    val target: Any?,
    val holder: Any?
) : com.bumptech.glide.request.target.CustomTarget<Any>() {

    override fun onResourceReady(resource: Any, transition: com.bumptech.glide.request.transition.Transition<in Any>?) {
        when (kind) {
            // Bitmap for an image inside HTML text
            0 -> {
                val bitmap = resource as Bitmap
                val wrapper = target as HtmlImageDrawable
                val resources = (holder as HtmlImageGetter).textView.context.resources
                val drawable = BitmapDrawable(resources, bitmap)
                wrapper.delegate = drawable
                val getter = wrapper.holder
                // Bounds and text are updated on the TextView's queue, so the layout uses the
                // loaded size.
                getter.textView.post {
                    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    wrapper.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                    // Reassigning the same text forces a new layout that picks up the new bounds.
                    getter.textView.text = getter.textView.text
                }
            }
        }
    }

    /**
     * A cleared load leaves the current image as it is.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    /**
     * A failed load is ignored, so an HTML image keeps drawing nothing.
     */
    override fun onLoadFailed(placeholder: Drawable?) {
    }
}
