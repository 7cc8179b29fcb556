/*
 * Binds a row holding a tab strip over a ViewPager2 whose pages come from the item's tab
 * container. Each bind clears the strip, builds a new TabContainerAdapter, and swaps the mediator
 * kept in the field, detaching the old one before a new one links tabs to pages. If the tab data
 * flags a selected entry, that page becomes current without animation.
 */
package app.feed.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.Button

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.viewpager2.widget.ViewPager2
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

import app.binding.ItemLayoutBinding
import app.config4.AppConfig
import app.api.RtServices
import app.feed.BindableViewHolder
import app.feed.TabContainerAdapter
import app.feed.FeedActionListener
import app.location.LocationManager2
import app.listeners.FeedItemListener

class TabsViewHolder(
    private val binding: ItemLayoutBinding,
    private val listener: FeedActionListener,
    private val feedItemListener: FeedItemListener,
    private val locationManager: LocationManager2,
    private val rtService: RtServices,
    private val actionButton: Button?,
) : BindableViewHolder(binding.root) {

    /**
     * Kept so the next bind can detach it; an attached mediator stays bound to its tab strip and
     * pager.
     */
    private var mediator: TabLayoutMediator? = null

    override fun bind(item: Any) {
        item as FeedItem
        val data = item.tabContainer.tabs

        binding.firstView.let {
            val tabs = it as TabLayout
            // Clearing both listeners and tabs keeps a recycled row from carrying the previous
            // item's tabs or callbacks.
            tabs.clearOnTabSelectedListeners()
            tabs.removeAllTabs()
            (binding.extra as ViewPager2).isUserInputEnabled = item.tabContainer.swipeable
            val adapter = TabContainerAdapter(
                item.tabContainer, feedItemListener, listener,
                locationManager, rtService, actionButton
            )
            binding.root.clipToOutline = true
            tabs.setTabTextColors(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)))
            tabs.setSelectedTabIndicatorColor(Color.parseColor(AppConfig.themeColor))
            data.forEach { r ->
                tabs.addTab((tabs.newTab().setText(r.title)), r.selected)
            }
            (binding.extra as ViewPager2).adapter = adapter
            (binding.extra as ViewPager2).post {
                // The extra refresh runs after the current layout pass, once the pager has taken
                // the adapter.
                adapter.notifyDataSetChanged()
            }
            (binding.extra as ViewPager2).offscreenPageLimit = 3
            mediator?.detach()
            mediator = TabLayoutMediator(tabs, binding.extra as ViewPager2) { tab, position ->
                tab.text = data[position].title
            }.also { m -> m.attach() }
            // indexOfFirst gives -1 when no entry is flagged, and the pager is then left on
            // whatever page it has.
            val selected = data.indexOfFirst { r -> r.selected }
            if (selected >= 0) {
                (binding.extra as ViewPager2).setCurrentItem(selected, false)
            }
        }
    }
}
