package app.ui.support

import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView

class HtmlImageGetter(
    val textView: TextView
) : Html.ImageGetter {

    override fun getDrawable(source: String): Drawable {
        val wrapper = HtmlImageDrawable(this)
        // Width is 0 before layout, so the screen width is used as the bound instead.
        val width = if (textView.width > 0) {
            textView.width
        } else {
            textView.resources.displayMetrics.widthPixels
        }

        @Suppress("UNCHECKED_CAST")
        val request = com.bumptech.glide.b_2.d(textView.context)
            .b()
            .H(source)
            .k(width, Integer.MIN_VALUE) as com.bumptech.glide.m_2<Any>
        @Suppress("UNCHECKED_CAST")
        val builder = request.s(ad.m_2.g, ad.m_2.c) as com.bumptech.glide.m_2<Any>
        builder.G(wrapper.loadTarget, builder)
        // The wrapper is returned at once. The image arrives later through loadTarget.
        return wrapper
    }
}
