// The kinds of the merged class rewards.RewardsAdapter that serve other screens, moved out of
// RewardsAdapter.kt verbatim, in their original order: the slider (type 0), the game's rewards (type 2,
// the Play page), the loyalty rewards list (type 3) and the game statistics (any other type). They go
// back into RewardsAdapter's whens with those screens (issues 8 and 12); the feed modal's option rows
// (type 1) stay there. Kept out of the build (excluded-sources.txt).
package rewards

import app.clips.ui.DeferredAction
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

// RewardsAdapter.kt, first-commit lines 68-81 (constructors of types 2 and 3):
    constructor(values: List<RedeemPointsRewardData?>, listener: RedeemCoinsClickListener) {
        type = 2
        this.items = values
        this.extra = listener
    }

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

// onCreateViewHolder, types 2, 3 and else:
            2 -> {
                val gameItemView =
                    inflater.inflate(R.layout.item_game_reward, parent, false) as RedeemCoinsGameItem
                return RedeemCoinsViewHolder(gameItemView)
            }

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

            else -> {
                val statsItemView = inflater.inflate(R.layout.item_reward_stats, parent, false)
                val statsViewHolder = TextViewHolder(statsItemView)
                val itemParams =
                    statsItemView.getLayoutParams() as RecyclerView.LayoutParams
                val width: Int = statsItemView.getContext().getResources().getDisplayMetrics()
                    .widthPixels
                // Three cells across the screen after removing 64dp. For example, 1080px wide at
                // density 3 gives (1080 - 192) / 3 = 296px.
                itemParams.width =
                    Math.round((width - DimensionUtils.dpToPx(statsItemView.getContext(), (16 * 4))) / 3.0f)
                statsViewHolder.titleView = statsItemView.findViewById<TextView?>(R.id.heading)
                statsViewHolder.subtitleView = statsItemView.findViewById<TextView?>(R.id.label)
                statsViewHolder.detailView = statsItemView.findViewById<TextView?>(R.id.subject)
                statsViewHolder.iconView =
                    statsItemView.findViewById<ImageView?>(com.instabug.all.R.id.icon)
                statsViewHolder.iconView!!.setColorFilter(Color.parseColor(AppColors.accentColor))
                return statsViewHolder
            }

// onBindViewHolder, type 0:
            0 -> {
                // The cast needs non-null items. A null list gives a count of 0, so binding is
                // never reached.
                val list = items as ArrayList<*>

                (holder as SliderViewHolder).titleView!!.text = list[position] as CharSequence
            }

// onBindViewHolder, types 2, 3 and else:
            2 -> {
                val data =
                    items as List<RedeemPointsRewardData?>
                val viewHolder = holder as RedeemCoinsViewHolder
                val item = data[position]
                viewHolder.item.setUpView(item)
                val redeemButton = viewHolder.item.getRedeemButton()
                redeemButton.setClickAction(
                    DeferredAction(this, viewHolder, item, 12)
                )
            }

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

            else -> {
                val statsHolder = holder as TextViewHolder
                val titleView = statsHolder.titleView
                val iconView = statsHolder.iconView
                val dataList = items as List<RewardStatsData>
                titleView!!.text = dataList[position].heading
                statsHolder.subtitleView!!.text = dataList[position].headingLabel
                statsHolder.detailView!!.text = dataList[position].subject
                // Icons are chosen by position. Only the third cell gets a click listener.
                when (position) {
                    0 -> iconView!!.setImageResource(R.drawable.ic_coins)
                    1 -> iconView!!.setImageResource(R.drawable.ic_trophy)
                    2 -> {
                        iconView!!.setImageResource(R.drawable.ic_arcade)
                        statsHolder.itemView.setOnClickListener(
                            StatsClickListener(
                                this,
                                statsHolder,
                                position
                            )
                        )
                    }
                }

                return
            }

// getItemCount, type 0:
            0 -> {
                val list = items as ArrayList<*>?

                return list?.size ?: 0
            }

// getItemCount, types 2, 3 and else:
            2 -> {
                val list =
                    items as List<RedeemPointsRewardData?>
                return list.size
            }

            3 -> {
                val list = items as ArrayList<*>
                return list.size
            }

            else -> {
                val dataList = items as List<RewardStatsData>?

                return dataList?.size ?: 0
            }
