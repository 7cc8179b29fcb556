/*
 * Binds a feed item to the statistic card layout, switching between a centered progress chart and
 * a theme-colored block with an icon. The type is compared ignoring case, so "Chart" counts, and
 * anything else, null included, takes the icon layout. Both branches write the same gravities,
 * text colors, sizes, visibilities and constraints, so binding again with the other type undoes
 * the earlier layout. The private extension properties below give the binding's views the names
 * used here.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.StoreDetailBinding
import app.feed.FeedActionListener
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.support2.setClickAction
import androidx.core.graphics.ColorUtils
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse

class FeedElementHolder(val binding: StoreDetailBinding, @JvmField val listener: FeedActionListener) : BindableViewHolder(binding.root) {

    override fun bind(obj: Any) { val item = obj as DiscountsFeedResponse.FeedItem
        val type = item.element.type
        if (type != null && type.equals("chart", true)) {
            binding.infoTitleView.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            binding.distanceText.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            // A transparent tint drops the theme-colored box, so the chart sits on the card
            // background with dark text.
            binding.storeInfoContainer.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            binding.distanceText.setTextColor(Color.BLACK)
            binding.infoTitleView.setTextColor(itemView.resources.getColor(R.color.RT_GENERAL_TEXT))
            binding.progressBar.visibility = View.VISIBLE
            binding.logoImage.visibility = View.GONE

            // Fraction to percent, e.g. 0.75 becomes 75, and null shows an empty ring; the track
            // is the theme color at alpha 13.
            binding.progressBar.progress = item.element.percentFull?.let { it.toFloat() * 100 } ?: 0.0F
            binding.progressBar.progressBarColor = Color.parseColor(AppConfig.themeColor)
            binding.progressBar.backgroundProgressBarColor = ColorUtils.setAlphaComponent(Color.parseColor(AppConfig.themeColor), 13)
            // setTextSize takes scaled pixels, so 24 here against 28 in the icon layout. The
            // container is then anchored to the content layout at bias 0.5, which centers it.
            binding.distanceText.textSize = 24F
            (binding.storeInfoContainer.layoutParams as ConstraintLayout.LayoutParams).startToStart = binding.contentLayout.id
            (binding.storeInfoContainer.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0.5F
        } else {
            binding.infoTitleView.gravity = Gravity.START or Gravity.TOP
            binding.distanceText.gravity = Gravity.START or Gravity.BOTTOM
            binding.distanceText.setTextColor(Color.WHITE)
            binding.infoTitleView.setTextColor(Color.WHITE)

            binding.storeInfoContainer.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))
            binding.progressBar.visibility = View.GONE
            binding.logoImage.visibility = View.VISIBLE

            Glide.with(itemView).load(item.element.icon).into(binding.logoImage)
            if (item.element?.iconTint == true) {
                // Maps each channel x to x*(255-c)/255 + c for theme channel c, so black becomes
                // the theme color and white stays white.
                binding.logoImage.colorFilter = LightingColorFilter(Color.WHITE - Color.parseColor(AppConfig.themeColor), Color.parseColor(AppConfig.themeColor))
            } else {
                binding.logoImage.clearColorFilter()
            }
            // Here the container starts at the guideline with bias 0.2, placing it toward its
            // start instead of centered.
            binding.distanceText.textSize = 28F
            (binding.storeInfoContainer.layoutParams as ConstraintLayout.LayoutParams).startToStart = binding.guideline.id
            (binding.storeInfoContainer.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = 0.2F
        }

        binding.dividerView.text = item.element.subject
        binding.distanceText.text = item.element.value
        binding.infoTitleView.text = item.element.valueFooter
        binding.phoneText.text = item.element.fineFooter

        // action.type decides which action view shows: "text" shows nameText, "button" shows
        // priceText, and a null action or any other type hides both. Each view still gets the text
        // and a listener, with its own index.
        binding.nameText.visibility = if (item.element?.action?.type == "text") View.VISIBLE else View.GONE
        binding.nameText.text = item.element.action?.text
        binding.nameText.setClickAction(FeedElementClickListener(this, item, 0))

        binding.priceText.visibility = if (item.element?.action?.type == "button") View.VISIBLE else View.GONE
        binding.priceText.text = item.element.action?.text
        binding.priceText.setClickAction(FeedElementClickListener(this, item, 1))
        binding.priceText.backgroundTintList = ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor))

        // The whole row gets a third listener, separate from the two action views.
        binding.root.setClickAction(FeedElementClickListener(this, item, 2))
    }
}

// The statistic row's views (StoreDetailBinding layout 1, item_statistic) by the names this holder
// uses: the subject, the value and its footer, the fine print, the text link and the button.
private val StoreDetailBinding.dividerView get() = view3 as android.widget.TextView
private val StoreDetailBinding.distanceText get() = tvPhone
private val StoreDetailBinding.infoTitleView get() = view as android.widget.TextView
private val StoreDetailBinding.phoneText get() = txtBusinessLocation
private val StoreDetailBinding.nameText get() = txtBusinessName
private val StoreDetailBinding.priceText get() = tvDist
private val StoreDetailBinding.progressBar get() = btnNavigation as com.mikhaellopez.circularprogressbar.CircularProgressBar
private val StoreDetailBinding.logoImage get() = nestedScroller as android.widget.ImageView
/**
 * The content layout and the guideline are read only for their ids, as start anchors for the info
 * container.
 */
private val StoreDetailBinding.contentLayout get() = rootView
private val StoreDetailBinding.guideline get() = logo
