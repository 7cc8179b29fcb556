/*
 * Binds a text feed row from item.element: the subject, an HTML body with inline images and link
 * handling, a left icon and a main icon, a status icon driven by leftStatusLevel, and up to two
 * footer entries. When the holder is compact, the row loses its margins and the body is cut to one
 * ellipsized line. If only the body is visible, the body gets new margins and the main and status
 * icons are re-anchored to it. Icons are recolored from AppConfig.themeColor when iconTint is
 * true, and taps on the row are handled by a TypedClickListener.
 */
package app.feed.ui

import android.graphics.Color
import android.graphics.LightingColorFilter
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.AgeGateBinding
import app.config4.RouteType
import app.compose2.MultiCaseFunction
import com.torlarel.app.model.Feature
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.TypedClickListener
import app.feed.FeedActionListener
import app.support2.setLinkClickHandler
import app.ui.support.HtmlImageGetter
import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse

class TextItemViewHolder(
    private val binding: AgeGateBinding,
    val listener: FeedActionListener,
    private val compact: Boolean
) : BindableViewHolder(binding.root) {

    override fun bind(data: Any) {
        val item = data as DiscountsFeedResponse.FeedItem
        val root = binding.root
        val bodyView = binding.body
        if (compact) {
            (root.layoutParams as RecyclerView.LayoutParams).apply {
                topMargin = 0
                bottomMargin = 0
                marginStart = 0
                marginEnd = 0
            }
            root.requestLayout()
            bodyView.ellipsize = TextUtils.TruncateAt.END
            bodyView.isSingleLine = true
        }
        val leftIcon = binding.leftIcon
        val iconView = binding.icon
        val centerIconView0 = binding.footerIcon0
        val centerIconView1 = binding.footerIcon1
        val rightIconView0 = binding.status as android.widget.ImageView
        val subjectView = binding.subject
        val footerContainer = binding.footerContainer
        val footerText0 = binding.footerCopy0
        val footerText1 = binding.footerCopy1
        bodyView.maxLines = if (compact) 1 else Int.MAX_VALUE
        root.setBackgroundResource(R.drawable.button_item_background_white)
        iconView.visibility = if (item.element.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!item.element.subject.isNullOrEmpty()) {
            subjectView.visibility = View.VISIBLE
            subjectView.text = item.element.subject
        } else {
            subjectView.visibility = View.GONE
        }
        if (!item.element.body.isNullOrEmpty()) {
            bodyView.visibility = View.VISIBLE
            // Html.fromHtml resolves img tags through an HtmlImageGetter tied to bodyView, and the
            // link handler passes each tapped link to MultiCaseFunction(this, 13).
            bodyView.text = Html.fromHtml(item.element.body, HtmlImageGetter(bodyView), null)
            bodyView.setLinkClickHandler { MultiCaseFunction(this, 13)(it) }
        } else {
            bodyView.visibility = View.GONE
        }

        leftIcon.visibility =
            if (!item.element.leftIcon.isNullOrBlank()) View.VISIBLE else View.GONE

        // Only the body is shown: re-anchor the icons to it
        if (leftIcon.visibility == View.GONE && subjectView.visibility == View.GONE && bodyView.visibility == View.VISIBLE) {
            (bodyView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).apply {
                topMargin = root.context.resources.getDimension(R.dimen.padding_16dp).toInt()
                bottomMargin = root.context.resources.getDimension(
                    if (compact) R.dimen.padding_4dp else R.dimen.padding_16dp
                ).toInt()
            }
            (iconView.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).apply {
                // Anchoring the top to body and the bottom to footerContainer aligns the main and
                // status icons with the span from the body's top to the footer's bottom.
                topToTop = R.id.body
                bottomToBottom = R.id.footerContainer
            }
            (rightIconView0.layoutParams as androidx.constraintlayout.widget.ConstraintLayout.LayoutParams).apply {
                topToTop = R.id.body
                topMargin = 0
                bottomToBottom = R.id.footerContainer
            }
            root.requestLayout()
        }
        Glide.with(itemView).load(item.element.icon).into(iconView)
        // A level of 1 shows the status icon, 0 hides it but keeps its space, and any other level
        // removes it from the layout.
        rightIconView0.visibility = when (item.element.leftStatusLevel) {
            1 -> View.VISIBLE
            0 -> View.INVISIBLE
            else -> View.GONE
        }
        rightIconView0.setColorFilter(Color.parseColor(AppConfig.themeColor))
        root.setOnClickListener(TypedClickListener(3, this, item))
        // LightingColorFilter works per channel as c*mul/255 + add, with alpha ignored, and -1 -
        // color is the bitwise inverse. So mul is 255 - t for theme channel t, which maps black to
        // the theme color and leaves white as white. For example, t = 0x21 maps 0 to 0x21 and 255
        // to 0xDE + 0x21 = 0xFF. A null element or iconTint counts as false.
        if (item.element?.iconTint == true) {
            iconView.colorFilter = LightingColorFilter(
                -1 - Color.parseColor(AppConfig.themeColor),
                Color.parseColor(AppConfig.themeColor)
            )
        } else {
            iconView.colorFilter = null
        }
        if (item.element?.iconTint == true) {
            leftIcon.colorFilter = LightingColorFilter(
                -1 - Color.parseColor(AppConfig.themeColor),
                Color.parseColor(AppConfig.themeColor)
            )
        } else {
            leftIcon.colorFilter = null
        }
        Glide.with(itemView).load(item.element.leftIcon).into(leftIcon)

        val footer = item.element.footer
        // An empty or null footer hides the container without touching its old content.
        footerContainer.visibility =
            if (!footer.isNullOrEmpty()) View.VISIBLE else View.GONE

        // Only the first two footer entries are shown, both following the same tint rule; any
        // further entries are ignored.
        if (!footer.isNullOrEmpty()) {
            Glide.with(itemView).load(footer[0].icon).into(centerIconView0)
            if (item.element?.iconTint == true) {
                centerIconView0.colorFilter = LightingColorFilter(
                    -1 - Color.parseColor(AppConfig.themeColor),
                    Color.parseColor(AppConfig.themeColor)
                )
            } else {
                centerIconView0.colorFilter = null
            }
            footerText0.text = footer[0].copy
            if (footer.size > 1) {
                Glide.with(itemView).load(footer[1].icon).into(centerIconView1)
                footerText1.text = footer[1].copy
                if (item.element?.iconTint == true) {
                    centerIconView1.colorFilter = LightingColorFilter(
                        -1 - Color.parseColor(AppConfig.themeColor),
                        Color.parseColor(AppConfig.themeColor)
                    )
                } else {
                    centerIconView1.colorFilter = null
                }
            } else {
                // With a single entry, the second slot's image request is cleared and its text
                // emptied, so a recycled row shows nothing from its previous item.
                Glide.with(itemView).clear(centerIconView1)
                footerText1.text = ""
            }
        }
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
