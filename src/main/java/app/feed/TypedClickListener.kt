/*
 * Routes one click to one of many handlers. The constructor's kind picks a branch in onClick,
 * which casts target to that branch's handler type and data to its payload. A kind paired with the
 * wrong objects fails with a ClassCastException only when the view is clicked. Many branches
 * forward to a nullable listener or callback on a view holder, so a missing one makes the click do
 * nothing. Others navigate through MainActivity, open a dialog or sheet, or scroll a list, and any
 * kind outside 0 to 23 returns without acting.
 */
package app.feed

import android.app.Dialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import app.config4.MenuItem2
import app.config4.RouteType
import app.feed.ui.CarouselHolder
import app.feed.ui.CompactLinkViewHolder
import app.feed.ui.DiscountCardViewHolder
import app.feed.ui.FooterHolder
import app.feed.ui.RedeemRewardHolder
import app.feed.ui.ScratchCardHolder
import app.feed.ui.StatusActionCardViewHolder
import app.feed.ui.TappableListHolder
import app.feed.ui.TextFeedHolder
import app.feed.ui.TextItemViewHolder
import app.feed.ui.TileHolder
import app.game.LeaderBoardFragment
import androidx.recyclerview.widget.RecyclerView
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.dialog.ViewImageDialog
import com.torlarel.app.feed.model.CompactLink
import com.torlarel.app.feed.model.Footer
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.feed.model.ScratchCard
import com.torlarel.app.feed.model.SingleItemData
import com.torlarel.app.feed.model.StatusActionCardData
import com.torlarel.app.fragment.DirectoryListener
import com.torlarel.app.listItem.CommentItem
import com.torlarel.app.listItem.DiscountItem2
import com.torlarel.app.listItem.RewardStatsItem
import com.torlarel.app.model.CommentData
import com.torlarel.app.model.DiscountsFeedResponse
import com.torlarel.app.model.Feature
import com.torlarel.app.model.PageFloatingButton
import com.torlarel.app.model.SaveCompactData
import com.torlarel.app.model.StoreDirectory
import com.torlarel.app.model.SubHeaderData
import app.feed.FeedActionListener
import actions.ConsumerBuilder
import app.comments.RedeemPointsListAdapter
import app.core6.TaggedHandler
import com.torlarel.app.fragment.LoginBottomSheetDialog
import com.torlarel.app.fragment.RewardsContainerFragment
import com.torlarel.app.fragment.TabPagerAdapter
import com.torlarel.app.model.RedeemPointsRewardData

/**
 * Click listener shared by many views; [kind] selects the action, [target] is the object that
 * handles it and [data] is the item passed along on click.
 */
class TypedClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val data: Any?,
) : View.OnClickListener {

    /**
     * Fixes kind 1 for footer clicks; the fragment becomes target and the footer becomes data, the
     * reverse of the argument order here.
     */
    constructor(footer: Footer, fragment: DiscountListFragment) : this(1, fragment, footer)

    override fun onClick(v: View) {
        when (kind) {
            // The button goes to onAction on the fragment's own fragment field, not to the
            // DiscountListFragment itself.
            0 -> (target as DiscountListFragment).let { it.fragment.onAction(data as PageFloatingButton) }
            1 -> {
                val fragment = target as DiscountListFragment
                val footer = data as Footer
                // The checks run in order, so a form footer with a route navigates even if its
                // route type is the payment type. A null form counts as false.
                when {
                    footer.form == true && footer.actionRoute != null -> {
                        // The badge is disabled before navigating, and nothing in this listener
                        // turns it back on.
                        fragment.binding.filterBadge.isEnabled = false
                        fragment.viewModel.navigate(footer.actionRoute!!)
                    }
                    // Google Pay starts only when the route type matches RouteType.PAYMENT and a
                    // payment is present; otherwise the footer falls through to the generic
                    // onAction.
                    footer.routeType == RouteType.PAYMENT.routeType && footer.payment != null ->
                        fragment.startGooglePay(footer.payment!!)
                    else -> fragment.fragment.onAction(footer)
                }
            }
            2 -> (target as CarouselHolder).let { ch ->
                ch.listener?.onCarouselClicked((data as DiscountsFeedResponse.FeedItem).carouselInfo)
            }
            3 -> (target as TextItemViewHolder).let { holder ->
                holder.listener?.onAction((data as DiscountsFeedResponse.FeedItem).element)
            }
            4 -> (target as CompactLinkViewHolder).let { holder ->
                holder.listener?.onAction(data as CompactLink)
            }
            5 -> (target as FooterHolder).callback?.onAction(data as Footer)
            6 -> (target as TappableListHolder).let { holder ->
                holder.listener?.onAction((data as DiscountsFeedResponse.FeedItem).element)
            }
            7 -> (target as DiscountCardViewHolder).let { holder ->
                holder.listener?.onAction((data as DiscountsFeedResponse.FeedItem).element.actionButton)
            }
            8 -> (target as RedeemRewardHolder).let { holder ->
                holder.listener?.onItemViewed(data as DiscountsFeedResponse.FeedItem)
            }
            9 -> (target as ScratchCardHolder).callback?.onAction(data as ScratchCard)
            10 -> (target as TextFeedHolder).let { holder ->
                holder.callback?.onAction((data as DiscountsFeedResponse.FeedItem).element)
            }
            11 -> (target as TileHolder).callback?.onAction(data as SingleItemData)
            12 -> (target as StatusActionCardViewHolder).let { holder ->
                holder.listener?.onAction(data as StatusActionCardData)
            }
            // data is a 1-based leaderboard position. An empty item list ends the branch before
            // the position is read.
            13 -> (target as LeaderBoardFragment).let { fragment ->
                val item = data as Int?
                fragment.lAdapter.items.let { items ->
                    if (items.size == 0) return@let
                    // A null position throws here, but only when the list has items.
                    val position = item!!
                    when {
                        // A position inside the loaded items scrolls to its zero-based index. For
                        // example, position 3 with 10 items scrolls to index 2.
                        items.size >= position && position > 0 ->
                            (fragment.binding.valueView as RecyclerView).smoothScrollToPosition(position - 1)
                        // A position beyond the loaded items resets page to 0 and asks
                        // loadLeaderBoard for that position. A position of 0 or less does nothing.
                        position > 0 -> {
                            fragment.page = 0
                            fragment.loadLeaderBoard(position, true)
                        }
                    }
                }
            }
            14 -> (target as CommentItem).let { ci ->
                val image = data as CommentData
                // Opens the comment's image full screen in a new dialog built on each click.
                val dialog = Dialog(ci.context, R.style.FullScreenDialog)
                // The window is taken with !!, so a dialog without a window throws before anything
                // is shown.
                dialog.window!!.setWindowAnimations(R.style.ExpandCollapse)
                (LayoutInflater.from(ci.context).inflate(R.layout.dialog_view_image, null) as ViewImageDialog).let { view ->
                    view.setUpView(image.image, image.comment, ButtonClickListener(dialog, 21))
                    // The content view is set before show, so the dialog opens already filled.
                    dialog.setContentView(view)
                    dialog.show()
                }
            }
            15 -> (target as FeedActionListener).let { listener ->
                val item = data as DiscountsFeedResponse.FeedItem
                listener.onFeedItemClicked(item)
            }
            16 -> (target as DiscountItem2).let { item ->
                val feedItem = data as DiscountsFeedResponse.FeedItem
                // Swiping is switched on for the item before the selection is reported.
                item.swipeLayout.setSwipeEnabled(true)
                item.callback.onItemSelected(feedItem)
            }
            // Kinds 17 and 18 share a listener type and differ only in the payload they pass to
            // callback: a sub-header or the stats item itself.
            17 -> (target as RewardStatsItem.OnStatClickListener).let { listener ->
                val header = data as SubHeaderData
                listener.callback(header)
            }
            18 -> (target as RewardStatsItem.OnStatClickListener).let { listener ->
                val item = data as RewardStatsItem
                listener.callback(item)
            }
            19 -> (target as MainActivity).let { activity ->
                val response = data as PostModalResponse
                activity.navigateToFeature(Feature(response), null)
            }
            // Here the roles are swapped: target holds the route data and data holds the activity.
            20 -> (target as SaveCompactData).let { saveCompactData ->
                val activity = data as MainActivity
                activity.navigateToFeature(Feature(saveCompactData.route, saveCompactData.routeType), null)
            }
            21 -> (target as Intent).let { intent ->
                val activity = data as MainActivity
                // Both extras must be present to open a feature. If either is missing, the inbox
                // tab opens instead.
                val route = intent.getStringExtra("fcm_route")
                val routeType = intent.getStringExtra("fcm_route_type")
                if (route != null && routeType != null) {
                    activity.navigateToFeature(Feature(route, routeType), null)
                } else {
                    activity.navigateToTab(MenuItem2.INBOX)
                }
                // The view is made non-clickable after navigating, so it takes no further clicks
                // until something makes it clickable again.
                v.isClickable = false
            }
            22 -> (target as RedeemPointsListAdapter).let { adapter ->
                val reward = data as RedeemPointsRewardData
                val handler: TaggedHandler = adapter.clickHandler
                val redeemPrompt = reward.redeemPrompt
                // The sheet is shown on the rewards container's child fragment manager. This needs
                // the handler's target to be a TabPagerAdapter whose fragment is a
                // RewardsContainerFragment. Confirming redeems this reward for the list.
                val bottomSheet = LoginBottomSheetDialog(redeemPrompt, ConsumerBuilder(18, adapter, reward))
                bottomSheet.show(
                    ((handler.target as TabPagerAdapter).fragment as RewardsContainerFragment).childFragmentManager,
                    bottomSheet.tag,
                )
            }
            23 -> {
                // The listener may be null, but data is cast first, so a null or wrong data still
                // throws.
                val listener = target as DirectoryListener?
                val item = data as StoreDirectory
                listener?.bindStoreInfo(item.storeData)
            }
            // The rest (the feedback SDK's chat link buttons) is built only by the tree's copy of
            // the SDK's chat screen, which stays out: the served SDK runs its own chats.
            else -> return
        }
    }
}
