/*
 * Binds a feed item's special as a card. The image is sized from the screen width, column count
 * and height ratio, then loaded with Glide from a posted callback. The footer is shown only when
 * the special has one. Clicks on the image and the footer icon go through SpecialClickListener
 * with kinds 0 and 1, and that listener reads clickHandler from this holder.
 */
package app.feed

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.DiscountCardBinding
import app.listeners.FeedItemListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem
import app.util.DimensionUtils

class SpecialItemViewHolder(
  val binding: DiscountCardBinding,
  val clickHandler: FeedItemListener?,
  private val columns: Int,
) : BindableViewHolder(binding.getRoot()) {

  companion object {
    const val zero = 0
  }

  /**
   * data must be a FeedItem, or the cast throws.
   */
  override fun bind(data: Any) {
    val currentItem = data as FeedItem
    val item = currentItem.special
    val image = binding.imageView
    val footer = binding.footer
    val footerLabel = binding.footerSubject as TextView
    val footerContainer = binding.footerContainer
    val ftrIcon = binding.footerIcon as ImageView
    val parent = binding.getRoot()
    image.setBackgroundColor(Color.TRANSPARENT)
    (binding.cardView as CardView).radius = DimensionUtils.dpToPx(itemView.context, 16).toFloat()

    // A ratio of exactly 0 counts as unset and becomes 0.9.
    val ratio = if (item.heightRatio == 0f) 0.9f else item.heightRatio

    // Width per column: columns + 1 gaps, scaled by 1.5, are subtracted from the screen width.
    // Example: widthPixels 1080, columns 2 and DimensionUtils.dpToPx(...,16) returning 48 give (1080 − 48·3·1.5)/2
    // = 432. A ratio of 0.9 then gives an image height of 388.
    val layoutWidth = (parent.resources.displayMetrics.widthPixels - ((DimensionUtils.dpToPx(parent.context, 16) * (columns + 1)) * 1.5)) / columns
    // The width is truncated before the ratio applies, so the height follows the whole-pixel
    // width.
    val imageHeight = layoutWidth.toInt() * ratio

    var parentP = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(layoutWidth.toInt(), imageHeight.toInt())
    parent.layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
    // This gives 16dp left and 8dp top padding and none on the right or bottom.
    parent.setPadding(DimensionUtils.dpToPx(parent.context, 16).toInt(), DimensionUtils.dpToPx(parent.context, 8).toInt(), 0, 0)
    image.layoutParams = parentP
    // Glide starts from a queued message, after bind has returned and the new layout params are
    // set.
    image.post {
      if (item.imageUrl != null) {
        Glide.with(image)
          .load(item.imageUrl)
          .apply(RequestOptions())
          .into(image)
      } else {
        Glide.with(image)
          .load(item)
          .apply(RequestOptions())
          .into(image)
      }
    }

    image.setOnClickListener(SpecialClickListener(this, item, 0))

    if (item.footer != null) {
      footerContainer.visibility = View.VISIBLE
      val parentFooter = footer
      val footerTxtLabel = footerLabel

      footerTxtLabel.text = item.footer!!.subject

      // The text color changes only when one is given. Otherwise the label keeps its current
      // color, which may come from an earlier bind of this recycled view.
      item.footer?.text_color?.let { footerLabel.setTextColor(Color.parseColor(item.footer?.text_color)) }

      parentFooter.visibility = View.VISIBLE
      parentFooter.text = item.footer!!.body

      if (item.footer!!.icon.isNullOrEmpty()) {
        ftrIcon.visibility = View.GONE
      } else {
        ftrIcon.visibility = View.VISIBLE
      }
      Glide.with(itemView)
        .load(item.footer?.icon)
        .into(ftrIcon)

      // Kind 1 makes the listener report item.footer rather than the special.
      ftrIcon.setOnClickListener(SpecialClickListener(this, item, 1))

    } else {
      // With no footer, the whole footer container is hidden, including its icon.
      footerContainer.visibility = View.GONE
    }
  }
}
