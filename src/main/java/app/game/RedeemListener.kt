package app.game

import com.torlarel.app.model.RedeemPointsRewardData

/** The game rewards' redeem tap (rewards.RewardsAdapter type 2, the adapter's listener): [onRedeem] gets the tapped reward. */
interface RedeemListener {
    fun onRedeem(reward: RedeemPointsRewardData)
}
