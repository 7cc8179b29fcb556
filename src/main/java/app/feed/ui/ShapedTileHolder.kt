/*
 * Binds a product tile sized to fit the given number of columns across the screen. The image width
 * comes from the screen width minus fixed spacing, and its height is that width times the item's
 * height ratio. The image is given a circle shape or 8dp corners, and a badge and the root row
 * each get their own SingleItemClickListener code.
 */
package app.feed.ui

import com.google.android.material.shape.ShapeAppearanceModel
import androidx.constraintlayout.widget.ConstraintLayout
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.binding.ItemLayoutBinding2
import app.config4.AppConfig
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.util.DimensionUtils
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

class ShapedTileHolder(
    private val binding: ItemLayoutBinding2,
    @JvmField val callback: FeedActionListener,
    private val columnCount: Int
) : BindableViewHolder(binding.root as FrameLayout) {
    override fun bind(data: Any) {
        data as FeedItem
        val item = data.singleItem
        // A ratio of 0 is treated as unset and falls back to 0.9.
        val mHeightRatio = if (item.height_ratio == 0.0f) 0.9f else item.height_ratio
        // 32dp of spacing sits in each of columnCount + 1 gaps. If 32dp is 96px on a 1080px screen
        // with 2 columns, the image is (1080 - 288) / 2 = 396px wide and 396 * 0.9 = 356px tall.
        val totalSpacing = DimensionUtils.dpToPx(itemView.context, 32) * (columnCount + 1)
        val itemWidth = ((binding.root.context.resources.displayMetrics.widthPixels.toFloat() - totalSpacing) / columnCount).toInt()
        binding.detailView.layoutParams =
            ConstraintLayout.LayoutParams(itemWidth, (itemWidth * mHeightRatio).toInt())
        // The root wraps its content, so the tile takes the image width plus its own padding.
        binding.root.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        binding.root.setPadding(
            DimensionUtils.dpToPx(itemView.context, 16).toInt(),
            DimensionUtils.dpToPx(itemView.context, 8).toInt(),
            0,
            0
        )
        // Circle-masked items get a transparent title background and all others get white.
        binding.titleView.backgroundTintList =
            ColorStateList.valueOf(if (item.circle_mask) Color.TRANSPARENT else Color.WHITE)
        (binding.detailView as ShapeableImageView).shapeAppearanceModel = ShapeAppearanceModel.builder(
            itemView.context,
            R.style.ShapeAppearance_MaterialComponents_MediumComponent,
            if (item.circle_mask) R.style.ShapeAppearanceOverlay_App_Circle else R.style.ShapeAppearanceOverlay_App_CornerSize8dp,
        ).build()
        Glide.with(itemView).load(item.image).into(binding.detailView as ShapeableImageView)
        (binding.overlayView as TextView).text = item.subject
        (binding.valueView as TextView).text = item.price
        (binding.valueView as TextView).setTextColor(Color.parseColor(AppConfig.themeColor))
        // The badge click passes code 0 and the whole-tile click passes code 1 to the same
        // listener type.
        Glide.with(itemView).load(item.action?.icon).circleCrop().into(binding.badgeView as ImageView)
        binding.badgeView.setOnClickListener(SingleItemClickListener(this, item, 0))
        binding.root.setOnClickListener(SingleItemClickListener(this, item, 1))
    }
}
