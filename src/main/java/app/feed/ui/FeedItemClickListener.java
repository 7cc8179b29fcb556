/*
 * Click handler that sends the right-hand part of a feed item's element to the info holder's
 * listener.
 */
package app.feed.ui;

import android.view.View;

import app.feed.FeedActionListener;

import com.torlarel.app.model.DiscountsFeedResponse;
import com.torlarel.app.model.Element;

public final class FeedItemClickListener implements View.OnClickListener {
    /**
     * Used only to choose a switch branch in onClick; 0 and any other value behave the same.
     */
    public final int position;
    public final RightInfoHolder holder;
    public final DiscountsFeedResponse.FeedItem item;

    public FeedItemClickListener(RightInfoHolder rightInfoHolder, DiscountsFeedResponse.FeedItem feedItem, int i) {
        this.position = i;
        this.holder = rightInfoHolder;
        this.item = feedItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it2) {
        switch (this.position) {
            case 0:
                RightInfoHolder holder = this.holder;
                DiscountsFeedResponse.FeedItem item = this.item;
                FeedActionListener listener = holder.listener;
                if (listener != null) {
                    Element element = item.element;
                    // A null element is tolerated, and in that case the listener receives null
                    // instead of the right-hand part.
                    listener.onTap(element != null ? element.getRight() : null);
                    return;
                }
                return;
            default:
                RightInfoHolder holder2 = this.holder;
                DiscountsFeedResponse.FeedItem item2 = this.item;
                FeedActionListener listener2 = holder2.listener;
                if (listener2 != null) {
                    Element element2 = item2.element;
                    listener2.onTap(element2 != null ? element2.getRight() : null);
                    return;
                }
                return;
        }
    }
}
