/*
 * Binds a carousel feed item to a header with a title and a link, and to a RecyclerView filled by
 * a CarouselAdapter that is built anew on each bind from the item and both listeners. The item's
 * carouselFunction picks the scrolling mode. "auto" gets a touch listener, a smooth-scrolling
 * horizontal layout manager and an AutoScrollRunnable posted on the main looper. Any other value
 * gets a center snap helper. Link taps go to a TypedClickListener with code 2.
 */
package app.feed.ui

import com.torlarel.app.fragment.ButtonTouchListener
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.VariantViewBinding
import app.config4.AppConfig
import app.config4.SnapToCenterHelper
import app.feed.CarouselAdapter
import app.feed.TypedClickListener
import app.feed.BindableViewHolder
import app.feed.FeedActionListener
import app.listeners.FeedItemListener
import app.util.DimensionUtils
import com.torlarel.app.customView.SmoothScrollLinearLayoutManager
import com.torlarel.app.model.DiscountsFeedResponse

/**
 * The feedItemListener is passed into each CarouselAdapter.
 */
internal class CarouselHolder(@JvmField val binding: VariantViewBinding, val feedItemListener: FeedItemListener, val listener: FeedActionListener) :
    BindableViewHolder(binding.container as RelativeLayout) {

    companion object {
        const val viewType = 0
    }

    /**
     * This runs once per holder, not on each bind, and Color.parseColor throws on a theme color it
     * cannot read.
     */
    init {
        (binding.frame as TextView).setTextColor(Color.parseColor(AppConfig.themeColor))
    }

    /**
     * The cast throws for null or for any type other than FeedItem.
     */
    override fun bind(item: Any?) {
        val data = item as DiscountsFeedResponse.FeedItem
        val adapter = CarouselAdapter(data, feedItemListener, listener)
        
        // binding.icon is the title TextView. A non-empty title shows it, and a null or empty one
        // removes it from the layout.
        binding.icon.visibility = when{
            data.carouselInfo.carouselTitle.isNullOrEmpty().not() -> View.VISIBLE
            else -> View.GONE
        }

        (binding.container as RelativeLayout).let { layout ->
            (binding.icon as TextView).let { title ->
                (binding.frame as TextView).let { link ->
                    (binding.label as RecyclerView).let { recyclerView ->

                        title.text = data.carouselInfo.carouselTitle
                        // INVISIBLE rather than GONE, so an empty link still keeps its space in
                        // the header.
                        link.visibility = when {
                            data.carouselInfo.carouselLinkCopy.isNullOrEmpty().not() -> View.VISIBLE
                            else -> View.INVISIBLE
                        }
                        link.text = data.carouselInfo.carouselLinkCopy

                        // The match is exact and case-sensitive, so "Auto" or null take the snap
                        // branch.
                        if (data.carouselInfo.carouselFunction == "auto") {
                            recyclerView.setOnTouchListener(ButtonTouchListener(this, 2))
                            val layoutManager = SmoothScrollLinearLayoutManager(RecyclerView.HORIZONTAL, false)
                            recyclerView.layoutManager = layoutManager
                            recyclerView.setHasFixedSize(true)

                            // Inside apply, this is the Handler, so the runnable gets the adapter,
                            // this holder and the same Handler, and first runs 1200 ms later.
                            // Callbacks posted by an earlier bind are not removed here.
                            Handler(Looper.getMainLooper()).apply {
                                postDelayed(AutoScrollRunnable(adapter, this@CarouselHolder, this), 1200)
                            }

                        } else {
                            // Clears a fling listener left by an earlier bind. The layout manager
                            // and touch listener set by an earlier "auto" bind stay in place.
                            recyclerView.onFlingListener = null
                            SnapToCenterHelper(0).attachToRecyclerView(recyclerView)
                        }

                        val bottomPadding = DimensionUtils.dpToPx(layout.context, 8).toInt()
                        recyclerView.setPadding(0, 0, DimensionUtils.dpToPx(layout.context, 16).toInt(), bottomPadding)
                        recyclerView.adapter = adapter
                        link.setOnClickListener(TypedClickListener(2, this, data))
                    }
                }
            }
        }

    }

}
