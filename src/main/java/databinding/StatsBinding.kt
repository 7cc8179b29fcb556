package databinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.torlarel.app.listItem.RewardStatsItem

/** The game page's statistics row (view_reward_stats): the row itself, a RewardStatsItem. */
class StatsBinding private constructor(val rewardStatsItem: RewardStatsItem) : ViewBinding {
    override fun getRoot(): View = rewardStatsItem

    companion object {
        @JvmStatic
        fun bind(view: View) = StatsBinding(view as RewardStatsItem)
    }
}
