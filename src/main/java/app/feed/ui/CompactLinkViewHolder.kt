/*
 * Fills a compact link row from the item's compactLink and themes it with AppConfig.themeColor;
 * the subject and body views hide when their text is null or empty.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import app.binding.ModalTextButtonBinding
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.TypedClickListener
import app.feed.FeedActionListener
import com.bumptech.glide.Glide
import com.torlarel.app.model.DiscountsFeedResponse

/**
 * Binds a compact link row with a theme-colored subject, a body and an icon; a tap on the row goes
 * to the listener as an action with the compactLink.
 */
class CompactLinkViewHolder(
    private val binding: ModalTextButtonBinding, val listener: FeedActionListener
) : BindableViewHolder(binding.root) {

    override fun bind(data: Any) {
        val item = data as DiscountsFeedResponse.FeedItem
        val compactLink = item.compactLink
        val subjectView = binding.subject
        val buttonImage = binding.icon
        subjectView.text = compactLink.subject
        subjectView.setTextColor(Color.parseColor(AppConfig.themeColor))
        val bodyView = binding.label
        bodyView.text = compactLink.body
        subjectView.visibility =
            if (compactLink.subject.isNullOrEmpty()) View.GONE else View.VISIBLE
        bodyView.visibility = if (compactLink.body.isNullOrEmpty()) View.GONE else View.VISIBLE
        Glide.with(itemView).load(compactLink.icon).into(buttonImage)
        // The theme tint goes on the icon's background and not on the image, so the loaded icon
        // sits over a themed backdrop.
        buttonImage.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        // A new listener is made on every bind, replacing the one left from the recycled row's
        // previous item.
        binding.root.setOnClickListener(TypedClickListener(4, this, compactLink))
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
