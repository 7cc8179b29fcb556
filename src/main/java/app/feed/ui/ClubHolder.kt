/*
 * Binds a club feed item to a card. It loads the club image, the fine-print icon and the action
 * icon with Glide, shows or hides each part depending on whether its field is present, and tints
 * text, backgrounds and strokes with the theme color from AppConfig. A counter section appears
 * only when showCounter is set, and counterType chooses between a progress container and a state
 * label. Clicks on the action icon, the whole card and the footer button all go to ClickAction
 * instances. A scanned club fades the right container in, and AnimatorEndListener fades it out
 * again afterwards.
 */
package app.feed.ui

import com.google.android.material.imageview.ShapeableImageView
import android.widget.TextView
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.view.isVisible
import app.binding.ScreenLayoutBinding
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.support2.setClickAction
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse

class ClubHolder(
    val binding: ScreenLayoutBinding,
    val callback: FeedActionListener
) : BindableViewHolder(binding.root) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun bind(data: Any?) {
        // The cast throws ClassCastException for anything other than a FeedItem, so only such
        // items may be bound here.
        data as DiscountsFeedResponse.FeedItem

        val clubData = data.clubData

        // The icon is hidden when the URL is null or empty, but the Glide load below runs either
        // way.
        binding.shapeIcon.isVisible = clubData?.imageURL?.isNotEmpty() == true
        Glide.with(itemView).load(data.clubData.imageURL).into(binding.shapeIcon as ShapeableImageView)

        binding.footer.text = data.clubData.subject
        binding.title.text = data.clubData.finePrint
        binding.title.isVisible = data.clubData.finePrint?.isNotEmpty() == true

        binding.image.isVisible = data.clubData.finePrintIcon?.isNotEmpty() == true
        Glide.with(itemView).load(data.clubData.finePrintIcon).into(binding.image)

        if (data.clubData.showCounter) {
            (binding.footerContainer as TextView).setTextColor(Color.parseColor(AppConfig.themeColor))
            (binding.footerContainer as TextView).text = data.clubData.pointsReceived.toString()
            binding.action.text = data.clubData.pointsThreshold.toString()
            // The comparison is case-sensitive, so only exactly "progress" shows the container;
            // "Progress" hides it.
            binding.container.isVisible = data.clubData.counterType.equals("progress", ignoreCase = false)
            // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a
            // parseable color string, and every tint in this method depends on it.
            binding.container.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
            // Likewise, only exactly "state" shows the state label, so any other counterType shows
            // neither the container nor the label.
            binding.detail.isVisible = data.clubData.counterType.equals("state", ignoreCase = false)
            binding.detail.text = data.clubData.stateCopy
            binding.detail.setTextColor(Color.parseColor(AppConfig.themeColor))
            (binding.detail.background.mutate() as GradientDrawable).setStroke(
                3, Color.parseColor(
                    AppConfig.themeColor
                )
            )
        } else {
            binding.container.isVisible = false
        }

        binding.caption.isVisible = data.clubData.routeTitle != null
        binding.caption.text = data.clubData.routeTitle
        binding.caption.setTextColor(Color.parseColor(AppConfig.themeColor))

        // Both checks are needed because action itself may be null; the icon gets its own click
        // target only when an icon URL exists.
        if (data.clubData.action != null && data.clubData.action.icon != null) {
            binding.icon.visibility = View.VISIBLE
            Glide.with(itemView).load(data.clubData.action.icon).into(binding.icon)
            // The action icon opens the club's action, the whole card the club's own route (ClickAction).
            binding.icon.setClickAction(ClickAction(data, this, 0))
        } else {
            binding.icon.visibility = View.GONE
        }

        // The card's click action is set again on every bind, so a reused holder always acts on
        // the item it currently shows.
        binding.root.setClickAction(ClickAction(data, this, 1))

        // Clears AppConfig.storeLogoUrl before starting a 600 ms fade-in of the right container;
        // AnimatorEndListener fades the container back out when the fade-in ends.
        if (data.clubData.scanned) {
            AppConfig.storeLogoUrl = ""
            binding.rightContainer.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
            binding.rightContainer.animate().alpha(1f).setDuration(600L)
                .setListener(AnimatorEndListener(this@ClubHolder))
        }

        // A disabled club dims the footer button to 40% opacity and makes it neither clickable nor
        // enabled.
        binding.subtitle.alpha = if (data.clubData.disabled) 0.4f else 1f
        binding.subtitle.isClickable = !data.clubData.disabled
        binding.subtitle.isEnabled = !data.clubData.disabled

        // The divider and the footer button show only when footerButton exists; the click action
        // below is attached either way.
        binding.divider.isVisible = data.clubData.footerButton != null
        binding.subtitle.isVisible = data.clubData.footerButton != null
        binding.subtitle.setClickAction(ClickAction(this, data))
        binding.subtitle.text = data.clubData?.footerButton?.routeTitle
        binding.subtitle.backgroundTintList =
            ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
        // A filled button gets white text on the primary background drawable, an outlined one gets
        // theme-colored text over the bordered drawable.
        binding.subtitle.setTextColor(
            if (data.clubData?.footerButton?.buttonFill == true) Color.WHITE else Color.parseColor(
                AppConfig.themeColor
            )
        )
        binding.subtitle.setBackgroundResource(
            if (data.clubData?.footerButton?.buttonFill == true) R.drawable.button_item_background_primary_8 else R.drawable.border_primary_8
        )
    }
}
