/*
 * Click handler for a search feed item whose behaviour depends on which constructor built it:
 * (item, holder) gives mode 1 and (holder, item) gives mode 0. Mode 0 taps the item's search. Mode
 * 1 either starts a search with the text typed into the holder's input or taps the search,
 * depending on the route type. Nothing happens when the holder has no callback.
 */
package app.feed.ui;

import android.view.View;

import com.torlarel.app.model.DiscountsFeedResponse;

import app.binding.TextInputBinding;
import app.feed.FeedActionListener;

public final class DiscountRouteClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchHolder holder;
    public final DiscountsFeedResponse.FeedItem item;

    public DiscountRouteClickListener(DiscountsFeedResponse.FeedItem feedItem, SearchHolder searchHolder) {
        this.mode = 1;
        this.item = feedItem;
        this.holder = searchHolder;
    }

    public DiscountRouteClickListener(SearchHolder searchHolder, DiscountsFeedResponse.FeedItem feedItem) {
        this.mode = 0;
        this.holder = searchHolder;
        this.item = feedItem;
    }

    @Override
    public final void onClick(View it) {
        switch (this.mode) {
            case 0:
                SearchHolder holder = this.holder;
                DiscountsFeedResponse.FeedItem item = this.item;
                FeedActionListener listener = holder.callback;
                if (listener != null) {
                    listener.onTap(item.search);
                    break;
                }
                break;
            default:
                DiscountsFeedResponse.FeedItem item2 = this.item;
                // A null route type sends the item and the current input text to onSearch; any
                // non-null route type leads to a plain tap on the search.
                boolean z = item2.search.getRouteType() == null;
                SearchHolder holder2 = this.holder;
                if (z) {
                    FeedActionListener listener2 = holder2.callback;
                    if (listener2 != null) {
                        // The text is read when the click happens, and String.valueOf turns a null
                        // Editable into the text "null" instead of throwing.
                        listener2.onSearch(item2, String.valueOf(((TextInputBinding) holder2.binding.extra).editText.getText()));
                        break;
                    }
                } else {
                    FeedActionListener listener3 = holder2.callback;
                    if (listener3 != null) {
                        listener3.onTap(item2.search);
                        break;
                    }
                }
                break;
        }
    }
}
