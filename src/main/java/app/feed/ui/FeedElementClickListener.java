/*
 * Zero-argument Kotlin callback that forwards a feed element tap to the element holder's listener.
 * Modes 0 and 1 send the element's action and every other mode sends the element itself. When the
 * holder has no listener the call does nothing but still returns Unit.
 */
package app.feed.ui;

import com.torlarel.app.model.DiscountsFeedResponse;

import app.feed.FeedActionListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FeedElementClickListener implements Function0<Unit> {
    public final int mode;
    public final FeedElementHolder holder;
    public final DiscountsFeedResponse.FeedItem item;

    public FeedElementClickListener(FeedElementHolder feedElementHolder, DiscountsFeedResponse.FeedItem feedItem, int i) {
        this.mode = i;
        this.holder = feedElementHolder;
        this.item = feedItem;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Each branch reads holder.listener at invoke time, so a listener attached after this
        // callback is created is still used.
        switch (this.mode) {
            case 0:
                FeedElementHolder holder = this.holder;
                DiscountsFeedResponse.FeedItem item = this.item;
                FeedActionListener listener = holder.listener;
                if (listener != null) {
                    // item.element must be non-null here because getAction is called on it
                    // directly; the default branch passes the element on as it is, null or not.
                    listener.onTap(item.element.getAction());
                }
                break;
            case 1:
                FeedElementHolder holder2 = this.holder;
                DiscountsFeedResponse.FeedItem item2 = this.item;
                FeedActionListener listener2 = holder2.listener;
                if (listener2 != null) {
                    listener2.onTap(item2.element.getAction());
                }
                break;
            default:
                FeedElementHolder holder3 = this.holder;
                DiscountsFeedResponse.FeedItem item3 = this.item;
                FeedActionListener listener3 = holder3.listener;
                if (listener3 != null) {
                    listener3.onTap(item3.element);
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
