/*
 * Shows each tab of a tab container as a nested RecyclerView. onCreateViewHolder requires the
 * inflated root to be a RecyclerView and wraps it in a CollectionItemBinding and a
 * FeedItemViewHolder2. onBindViewHolder hands the tab's items to the holder's inner adapter. It
 * then installs a six-span grid whose span sizes and item padding come from TabSpanSizeLookup and
 * TabItemDecoration.
 */
package app.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feed.FeedActionListener
import app.api.RtServices
import app.binding.CollectionItemBinding
import app.listeners.FeedItemListener
import app.location.LocationManager2
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.feed.model.TabContainer
import com.torlarel.app.feed.model.TabData

class TabContainerAdapter(
  private val tabContainer: TabContainer,
  @JvmField val clickHandler: FeedItemListener,
  @JvmField val listener: FeedActionListener,
  @JvmField val locationManager: LocationManager2,
  @JvmField val rtService: RtServices,
  @JvmField val button: Button?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun getItemCount(): Int {
    return tabContainer.tabs.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val current = holder as FeedItemViewHolder2
    // The cast throws if a tab entry is not TabData.
    val tab = tabContainer.tabs[position] as TabData
    val innerAdapter = current.innerAdapter
    innerAdapter.submitList(tab.items)
    val binding = current.binding
    binding.root.setClipToOutline(true)
    val cntx = current.itemView.context

    // Six spans let rows of 1, 2, 3 or 6 columns divide the width evenly.
    val layoutManager = GridLayoutManager(cntx, 6)
    layoutManager.spanSizeLookup = TabSpanSizeLookup(current)

    binding.recycler.layoutManager = layoutManager
    binding.recycler.adapter = innerAdapter
    // Only TabItemDecoration instances are removed, going from the last index down so the
    // remaining indexes stay valid. A recycled holder therefore ends with exactly one such
    // decoration.
    for (i in binding.recycler.itemDecorationCount - 1 downTo 0) {
      if (binding.recycler.getItemDecorationAt(i) is TabItemDecoration) binding.recycler.removeItemDecorationAt(i)
    }
    binding.recycler.addItemDecoration(TabItemDecoration(layoutManager, current))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feed_tab_container, parent, false)
    if (view == null) {
      throw NullPointerException("rootView")
    }
    // The cast fails unless the layout's root view is a RecyclerView.
    val recycler = view as RecyclerView
    val tabContainerBinding = CollectionItemBinding(recycler, recycler, 1)
    return FeedItemViewHolder2(this, tabContainerBinding)
  }
}
