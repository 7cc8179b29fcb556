// The rewards list's kind of the merged class TypedClickListener, moved out of TypedClickListener.kt
// verbatim: it goes back into TypedClickListener's when with RewardsContainerFragment, TabPagerAdapter
// and RedeemPointsListAdapter (issue 8). Kept out of the build (excluded-sources.txt).
package app.feed

import actions.ConsumerBuilder
import app.comments.RedeemPointsListAdapter
import app.core6.TaggedHandler
import com.torlarel.app.fragment.LoginBottomSheetDialog
import com.torlarel.app.fragment.RewardsContainerFragment
import com.torlarel.app.fragment.TabPagerAdapter
import com.torlarel.app.model.RedeemPointsRewardData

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
