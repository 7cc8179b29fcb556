/*
 * RecyclerView holder that wraps a RedeemPointsRewardItem as its root view and keeps the
 * RedeemRewardsAdapter it belongs to as listener.
 */
package app.comments;

import androidx.recyclerview.widget.RecyclerView;

import com.torlarel.app.listItem.RedeemPointsRewardItem;

import rewards.RedeemRewardsAdapter;

public final class RedeemPointsViewHolder extends RecyclerView.ViewHolder {
    public final RedeemRewardsAdapter listener;
    public final RedeemPointsRewardItem item;

    public RedeemPointsViewHolder(RedeemRewardsAdapter listener, RedeemPointsRewardItem item) {
        super(item);
        this.listener = listener;
        this.item = item;
    }
}
