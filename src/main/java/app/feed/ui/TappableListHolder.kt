/*
 * Binds a feed item as a message card with an optional header, body and icon, followed by tappable
 * views that are rebuilt from the item on each bind. A tappable of type "button" becomes an
 * inflated button, a "link" becomes a themed text row, and any other type is skipped. Every view
 * built gets a listener that carries its tappable and a kind. The icon is tinted and sized from
 * the element's flags.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.binding.ItemLayoutBinding
import app.binding.ModalTextBinding
import app.feed.FeedActionListener
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.TypedClickListener
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse

class TappableListHolder(val binding: ModalTextBinding, @JvmField val listener: FeedActionListener) : BindableViewHolder(binding.root) {
    override fun bind(data: Any) {
        val item = data as DiscountsFeedResponse.FeedItem
        val subject = item.element.subject
        // The header, body and icon are each hidden when their value is null or fails
        // is blank.
        (binding.header as View).visibility = if (subject != null && !subject.isBlank()) View.VISIBLE else View.GONE
        (binding.header as TextView).text = item.element.subject
        val body = item.element.body
        (binding.body as View).visibility = if (body != null && !body.isBlank()) View.VISIBLE else View.GONE
        (binding.body as TextView).text = item.element.body
        val icon = item.element.icon
        (binding.underline as View).visibility = if (icon != null && !icon.isBlank()) View.VISIBLE else View.GONE
        // The load runs even when the icon is blank and its view is gone.
        Glide.with(itemView).load(item.element.icon).into(binding.underline as ImageView)

        // Same tint as the chart cards: black turns the theme color and white stays white. The
        // icon is then sized square from one dimension, large only when iconSize is exactly
        // "large" and small otherwise, null included.
        if (item.element?.iconTint == true) {
            (binding.underline as ImageView).colorFilter = LightingColorFilter(Color.WHITE - Color.parseColor(AppConfig.themeColor), Color.parseColor(AppConfig.themeColor))
        } else {
            (binding.underline as ImageView).colorFilter = null
        }

        (binding.underline as View).layoutParams.height = itemView.resources.getDimension(if (item.element.iconSize == "large") R.dimen.message_icon_large else R.dimen.message_icon_small).toInt()
        (binding.underline as View).layoutParams.width = itemView.resources.getDimension(if (item.element.iconSize == "large") R.dimen.message_icon_large else R.dimen.message_icon_small).toInt()

        binding.root.setOnClickListener(TypedClickListener(6, this, item))
        (binding.container as ViewGroup).removeAllViews()
        // The container was emptied first, so binding again does not stack a second set of
        // tappables; a null list adds none.
        item.element?.tappables.orEmpty().forEach {
            when (it.type) {
                "button" -> {
                    // Inflated with the container as parent for its layout params but not
                    // attached, since the root layout is added only after it is filled in.
                    val view = LayoutInflater.from(itemView.context).inflate(R.layout.simple_button_8, binding.container as ViewGroup, false)
                    val button = ViewBindings.findChildViewById<Button>(view, R.id.button)
                    // A layout lacking the button id fails at once, naming the missing resource in
                    // the exception.
                    if (button == null) {
                        val resourceName = view.resources.getResourceName(R.id.button)
                        throw NullPointerException("Missing required view with ID: " + resourceName)
                    }
                    val layout = view as ConstraintLayout
                    button.text = it.text
                    button.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
                    button.setOnClickListener(TappableClickListener(this, it, 0))
                    (binding.container as ViewGroup).addView(layout)
                }
                "link" -> {
                    // Links reuse the item layout; its extra view must be a TextView, and it takes
                    // the theme color as its text color.
                    val v = ItemLayoutBinding.bindIcon(LayoutInflater.from(itemView.context).inflate(R.layout.item_modal_text, binding.container as ViewGroup, false))
                    (v.extra as TextView).text = it.text
                    (v.extra as TextView).setTextColor(Color.parseColor(AppConfig.themeColor))
                    v.root.setOnClickListener(TappableClickListener(this, it, 1))
                    (binding.container as ViewGroup).addView(v.root)
                }
            }
        }
    }
}
