package stats

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.comments.TextViewHolder
import rewards.RewardsAdapter

/**
 * A tap on the game statistics' third cell (rewards.RewardsAdapter's statistics kind, [position]
 * in [holder]): the adapter's listener (the Play page's refresh) loads the figures again.
 */
internal class StatsClickListener(
    private val adapter: RewardsAdapter,
    private val holder: TextViewHolder,
    private val position: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) = (adapter.extra as SwipeRefreshLayout.OnRefreshListener).onRefresh()
}
