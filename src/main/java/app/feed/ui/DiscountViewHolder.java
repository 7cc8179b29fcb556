/*
 * Binds a separator feed row by painting its root view with the colour carried by the item's
 * separator.
 */
package app.feed.ui;

import android.graphics.Color;

import com.torlarel.app.model.DiscountsFeedResponse;

import app.binding.ModalItemBinding;
import app.feed.BindableViewHolder;

public final class DiscountViewHolder extends BindableViewHolder {
    public static final int DEFAULT_TYPE = 0;
    public final ModalItemBinding itemView;

    public DiscountViewHolder(ModalItemBinding modalItemBinding) {
        super(modalItemBinding.root);
        this.itemView = modalItemBinding;
    }

    @Override // app.feed.BindableViewHolder
    public final void bind(Object obj) {
        // bind expects a FeedItem, and any other object throws ClassCastException.
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        DiscountsFeedResponse.FeedItem item = (DiscountsFeedResponse.FeedItem) obj;
        this.itemView.root.setBackgroundColor(Color.parseColor(item.separator.getColor()));
    }
}
