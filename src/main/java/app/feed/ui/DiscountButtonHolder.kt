/*
 * Binds a button feed item into a layout that holds two alternative buttons, a regular one and a
 * "jumbo" one, and shows only the one named by buttonData.style. Font sizes, typeface, icon size,
 * tint and text colors come from buttonData and from the item's row column count. With an icon,
 * the container goes back to the height the layout had when the holder was built; without one, it
 * takes the icon's size. Taps on the outer frame go to a ClickHandler with code 4, and the
 * extension properties at the end give the binding's views the names used here.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.MultiLayoutBinding
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.login.ClickHandler
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse

internal class DiscountButtonHolder(val binding: MultiLayoutBinding, val listener: FeedActionListener, val button: Button?, val applyMargins: Boolean) :
    BindableViewHolder(binding.buttonView as FrameLayout) {

    companion object {
        const val viewType = 0
    }

    /**
     * Read once at construction, before any bind changes it, so a bind with an icon can undo the
     * smaller height that an icon-less bind set.
     */
    private val defaultContainerHeight = (binding.rootView as ConstraintLayout).layoutParams.height

    override fun bind(item: Any?) {
        (item as DiscountsFeedResponse.FeedItem).let {
            val rootView = binding.buttonView as FrameLayout
            val buttonView = (binding.statusView) as ConstraintLayout
            val jumboButtonView = (binding.containerView) as ConstraintLayout
            val containerView = (binding.rootView) as ConstraintLayout
            val textView = (binding.bodyText) as TextView
            val jumboButtonTextView = (binding.labelView) as TextView
            val iconView = binding.imageView as ImageView
            // getDimension gives pixels as a float, cut to an int. These are the small and the
            // large sizes used for the icon and for an icon-less container.
            val dimensionInPixelSize = rootView.context.resources.getDimension(R.dimen.padding_32dp).toInt()
            val dimensionInPixelSizeLarge = rootView.context.resources.getDimension(R.dimen.padding_48dp).toInt()
            // Margins are set only when applyMargins is false. When it is true, they are left as
            // the layout gives them.
            if (!applyMargins) {
                val dp16 = rootView.context.resources.getDimension(R.dimen.padding_16dp).toInt()
                (rootView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = dp16
                (rootView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = dp16
            }
            val buttonData = it.buttonData
            // Only the exact string "jumbo" picks the jumbo button. A null style or any other
            // value picks the regular one.
            if(buttonData?.style == "jumbo"){
                jumboButtonView.visibility = View.VISIBLE
                buttonView.visibility = View.GONE
            } else{
                buttonView.visibility = View.VISIBLE
                jumboButtonView.visibility = View.GONE
            }
            val params = iconView.layoutParams as ConstraintLayout.LayoutParams
            // equals on a null align returns false, so only the exact "left" moves the icon to the
            // start. Anything else centers it.
            params.horizontalBias = if (buttonData?.align.equals("left", ignoreCase = false)) 0.0f else 0.5f

            // Two columns give 14, and any other count, or no row at all, gives 24.
            val fontSize = it.row?.let { row ->
                when (row.columns.toInt()) {
                    2 -> 14.0f
                    else -> 24.0f
                }
            } ?: 24.0f
            textView.textSize = fontSize

            containerView.setBackgroundResource(R.drawable.button_item_background_primary)
            // A fontSize of "small" gives 12, regular type and the 32dp size. Any other value,
            // null included, gives 14, bold and the 48dp size.
            jumboButtonTextView.setTextSize(if (buttonData?.fontSize == "small") 12.0f else 14.0f)
            jumboButtonTextView.typeface = if (buttonData?.fontSize == "small") Typeface.DEFAULT else Typeface.DEFAULT_BOLD
            iconView.layoutParams.width = if (buttonData?.fontSize == "small") dimensionInPixelSize else dimensionInPixelSizeLarge
            iconView.layoutParams.height = if (buttonData?.fontSize == "small") dimensionInPixelSize else dimensionInPixelSizeLarge

            // With no background color, or one Color.parseColor cannot read (it throws on a
            // malformed or an empty string), the app theme color is used.
            containerView.backgroundTintList = (ColorStateList.valueOf(try { Color.parseColor(buttonData.background_color ?: AppConfig.themeColor) } catch (e: Exception) { Color.parseColor(AppConfig.themeColor) }))
            jumboButtonTextView.text = buttonData.text
            // With no text_color, the text views keep the color they had, which on a recycled
            // holder may be an earlier item's.
            buttonData.text_color?.let { jumboButtonTextView.setTextColor(Color.parseColor(it)) }

            textView.text = buttonData.text
            buttonData.text_color?.let { textView.setTextColor(Color.parseColor(it)) }

            if (!buttonData.icon.isNullOrEmpty()) {
                Glide.with(itemView).load(buttonData.icon).into(iconView)
                // The same icon is loaded into both the start icon and the trailing view.
                Glide.with(itemView).load(buttonData.icon).into(binding.iconView as ImageView)
                containerView.layoutParams.height = defaultContainerHeight
            }else {
                val buttonContainerHeight = if (buttonData.fontSize == "small") dimensionInPixelSize else dimensionInPixelSizeLarge

                containerView.layoutParams.height = buttonContainerHeight
            }

            rootView.setOnClickListener(ClickHandler(buttonData, this, it, 4))
        }
    }


}

// The button row's views (MultiLayoutBinding layout 3, item_button) by the names this holder uses.
private val MultiLayoutBinding.buttonView get() = secondaryView
private val MultiLayoutBinding.statusView get() = actionElement
private val MultiLayoutBinding.containerView get() = containerElement
private val MultiLayoutBinding.rootView get() = primaryView
private val MultiLayoutBinding.bodyText get() = primaryText
private val MultiLayoutBinding.labelView get() = labelElement
private val MultiLayoutBinding.imageView get() = iconElement
private val MultiLayoutBinding.iconView get() = trailingElement
