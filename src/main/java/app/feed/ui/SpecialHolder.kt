package app.feed.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import app.listeners.FeedItemListener
import app.binding.DiscountCardBinding
import app.feed.BindableViewHolder
import app.ui.rewards.SpecialTapAction
import app.support2.setClickAction
import app.util.DimensionUtils
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.listItem.Specialtem
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem
import com.torlarel.app.model.SpecialContentData
import kotlin.math.roundToInt

/**
 * Binds a special content card whose image height follows the screen width, the column count and
 * the item's height ratio, with an optional footer below it.
 */
class SpecialHolder(
    private val binding: DiscountCardBinding,
    private val listener: FeedItemListener
) : BindableViewHolder(binding.root as Specialtem) {

    override fun bind(data: Any) {
        data as FeedItem
        val root: Specialtem = binding.root as Specialtem
        val special: SpecialContentData = data.special
        root.imageView.setBackgroundColor(Color.TRANSPARENT)
        // A ratio of 0 counts as unset and falls back to 0.9.
        val r = if (special.heightRatio == 0.0f) 0.9f else special.heightRatio
        // Full-bleed rows drop the corner radius and the card background. Other rows get 16dp
        // corners on the main background color.
        if (data.row?.fullBleed == true) {
            root.specialContainer.radius = 0f
            root.specialContainer.setCardBackgroundColor(Color.TRANSPARENT)
        } else {
            root.specialContainer.radius = DimensionUtils.dpToPx(root.context, 16)
            root.specialContainer.setCardBackgroundColor(
                root.context.getColor(
                    R.color.RT_MAIN_BACKGROUND
                )
            )
        }
        // With no row, the card counts as one column.
        val columnCount = data.row?.let { it.columns.toInt() } ?: 1
        // The width taken off before sizing is 0 for full-bleed rows, 32dp for a single column and
        // 64dp for more than one. With two columns on a 1080px screen where 64dp is 192px and r =
        // 0.9: (1080 - 192) * 0.9 / 2 rounds to 400px.
        val padding = if (data.row?.fullBleed != true) {
            if (columnCount == 1) {
                root.resources.getDimension(R.dimen.padding_32dp)
            } else {
                root.resources.getDimension(R.dimen.padding_64dp)
            }
        } else 0f
        // Height is the width left per column times the ratio. On a 1080px screen at density 3,
        // with one column and r = 0.5: (1080 - 96) * 0.5 / 1 = 492px.
        root.imageView.layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ((root.resources.displayMetrics.widthPixels - padding) * r / columnCount).roundToInt()
        )
        Glide.with(root.imageView).load(special.imageUrl).into(root.imageView)
        // Image taps send action code 0, and footer taps below send code 1, with the same card
        // data.
        root.imageView.setClickAction(SpecialTapAction(root, data, special, listener, 0))
        if (special.footer != null) {
            root.footerContainer.visibility = View.VISIBLE
            root.subject.text = special.footer.subject
            // The subject color changes only when the footer gives one.
            special.footer.text_color?.let {
                root.subject.setTextColor(Color.parseColor(it))
            }
            if (special.footer.body != null && special.footer.body.isNotEmpty()) {
                root.body.visibility = View.VISIBLE
                root.body.text = special.footer.body
            } else {
                root.body.visibility = View.GONE
            }
            // The icon is hidden when its URL is null or empty, though Glide is still called with
            // it.
            root.icon.visibility = if (special.footer.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
            Glide.with(root.icon).load(special.footer.icon).into(root.icon)
            root.footerContainer.setClickAction(SpecialTapAction(root, data, special, listener, 1))
        } else {
            root.footerContainer.visibility = View.GONE
        }
    }
}
