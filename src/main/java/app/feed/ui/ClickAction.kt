/*
 * A function object that, when invoked, hands one part of a feed item's club data to the
 * ClubHolder's callback, picked by the action code. The two-argument constructor fixes the code at
 * 2, so it always forwards the footer button.
 */
package app.feed.ui

import app.config4.AppConfig
import com.torlarel.app.model.DiscountsFeedResponse

// action 0 forwards the club action, 1 the club data, anything else the footer button
class ClickAction(val item: DiscountsFeedResponse.FeedItem, val holder: ClubHolder, val action: Int) : () -> Unit {
    constructor(holder: ClubHolder, item: DiscountsFeedResponse.FeedItem) : this(item,holder,2)
    override fun invoke() {
        when (action) {
            0 -> {
                // Only codes 0 and 1 record item.id in AppConfig.storeLogoUrl, and they do it
                // before the callback runs. A null callback skips the call but not this store.
                AppConfig.storeLogoUrl = item.id
                holder.callback?.onAction(item.clubData.action)
            }
            1 -> {
                AppConfig.storeLogoUrl = item.id
                holder.callback?.onAction(item.clubData)
            }
            else -> {
                holder.callback?.onAction(item.clubData?.footerButton)
            }
        }
    }
}
