/*
 * Binds a reward item into a RedeemPointsRewardItem view. It shows an image, a subject, a button
 * text tinted with the theme color that reports taps with code 8, and one or two info lines, each
 * with text and an icon. The number of lines decides whether the second row, viewFinder, is shown.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.ScreenBinding
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.TypedClickListener
import app.feed.FeedActionListener
import com.bumptech.glide.Glide
import com.torlarel.app.listItem.RedeemPointsRewardItem
import com.torlarel.app.model.DiscountsFeedResponse

internal class RedeemRewardHolder(val binding: ScreenBinding, val listener: FeedActionListener) :
    BindableViewHolder(binding.rootView as RedeemPointsRewardItem) {

    companion object {
        const val viewType = 0
    }

    override fun bind(item: Any?) {
        (item as DiscountsFeedResponse.FeedItem).let {
            // Binding names and roles differ here: imageView is the TextView for the subject, and
            // boxContainer is the ImageView for the picture.
            val imageView = binding.imageView as TextView
            val iconView = binding.boxContainer as ImageView
            val viewFinder = binding.viewFinder as LinearLayout
            val actionButtonView = binding.actionButtonView as ImageView
            val infoTitleView = binding.infoTitleView as TextView
            val subtitleView = binding.subtitleView as TextView
            val labelView = binding.labelView as ImageView
            val titleView = binding.titleView as TextView

            Glide.with(itemView).load(item.element.image).into(iconView)
            imageView.text = item.element.subject

            infoTitleView.text = it.element.buttonText
            infoTitleView.backgroundTintList = (ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)))
            // Tapping the button text reports the whole item as viewed.
            infoTitleView.setOnClickListener(TypedClickListener(8, this, item))

            // Exactly one line fills the title and its icon and hides viewFinder. A null list, or
            // any count other than one or two, changes none of these views, so they keep what an
            // earlier bind set.
            if (item.element.lines?.size == 1) {
                titleView.text = item.element.lines?.get(0)?.copy
                Glide.with(itemView).load(item.element.lines?.get(0)?.icon).into(actionButtonView)
                viewFinder.visibility = View.GONE
            }
            // With exactly two lines, the first fills the title and its icon, and the second the
            // subtitle and label. viewFinder is shown.
            if (item.element.lines?.size == 2) {
                viewFinder.visibility = View.VISIBLE
                titleView.text = item.element.lines?.get(0)?.copy
                Glide.with(itemView).load(item.element.lines?.get(0)?.icon).into(actionButtonView)
                subtitleView.text = item.element.lines?.get(1)?.copy
                Glide.with(itemView).load(item.element.lines?.get(1)?.icon).into(labelView)
            }

        }
    }

}
