/*
 * Binds a discount card row: a full-width image whose height comes from the element's height
 * ratio, fine print, a price area tinted with one color, and an action button. The image height is
 * set at once, but its scale matrix is built in a posted callback that runs after the view has
 * been laid out and has a width and height. The price color falls back to the app theme color when
 * the element gives none.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Matrix
import android.widget.LinearLayout

import androidx.core.view.isVisible

import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

import app.binding.DiscountCardBinding
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.FeedActionListener

class DiscountCardViewHolder(
    val binding: DiscountCardBinding,
    val listener: FeedActionListener?
) : BindableViewHolder(binding.root) {

    override fun bind(item: Any) {
        item as FeedItem

        // A ratio of 0 becomes 0.9 and a null ratio becomes 0, which gives the image no height.
        val aspectRatio = if (item.element.heightRatio == 0f) 0.9f else item.element.heightRatio ?: 0f

        val dimension = binding.root.resources.getDimension(R.dimen.padding_32dp)
        // Width -1 is MATCH_PARENT; the height is the screen width less the 32dp dimension, times
        // the ratio. For a 1080px screen where that dimension is 84px, a ratio of 0.5 gives (1080
        // - 84) * 0.5 = 498px.
        val params = LinearLayout.LayoutParams(
            -1, ((binding.root.resources.displayMetrics.widthPixels - dimension) *
                aspectRatio).toInt()
        )
        android.util.Log.d("DiscountCardViewHolder", ((binding.root.resources.displayMetrics.widthPixels - dimension) * aspectRatio).toString())
        binding.image.layoutParams = params
        binding.image.post {
            // Scale the image to fill the view once it has been laid out
            val m = Matrix()

            val scale: Float
            val dx: Float
            val dy: Float

            // With no drawable yet, the matrix is left as it was.
            val drawable = binding.image.drawable ?: return@post

            // Cross-multiplying compares the view's aspect ratio with the drawable's without
            // division; true means the view is relatively wider.
            if (binding.image.width * drawable.intrinsicHeight >
                binding.image.height * drawable.intrinsicWidth) {
                // Taking the larger ratio makes the image cover the view. For a 1000x500 view and
                // a 200x200 drawable, scale is max(5, 2.5) = 5, and dy is (500 - 1000) / 2 = -250,
                // centering the crop vertically.
                scale = Math.max(
                    binding.image.width.toDouble() / drawable.intrinsicWidth.toDouble(),
                    binding.image.height.toDouble() / drawable.intrinsicHeight).toFloat()
                dy = (binding.image.height - drawable.intrinsicHeight * scale) / 2f
                dx = 0f
            } else {
                scale = Math.max(
                    binding.image.width.toDouble() /
                            drawable.intrinsicWidth.toDouble(),
                    binding.image.height.toDouble() /
                            drawable.intrinsicHeight.toDouble()).toFloat()

                // In this branch the image overflows sideways, so half the excess width is shifted
                // off each side.
                dx = (binding.image.width - drawable.intrinsicWidth * scale) / 2f
                dy = 0f
            }

            m.setScale(scale, scale)

            m.postTranslate(dx, dy)

            binding.image.imageMatrix = m
        }
        binding.finePrint.isVisible = item.element.finePrint.isNullOrBlank().not()
        binding.finePrint.text = item.element.finePrint
        binding.card.backgroundTintList = ColorStateList.valueOf(Color.parseColor(
            item.element.price.foregroundColor ?: AppConfig.themeColor
        ))
        binding.priceText.setTextColor(Color.parseColor(
            item.element.price.foregroundColor ?: AppConfig.themeColor
        ))
        binding.priceText.text = item.element.price.text
        binding.priceFinePrint.isVisible = item.element.price.finePrint.isNullOrBlank().not()
        binding.priceFinePrint.text = item.element.price.finePrint
        binding.priceFinePrint.setTextColor(Color.parseColor(
            item.element.price.foregroundColor ?: AppConfig.themeColor
        ))
        // A null background color, or one Color.parseColor cannot read, clears any tint left from
        // an earlier bind.
        binding.actionButton.backgroundTintList =
            item.element.actionButton.backgroundColor?.let {
                try { ColorStateList.valueOf(Color.parseColor(it)) } catch (e: Exception) { null }
            }
        binding.actionButton.setTextColor(
            Color.parseColor(item.element.actionButton.textColor)
        )
        binding.actionButton.text = item.element.actionButton.text
        // With a null listener the tap does nothing.
        binding.actionButton.setOnClickListener { listener?.onAction(item.element.actionButton) }
    }
}
