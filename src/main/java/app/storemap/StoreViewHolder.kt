/*
 * Holds one store card's binding and the view pieces the list adapter restyles on each bind. It
 * builds a favorite-toggle background that switches by checked state between a theme-tinted bitmap
 * and a plain one. It exposes the card background drawable for the selection outline. setGoToStore
 * swaps the go-to button's label, trailing icon and color to match the store's go-to state.
 */
package app.storemap

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

import androidx.recyclerview.widget.RecyclerView

import com.jalvivio.client.android.app.gpm.R

import app.binding.StoreItemViewHolder
import app.config4.AppConfig
import app.support2.DrawableBitmaps

class StoreViewHolder(
    binding: StoreItemViewHolder,
    val placeholderUrl: String?,
    val showLogo: Boolean?,
    private val listener: FileSelector
) : RecyclerView.ViewHolder(binding.root) {

    val binding: StoreItemViewHolder = binding
    /**
     * Built once per holder and reused across every bind. SRC_IN makes the theme color replace the
     * bitmap's pixels while keeping its alpha.
     */
    val favoriteIcon = StateListDrawable().apply {
        val checkedDrawable = BitmapDrawable(
            itemView.resources,
            DrawableBitmaps.fromResource(itemView.context, R.drawable.ic_favorite_filled)
        ).apply {
            setColorFilter(
                PorterDuffColorFilter(
                    Color.parseColor(AppConfig.themeColor),
                    PorterDuff.Mode.SRC_IN
                )
            )
        }
        addState(intArrayOf(android.R.attr.state_checked), checkedDrawable)
        // The negated attribute matches views that are not checked, so this bitmap shows whenever
        // the toggle is unchecked.
        val uncheckedDrawable = BitmapDrawable(
            itemView.resources,
            DrawableBitmaps.fromResource(itemView.context, R.drawable.ic_favorite_border)
        )
        // Set the unchecked state
        addState(intArrayOf(-android.R.attr.state_checked), uncheckedDrawable)
    }
    /**
     * This is null when the container background is not a GradientDrawable. The adapter's safe
     * calls then leave the outline untouched.
     */
    val cardBackground: GradientDrawable? = this.binding.storeDetailContainer.background as? GradientDrawable

    /**
     * True shows "Remove" with the close icon in the general text color. False shows "Set" with
     * the star icon in the theme color.
     */
    fun setGoToStore(isGoToStore: Boolean) {
        binding.goToStore.text =
            if (isGoToStore) "Remove as Go-To Store" else "Set as Go-To Store"

        binding.goToStore.setCompoundDrawablesWithIntrinsicBounds(
            null, // Left
            null, // Top
            itemView.context.getDrawable(if (isGoToStore) R.drawable.ic_close_12 else R.drawable.ic_star), // Right drawable
            null  // Bottom
        )

        val colorStateList = ColorStateList.valueOf(
            if (isGoToStore)
                itemView.resources.getColor(R.color.RT_GENERAL_TEXT)
            else
                Color.parseColor(AppConfig.themeColor)
        )

        // The icon tint and the text color come from the same branch choice, so they always match.
        binding.goToStore.compoundDrawableTintList = colorStateList

        // Text color matches the drawable tint
        binding.goToStore.setTextColor(
            if (isGoToStore)
                itemView.resources.getColor(R.color.RT_GENERAL_TEXT)
            else
                Color.parseColor(AppConfig.themeColor)
        )
    }
}
