package app.game

import androidx.recyclerview.widget.RecyclerView
import com.torlarel.app.listItem.RedeemCoinsGameItem

/** A game reward's row (rewards.RewardsAdapter type 2): the row view is [item]. */
class RedeemCoinsViewHolder(val item: RedeemCoinsGameItem) : RecyclerView.ViewHolder(item)
