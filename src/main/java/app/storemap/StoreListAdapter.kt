/*
 * Binds Place items into store cards and sends taps on a card, its go-to button or its favorite
 * toggle to the listener. Each bind fills the logo, distance, a nested gas list and the status
 * color. It also draws a selection outline by comparing the row's position with selectedPosition.
 * Items are diffed through the shared DIFF_CALLBACK, and the constructor values are handed to
 * every new holder.
 */
package app.storemap

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.store.models.Place

import app.binding.StoreItemViewHolder
import app.config4.AppConfig
import app.config4.PrefsStore

class StoreListAdapter(
    val zipCode: String?,
    val showLogo: Boolean?,
    private val listener: FileSelector
) : ListAdapter<Place, StoreViewHolder>(DIFF_CALLBACK) {

    /**
     * Holds the row drawn as selected, and NO_POSITION means none. Changing it does not redraw any
     * row by itself. Rows pick up the new value only when they are next bound.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val binding = StoreItemViewHolder.inflate(LayoutInflater.from(parent.context), parent, false)
        return StoreViewHolder(binding, zipCode, showLogo, listener)
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val place = getItem(position)
        holder.binding.place = place
        holder.binding.favoriteToggle.background = holder.favoriteIcon
        Glide.with(holder.itemView)
            .load(holder.placeholderUrl)
            .into(holder.binding.pumpIcon)

        // The logo shows only when the store has a non-empty logo and showLogo is exactly true. A
        // null showLogo hides it.
        holder.binding.logo.isVisible = place.store.logo?.isNotEmpty() == true && holder.showLogo == true

        Glide.with(holder.itemView)
            .load(place.store.logo)
            .into(holder.binding.logo)
        holder.binding.distance.text = place.distString
        // A null gas list counts as empty, so the gas section and its underline are hidden.
        val methodDates = place.store.gas ?: emptyList()
        if (methodDates.isNotEmpty()) {
            holder.binding.gasContainer.visibility = View.VISIBLE
            holder.binding.underline.visibility = View.VISIBLE
            holder.binding.recyclerView.adapter =
                (StoreAdapter(methodDates, 0))
            // Recycled holders keep their decorations, so the divider is added only when none
            // exists. Otherwise each rebind would stack another divider.
            if (holder.binding.recyclerView.itemDecorationCount == 0) holder.binding.recyclerView.addItemDecoration(
                DividerItemDecorator(
                    ContextCompat.getDrawable(
                        holder.itemView.context,
                        R.drawable.list_item_divider
                    )!!
                )
            )
        } else {
            holder.binding.gasContainer.visibility = View.GONE
            holder.binding.underline.visibility = View.GONE
        }

        val statusText = place.store.status?.text
        // The dot shows only when both the status text and the distance are non-empty. For
        // example, a status with an empty distance hides it.
        val showDot = !statusText.isNullOrEmpty() &&
                !place.distString.isNullOrEmpty()
        holder.binding.line.visibility = if (showDot) View.VISIBLE else View.GONE

        // The text color is set only here, so without a status color the text keeps its current
        // color.
        if (place.store?.status?.color?.isNotEmpty() == true) {
            holder.binding.statusText.setTextColor(
                Color.parseColor(place.store.status.color)
            )
        }
        holder.binding.viewDetails.setTextColor(Color.parseColor(AppConfig.themeColor))
        holder.binding.root.setOnClickListener {
            listener.onItemSelected(place)
        }

        holder.setGoToStore(place.store.default_store)

        holder.binding.favoriteToggle.isVisible = !PrefsStore.isNewUser()

        // The position is read when the tap happens, not at bind time, so it reflects any moves
        // since binding.
        holder.binding.goToStore.setOnClickListener {
            listener.onTitleClicked(place, holder.absoluteAdapterPosition)
        }

        holder.binding.favoriteToggle.setOnClickListener {
            listener.onFavoriteClicked(place, holder.absoluteAdapterPosition)
        }

        // Compares the holder's bindingAdapterPosition with selectedPosition. A match gets a
        // 2-pixel outline in the theme color, and any other row gets a 2-pixel white one. A null
        // cardBackground skips the outline.
        val currentPosition = holder.bindingAdapterPosition
        val adapter = holder.bindingAdapter as StoreListAdapter
        if (currentPosition == adapter.selectedPosition) {
            // Set selected styles
            holder.cardBackground?.setStroke(2, Color.parseColor(AppConfig.themeColor))
        } else {
            // Reset to normal version
            holder.cardBackground?.setStroke(2,Color.WHITE)
        }

        // This uses the bind position argument, while the outline above uses
        // bindingAdapterPosition. Both are compared with selectedPosition.
        holder.itemView.isSelected = position == selectedPosition
    }

    companion object {
        /**
         * ItemDiffCallback(0) is cast to a Place callback. Because of type erasure this cast is
         * not checked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        val DIFF_CALLBACK = ItemDiffCallback(0) as DiffUtil.ItemCallback<Place>

    }
}
