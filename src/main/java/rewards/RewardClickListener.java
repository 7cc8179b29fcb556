package rewards;

import android.view.View;

import com.torlarel.app.listItem.DiscountItem2;
import com.torlarel.app.model.DiscountsFeedResponse;

/**
 * The discount row's basket tap (DiscountItem2.updateState): a discount that can be used here and
 * now asks to confirm its redeem, with the row's fine print as the instruction (its Redeem button
 * opens the discount); a blocked one (locked out, out of its time or area) keeps what its row shows.
 */
public final class RewardClickListener implements View.OnClickListener {
    public final DiscountItem2 item;
    public final boolean blocked;
    public final boolean waiting;
    public final DiscountsFeedResponse.FeedItem feedItem;

    public RewardClickListener(DiscountItem2 item, boolean blocked, boolean waiting, DiscountsFeedResponse.FeedItem feedItem) {
        this.item = item;
        this.blocked = blocked;
        this.waiting = waiting;
        this.feedItem = feedItem;
    }

    @Override
    public void onClick(View view) {
        if (!blocked) item.showRedeemDialog(feedItem, String.valueOf(item.finePrintView.getText()));
    }
}
