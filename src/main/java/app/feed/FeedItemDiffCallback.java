/*
 * DiffUtil callback for feed items: two items count as the same entry when both have non-null,
 * equal ids, and their contents match when FeedItem.equals says so.
 */
package app.feed;

import androidx.recyclerview.widget.DiffUtil;

import com.torlarel.app.model.DiscountsFeedResponse;

public final class FeedItemDiffCallback extends DiffUtil.ItemCallback<DiscountsFeedResponse.FeedItem> {
    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areContentsTheSame(DiscountsFeedResponse.FeedItem obj, DiscountsFeedResponse.FeedItem obj2) {
        DiscountsFeedResponse.FeedItem oldItem = obj;
        DiscountsFeedResponse.FeedItem newItem = obj2;
        // DiffUtil calls this only after areItemsTheSame has returned true for the pair.
        return oldItem.equals(newItem);
    }

    @Override // androidx.recyclerview.widget.DiffUtil.ItemCallback
    public final boolean areItemsTheSame(DiscountsFeedResponse.FeedItem obj, DiscountsFeedResponse.FeedItem obj2) {
        DiscountsFeedResponse.FeedItem oldItem = obj;
        DiscountsFeedResponse.FeedItem newItem = obj2;
        String str = oldItem.id;
        // An item with a null id never matches, so DiffUtil treats it as removed and inserted
        // rather than changed.
        if (str != null) {
            String str2 = newItem.id;
            if (str2 != null) {
                return str.equals(str2);
            }
            return false;
        }
        return false;
    }
}
