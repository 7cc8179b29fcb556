/*
 * Binds a feed row with fixed content, so all setup happens once at construction and bind ignores
 * its item.
 */
package app.feed.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import app.binding.ItemLayoutBinding
import app.feed.FeedActionListener
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.DiscountClickListener

class ActionButtonHolder(binding: ItemLayoutBinding, val listener: FeedActionListener) : BindableViewHolder(binding.root) {
    /**
     * The image and the background both take the theme color; mutate() keeps the color change from
     * reaching other views that share the same drawable.
     */
    init {
        (binding.extra as ImageView).setColorFilter(Color.parseColor(AppConfig.themeColor))
        (binding.firstView.background.mutate() as GradientDrawable).setColor(Color.parseColor(AppConfig.themeColor))
        binding.firstView.setOnClickListener(DiscountClickListener(this, 8))
    }
    override fun bind(data: Any) {
        // Static content; nothing depends on the item
    }
}
