/*
 * Binds an info row with a title on the left, an optional subtitle, and a right-side element that
 * shows as text, an icon or a themed button according to right.type. When the right element has a
 * routeType, the icon and the text get FeedItemClickListeners with codes 0 and 1, and bind returns
 * early. Otherwise both listeners are removed and the text typeface is reset, so a recycled holder
 * keeps no earlier item's taps. applyPadding adds padding_16dp margins on all sides.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemLayoutBinding2
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse

internal class RightInfoHolder(val binding: ItemLayoutBinding2, @JvmField val listener: FeedActionListener, val applyPadding: Boolean) :
    BindableViewHolder(binding.root as ConstraintLayout) {

    companion object {
        const val viewType = 0
    }

    override fun bind(item: Any?) {
        val data = item as DiscountsFeedResponse.FeedItem

        if (applyPadding) {
            val constraintLayout = binding.root as ConstraintLayout
            val layoutParams = constraintLayout.layoutParams as RecyclerView.LayoutParams
            // The padding_16dp dimension in pixels serves as all four margins, and requestLayout
            // applies them. With applyPadding false, the margins are not touched.
            val cornerRadius = constraintLayout.context.resources.getDimension(R.dimen.padding_16dp).toInt() // Convert to pixels as an integer
            layoutParams.setMargins(cornerRadius, cornerRadius, cornerRadius, cornerRadius)
            constraintLayout.requestLayout()
        }

        val titleView = binding.detailView as TextView
        val labelView = binding.overlayView as TextView

        // button is the TextView from binding.titleView, and iconContainer is the valueView
        // TextView that shows the right-side text.
        val button = binding.titleView as TextView
        val icon = binding.badgeView as ImageView
        val iconContainer = binding.valueView as TextView

        // A fontSize of "small" gives 14 sp regular. Any other size, null included, gives 16 sp
        // bold.
        titleView.textSize = if (data.element?.fontSize == "small") 14f else 16f
        titleView.typeface = if (data.element?.fontSize == "small") Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        titleView.text = data.element.left

        // Only null hides the subtitle; an empty string keeps the view visible.
        labelView.visibility = if (data.element.subtitle != null) View.VISIBLE else View.GONE
        labelView.text = data.element.subtitle

        if (data.element.right != null) {
            iconContainer.visibility = View.VISIBLE
            // Types are compared case-sensitively. The hidden view is INVISIBLE rather than GONE,
            // so the right column keeps its width.
            if (data.element?.right?.type.equals("text", ignoreCase = false)) {
                icon.visibility = View.INVISIBLE
                iconContainer.visibility = View.VISIBLE
                button.visibility = View.GONE
                iconContainer.text = data.element?.right?.text
                data.element?.right?.color?.let { if (it.isNotEmpty()) iconContainer.setTextColor(Color.parseColor(it)) }
            } else if (data.element?.right?.type.equals("icon", ignoreCase = false)) {
                icon.visibility = View.VISIBLE
                iconContainer.visibility = View.INVISIBLE
                button.visibility = View.GONE
                Glide.with(itemView).load(data.element?.right?.icon).into(icon)

            } else {
                icon.visibility = View.INVISIBLE
                iconContainer.visibility = View.INVISIBLE
                if (data.element?.right?.text?.isNotEmpty() == true) {
                    button.visibility = View.VISIBLE
                    button.backgroundTintList = (ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)))
                    button.text = data.element?.right?.text
                }
            }

            // The return skips the listener clearing below.
            data.element?.right?.routeType?.let {
                iconContainer.typeface = Typeface.DEFAULT_BOLD
                icon.setOnClickListener(FeedItemClickListener(this, data, 0))
                iconContainer.setOnClickListener(FeedItemClickListener(this, data, 1))
                return
            }

            icon.setOnClickListener(null)
            iconContainer.setOnClickListener(null)
            iconContainer.typeface = Typeface.DEFAULT
        } else {
            // With no right element the text view, the icon and the button are all hidden.
            iconContainer.visibility = View.GONE
            icon.visibility = View.GONE
            button.visibility = View.GONE
        }

    }
}
