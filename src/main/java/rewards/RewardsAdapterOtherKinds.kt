// The kinds of the merged class rewards.RewardsAdapter that serve other screens, moved out of
// RewardsAdapter.kt verbatim, in their original order: the slider (type 0) and the loyalty rewards list
// (type 3). No caller in the tree builds either type (the rewards tab's RedeemListFragment builds
// app.comments.RewardsAdapter); the feed modal's option rows (type 1), the game's rewards (type 2) and
// statistics (any other type) are there again.
// Kept out of the build (excluded-sources.txt).
package rewards

import com.torlarel.app.listItem.RedeemCoinsGameItem
import com.torlarel.app.listItem.RedeemPointsRewardItem
import com.torlarel.app.model.RedeemPointsRewardData
import com.torlarel.app.model.RewardStatsData
import extensions.setClickAction
import game.RedeemCoinsClickListener
import app.game.RedeemCoinsViewHolder
import app.compat2.RedeemPointsClickListener
import app.coroutines.ClickHandler
import app.comments.PairSelectionListener
import app.comments.RedeemPointsViewHolder
import app.comments.TextViewHolder
import stats.StatsClickListener
import theme.AppColors
import util.DimensionUtils

// RewardsAdapter.kt, first-commit lines 68-81 (constructors of types 2 and 3; type 2 is back):
    /**
     * Starts with an empty list, so nothing is shown until that list is filled.
     */
    constructor(listener: PairSelectionListener) {
        type = 3
        this.extra = listener
        this.items = ArrayList<RedeemPointsRewardData>()
    }

// onCreateViewHolder, type 0:
            0 -> {
                val sliderItemView = inflater.inflate(R.layout.layout_slider_item, parent, false)
                sliderItemView.setOnClickListener(ClickHandler(this, 28))
                val sliderViewHolder: SliderViewHolder = SliderViewHolder(sliderItemView)
                sliderViewHolder.titleView = sliderItemView.findViewById<TextView?>(R.id.tv_item)
                // parseColor throws IllegalArgumentException if the configured color string can't
                // be parsed.
                sliderViewHolder.titleView!!.setTextColor(Color.parseColor(AppColors.textColor))
                return sliderViewHolder
            }

// onCreateViewHolder, type 3:
            3 -> {
                if (viewType != 104) {
                    throw IllegalStateException("Unexpected value: ")
                }
                val itemReward: View =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reward, parent, false)
                val redeemPointsRewardItem: RedeemPointsRewardItem =
                    (itemReward as RedeemPointsRewardItem)
                return RedeemPointsViewHolder(this, redeemPointsRewardItem)
            }

// onBindViewHolder, type 0:
            0 -> {
                // The cast needs non-null items. A null list gives a count of 0, so binding is
                // never reached.
                val list = items as ArrayList<*>

                (holder as SliderViewHolder).titleView!!.text = list[position] as CharSequence
            }

// onBindViewHolder, type 3:
            3 -> {
                val pointsHolder = holder as RedeemPointsViewHolder
                // Reads the list through the holder's adapter, not through this adapter's field.
                val list = pointsHolder.adapter.items as ArrayList<RedeemPointsRewardData>

                // list.size - list.size is 0, so actualIndex always equals position.
                val actualIndex = position - (list.size - list.size)
                pointsHolder.item.setUpView(list.get(actualIndex))
                pointsHolder.item.getRedeemButton()
                    .setOnClickListener(RedeemPointsClickListener(pointsHolder, actualIndex, 3))
                return
            }

// getItemCount, type 0:
            0 -> {
                val list = items as ArrayList<*>?

                return list?.size ?: 0
            }

// getItemCount, type 3:
            3 -> {
                val list = items as ArrayList<*>
                return list.size
            }

