/*
 * Receives a drawable loaded by Glide for a TextFeedHolder's row and places it according to the
 * item's fontSize. For "small" it is tinted and shown in firstView; otherwise it becomes the top
 * compound drawable of the extra text view. In both cases every compound drawable of that text
 * view is then tinted SRC_IN with the item's tintColor, or with the theme color when tintColor is
 * null.
 */
package app.feed.ui

import android.widget.TextView
import android.widget.ImageView
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import app.config4.AppConfig
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.torlarel.app.model.DiscountsFeedResponse

class FeedItemDrawableTarget(
    private val item: DiscountsFeedResponse.FeedItem, private val holder: TextFeedHolder
) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val drawableView0 = resource as Drawable
        val binding = holder.binding
        if (item.element.fontSize == "small") {
            drawableView0.setColorFilter(
                PorterDuffColorFilter(
                    Color.parseColor(item.element.tintColor ?: AppConfig.themeColor),
                    PorterDuff.Mode.SRC_IN
                )
            )
            (binding.firstView as ImageView).setImageDrawable(drawableView0)
        } else {
            (binding.extra as TextView).setCompoundDrawablesWithIntrinsicBounds(
                null, drawableView0, null, null
            )
        }
        for (drawable in (binding.extra as TextView).compoundDrawables) {
            drawable?.setColorFilter(
                PorterDuffColorFilter(
                    Color.parseColor(item.element.tintColor ?: AppConfig.themeColor),
                    PorterDuff.Mode.SRC_IN
                )
            )
        }
    }

    /**
     * Nothing is reset when the request is cleared, so the views keep the last drawable.
     */
    override fun onLoadCleared(placeholder: Drawable?) = Unit
}
