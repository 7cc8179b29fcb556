/*
 * Adapts a feed item's carousel entries to RecyclerView rows. In "auto" mode, getItemViewType and
 * onBindViewHolder map each position onto the real list by modulo; otherwise a position indexes
 * the list directly. An entry of type "single_item" gets view type 26 and a ShapedTileHolder,
 * built after each required child view is checked. Any other entry gets 8 and a
 * SpecialItemViewHolder. Both holders receive the carousel's column count.
 */
package app.feed

import com.torlarel.app.utils.ViewInflater
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedActionListener
import app.binding.DiscountCardBinding
import app.binding.ItemLayoutBinding2
import app.listeners.FeedItemListener
import app.feed.ui.ShapedTileHolder
import com.google.android.material.imageview.ShapeableImageView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem
import androidx.viewbinding.ViewBindings

class CarouselAdapter(
  private val feedItem: FeedItem,
  private val clickHandler: FeedItemListener,
  private val listener: FeedActionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * In auto mode with 3 entries, position 7 gives 7 % 3 = 1, so the second entry decides the type.
   * A null entry or any type other than "single_item" gives 8.
   */
  override fun getItemViewType(position: Int): Int {
    val currentItem = if (feedItem.carouselInfo.carouselFunction == "auto") {
      val loopMod = position % feedItem.carouselItems.size
      feedItem.carouselItems[loopMod]
    } else {
      feedItem.carouselItems[position]
    }
    when (currentItem?.type) {
      "single_item" -> return 26
    }
    return 8
  }

  /**
   * A null or empty list gives 0 in either mode. Otherwise in "auto" mode the count is Integer.MAX_VALUE, so the
   * carousel scrolls as if endless, and the modulo in getItemViewType and onBindViewHolder maps
   * each position back onto the real list.
   */
  override fun getItemCount(): Int {
    return if (feedItem.carouselItems == null || feedItem.carouselItems.size == 0) {
      0
    } else {
      return if (feedItem.carouselInfo.carouselFunction == "auto") {
        Integer.MAX_VALUE
      } else {
        feedItem.carouselItems.size
      }
    }
  }

  /**
   * The cast requires every holder from onCreateViewHolder to extend BindableViewHolder. The entry
   * is picked by the same modulo rule as getItemViewType, so type and content match.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val current = holder as BindableViewHolder
    val item = if (feedItem.carouselInfo.carouselFunction == "auto") {
      val loopMod = position % feedItem.carouselItems.size
      feedItem.carouselItems[loopMod]
    } else {
      feedItem.carouselItems[position]
    }
    current.bind(item as Object)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    var holder: RecyclerView.ViewHolder? = null
    when (viewType) {
      26 -> {
        // toInt truncates any fractional column count.
        val columns = feedItem.carouselInfo.columns.toInt()
        // The layout is inflated without attaching it to the parent, which RecyclerView requires.
        val view = ViewInflater.inflate(parent, R.layout.item_single_item_small, parent, false)
        // id of the first child view that could not be found
        var missingId = com.instabug.all.R.id.container
        // Each lookup first sets missingId to the id it searches for, so a failure names the first
        // child the layout lacks.
        val container: ConstraintLayout? = ViewBindings.findChildViewById(view, com.instabug.all.R.id.container)
        if (container != null) {
          missingId = com.instabug.all.R.id.icon
          val icon: ImageView? = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon)
          if (icon != null) {
            missingId = R.id.img
            val img: ShapeableImageView? = ViewBindings.findChildViewById(view, R.id.img)
            if (img != null) {
              missingId = R.id.price
              val price: TextView? = ViewBindings.findChildViewById(view, R.id.price)
              if (price != null) {
                missingId = R.id.subject
                val subject: TextView? = ViewBindings.findChildViewById(view, R.id.subject)
                if (subject != null) {
                  return ShapedTileHolder(
                    ItemLayoutBinding2(view as FrameLayout, container, icon, img as android.view.View, price, subject, 13),
                    listener,
                    columns
                  )
                }
              }
            }
          }
        }
        // Reached only when one of the lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
      }
      else -> {
        // Every view type other than 26 falls through to the discount card holder.
        val columns = feedItem.carouselInfo.columns.toInt()
        holder = SpecialItemViewHolder(DiscountCardBinding.inflate(LayoutInflater.from(parent.context), parent), clickHandler, columns)
      }
    }

    // Both branches either return or assign holder, so the !! here does not throw.
    return holder!!
  }
}
