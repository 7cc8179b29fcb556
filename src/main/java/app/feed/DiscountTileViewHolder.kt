/*
 * Sizes each tile to one third of the screen width after 64dp is taken off, and tints its icon
 * with the configured theme color.
 */
package app.feed

import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.VariantViewBinding
import app.config4.AppConfig
import app.util.DimensionUtils
import kotlin.math.roundToInt

class DiscountTileViewHolder(val binding: VariantViewBinding) :
  RecyclerView.ViewHolder(binding.container) {

  companion object {
    const val zero = 0
  }

  init {
    val paddingDp = 64
    // If the screen is 1080px wide and 64dp converts to 192px, the width is (1080 − 192) / 3 =
    // 296.
    val layoutWidth = (itemView.context.resources.displayMetrics.widthPixels - DimensionUtils.dpToPx(itemView.context, paddingDp)) / 3

    (itemView.layoutParams as RecyclerView.LayoutParams).width = layoutWidth.roundToInt()
    (binding.icon as ImageView).setColorFilter(Color.parseColor(AppConfig.themeColor))
  }
}
