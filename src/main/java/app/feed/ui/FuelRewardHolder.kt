/*
 * Binds a fuel reward row by handing the item's fuelRewardsData to the FuelRewardItem root, which
 * does all of its own view setup.
 */
package app.feed.ui

import app.binding.ModalItemBinding
import app.feed.BindableViewHolder
import com.torlarel.app.listItem.FuelRewardItem
import com.torlarel.app.model.DiscountsFeedResponse.FeedItem

class FuelRewardHolder(
    private val binding: ModalItemBinding
) : BindableViewHolder(binding.root as FuelRewardItem) {
    override fun bind(data: Any) {
        data as FeedItem
        (binding.root as FuelRewardItem).setUpView(data.fuelRewardsData)
    }
}
