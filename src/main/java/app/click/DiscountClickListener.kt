package app.click

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import app.comments.CardViewHolder
import app.comments.ItemViewHolder
import app.comments.RewardsAdapter
import app.config4.NameCount
import app.config4.RouteType
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.RewardsContainerFragment
import com.torlarel.app.fragment.TabPagerAdapter
import com.torlarel.app.model.Feature

/**
 * Taps on the loyalty lists' rows; [kind] picks what [target] does: 14 chooses the tapped card in
 * the manage-cards list, 15 (the fuel rewards' recent activity) turns the rewards tab to its
 * activity page, 16 and 17 (a level row) open the loyalty tiers page, as the card's level row does.
 */
class DiscountClickListener(@JvmField val target: Any?, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            14 -> {
                val holder = target as CardViewHolder
                // Single choice: the tapped card becomes the selected one and the others uncheck.
                holder.adapter.selectedPosition = holder.bindingAdapterPosition
                holder.adapter.notifyDataSetChanged()
            }
            15 -> {
                val rewards = (target as ItemViewHolder).data as RewardsAdapter
                val container = rewards.fragment.parentFragment as RewardsContainerFragment? ?: return
                val tabs = (container.viewPager.adapter as TabPagerAdapter).tabs
                // Page type 4 is the points history; without that tab the tap does nothing.
                val index = tabs.indexOfFirst { (it as NameCount).count == 4 }
                if (index >= 0) container.viewPager.currentItem = index
            }
            else -> {
                var context: Context? = view.context
                while (context is ContextWrapper && context !is MainActivity) context = context.baseContext
                (context as MainActivity?)?.navigateToFeature(Feature("loyalty_tiers", RouteType.VIEW.routeType), null)
            }
        }
    }
}
