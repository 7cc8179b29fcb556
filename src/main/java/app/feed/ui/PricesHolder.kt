/*
 * Turns a feed item's price positions into rows of image views loaded with Glide, one ImageView
 * per position. The binding type must match variant, and a mismatch throws on the cast. A variant
 * of 1 expects a PriceRowBinding and fills one container from types[0]. Any other value expects a
 * PriceGroupBinding and fills a header from types[1] and a body from types[0]. Each container is
 * emptied before filling, so rebinding a recycled holder does not add to an earlier item's images.
 */
package app.feed.ui

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.ViewDataBinding
import app.binding.PriceGroupBinding
import app.binding.PriceRowBinding
import app.feed.BindableViewHolder
import app.util.DimensionUtils
import com.bumptech.glide.Glide
import com.torlarel.app.feed.model.Types
import com.torlarel.app.model.DiscountsFeedResponse

internal class PricesHolder(val binding: ViewDataBinding, val variant: Int) : BindableViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }

    override fun bind(item: Any?) {
        (item as DiscountsFeedResponse.FeedItem).let {
            val prices = item.prices

            if(variant == 1){
                (binding as PriceRowBinding).let {
                    // The prices go to the data binding's variable as well as into the image views
                    // built below.
                    it.prices = item.prices

                    it.container.removeAllViews()

                    (prices.types[0] as Types).positions.forEach { price ->
                        val imageView = ImageView(itemView.context)
                        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)

                        // In this row every image, the last one included, gets a 4 dp end margin.
                        params.marginEnd = DimensionUtils.dpToPx(itemView.context, 4).toInt()
                        imageView.layoutParams = params

                        Glide.with(itemView).load(price.imageUrl).into(imageView)
                        it.container.addView(imageView)
                    }
                }
            } else{
                (binding as PriceGroupBinding).let {
                    it.prices = item.prices

                    // Clear existing views
                    it.headerLayout.removeAllViews()
                    // The header reads types[1], so this layout needs at least two types or the
                    // index throws.
                    it.bodyLayout.removeAllViews()

                    // Add headerLayout views
                    prices.types[1].positions.forEachIndexed { index, price ->
                        val imageView = ImageView(itemView.context)
                        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)

                        // The margin goes only between images. With three positions, indices 0 and
                        // 1 get 4 dp and index 2 gets none.
                        if (index < prices.types[1].positions.size - 1) {
                            params.marginEnd = DimensionUtils.dpToPx(itemView.context, 4).toInt()
                        }

                        imageView.layoutParams = params

                        Glide.with(itemView).load(price.imageUrl).into(imageView)
                        it.headerLayout.addView(imageView)
                    }

                    // Add bodyLayout views
                    prices.types[0].positions.forEachIndexed { index, price ->
                        val imageView = ImageView(itemView.context)
                        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)

                        if (index < prices.types[0].positions.size - 1) {
                            params.marginEnd = DimensionUtils.dpToPx(itemView.context, 4).toInt()
                        }
                        imageView.layoutParams = params

                        Glide.with(itemView).load(price.imageUrl).into(imageView)
                        it.bodyLayout.addView(imageView)
                    }
                }
            }
        }
    }
}
