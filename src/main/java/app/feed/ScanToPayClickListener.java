/*
 * Click listener that passes its ScanToPay object to the row holder's FeedActionListener, and does
 * nothing when the holder has no listener.
 */
package app.feed;

import android.view.View;

import com.torlarel.app.feed.model.ScanToPay;

import app.feed.FeedActionListener;

public final class ScanToPayClickListener implements View.OnClickListener {
    public final int variant;
    public final FeedItemViewHolder holder;
    public final ScanToPay scanToPay;

    public ScanToPayClickListener(FeedItemViewHolder feedItemViewHolder, ScanToPay scanToPay, int i) {
        this.variant = i;
        this.holder = feedItemViewHolder;
        this.scanToPay = scanToPay;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Both branches do the same thing, so the variant has no effect on the result.
        switch (this.variant) {
            case 0:
                FeedActionListener feedActionListener = this.holder.listener;
                if (feedActionListener != null) {
                    // The object is passed as it is, null included; the listener is read at click
                    // time, so a listener set after construction is still used.
                    feedActionListener.handleAction(this.scanToPay);
                    return;
                }
                return;
            default:
                FeedActionListener feedActionListener2 = this.holder.listener;
                if (feedActionListener2 != null) {
                    feedActionListener2.handleAction(this.scanToPay);
                    return;
                }
                return;
        }
    }
}
