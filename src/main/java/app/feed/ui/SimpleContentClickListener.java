/*
 * Click handler for simple content rows that reports a tap to the holder's listener. Mode 0 sends
 * the right-hand part of the item's simple content data, and any other mode sends the data object
 * itself.
 */
package app.feed.ui;

import android.view.View;

import app.feed.FeedActionListener;

import com.torlarel.app.model.DiscountsFeedResponse;

public final class SimpleContentClickListener implements View.OnClickListener {
    public final int mode;
    public final SimpleContentViewHolder holder;
    public final DiscountsFeedResponse.FeedItem item;

    public SimpleContentClickListener(SimpleContentViewHolder simpleContentViewHolder, DiscountsFeedResponse.FeedItem feedItem, int i) {
        this.mode = i;
        this.holder = simpleContentViewHolder;
        this.item = feedItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                SimpleContentViewHolder holder = this.holder;
                DiscountsFeedResponse.FeedItem item = this.item;
                // The listener is read from the holder on every click, so setting or clearing it
                // later takes effect.
                FeedActionListener listener = holder.listener;
                if (listener != null) {
                    // simpleContentData must be non-null here because getRight is called on it;
                    // getRight's result is passed on even if it is null.
                    listener.onTap(item.simpleContentData.getRight());
                    return;
                }
                return;
            default:
                SimpleContentViewHolder holder2 = this.holder;
                DiscountsFeedResponse.FeedItem item2 = this.item;
                FeedActionListener listener2 = holder2.listener;
                if (listener2 != null) {
                    listener2.onTap(item2.simpleContentData);
                    return;
                }
                return;
        }
    }
}
