/*
 * Supplies images for Html text. Each source gets a placeholder drawable that is returned at once,
 * while Glide decodes a bitmap into that drawable's load target. The target later swaps in the
 * real image and re-sets the text.
 */
package app.ui.support

import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

class HtmlImageGetter(
    val textView: TextView
) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val wrapper = HtmlImageDrawable(this)
        // Before layout the view width is 0, so the screen width limits the decoded width instead.
        val width = if (textView.width > 0) {
            textView.width
        } else {
            textView.resources.displayMetrics.widthPixels
        }

        @Suppress("UNCHECKED_CAST")
        val request = com.bumptech.glide.Glide.with(textView.context)
            .asBitmap()
            .load(source)
            .override(width, Integer.MIN_VALUE) as com.bumptech.glide.RequestBuilder<Any>
        @Suppress("UNCHECKED_CAST")
        val builder = request.set(DownsampleStrategy.OPTION, DownsampleStrategy.CENTER_INSIDE) as com.bumptech.glide.RequestBuilder<Any>
        builder.into(wrapper.loadTarget)
        return wrapper
    }
}
