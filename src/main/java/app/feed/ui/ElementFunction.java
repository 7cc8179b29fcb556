/*
 * Zero-argument Kotlin callback that reports a tap on a feed item's element to the chart-or-icon
 * holder's listener. Mode 0 sends the element's action and any other mode sends the element
 * itself. The listener is looked up on each call and skipped when null.
 */
package app.feed.ui;

import com.torlarel.app.model.DiscountsFeedResponse;

import app.feed.FeedActionListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ElementFunction implements Function0<Unit> {
    public final int mode;
    public final ChartOrIconHolder holder;
    public final DiscountsFeedResponse.FeedItem item;

    public ElementFunction(ChartOrIconHolder chartOrIconHolder, DiscountsFeedResponse.FeedItem feedItem, int i) {
        this.mode = i;
        this.holder = chartOrIconHolder;
        this.item = feedItem;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.mode) {
            case 0:
                ChartOrIconHolder holder = this.holder;
                DiscountsFeedResponse.FeedItem item = this.item;
                FeedActionListener feedActionListener = holder.listener;
                if (feedActionListener != null) {
                    feedActionListener.onTap(item.element.getAction());
                    break;
                }
                break;
            default:
                ChartOrIconHolder holder2 = this.holder;
                DiscountsFeedResponse.FeedItem item2 = this.item;
                FeedActionListener feedActionListener2 = holder2.listener;
                if (feedActionListener2 != null) {
                    feedActionListener2.onTap(item2.element);
                    break;
                }
                break;
        }
        // Unit is returned whichever branch ran, including when no listener is set, so the object
        // fits a Kotlin () -> Unit callback.
        return Unit.INSTANCE;
    }
}
