/*
 * Counts down a discount's remaining time in one-second ticks and, when it ends, refreshes the
 * discount item view with the feed item and the holder's current location.
 */
package app.feed.ui;

import android.os.CountDownTimer;

import com.torlarel.app.listItem.DiscountItem2;
import com.torlarel.app.model.DiscountsFeedResponse;

public final class DiscountCountDownTimer extends CountDownTimer {
    public final DiscountHolder holder;
    public final DiscountsFeedResponse.FeedItem item;

    /**
     * j is the total countdown length in milliseconds; ticks are ignored, so only completion has
     * an effect.
     */
    public DiscountCountDownTimer(DiscountHolder discountHolder, DiscountsFeedResponse.FeedItem feedItem, long j) {
        super(j, 1000L);
        this.holder = discountHolder;
        this.item = feedItem;
    }

    @Override
    public final void onFinish() {
        // The location is read when the timer finishes, not at construction, and is narrowed from
        // double to float for updateState.
        DiscountHolder holder = this.holder;
        DiscountsFeedResponse.FeedItem feedItem = this.item;
        ((DiscountItem2) holder.binding.discountItem).updateState(feedItem, (float) holder.locationManager.getLatitude(), (float) holder.locationManager.getLongitude());
    }

    @Override
    public final void onTick(long j) {
    }
}
