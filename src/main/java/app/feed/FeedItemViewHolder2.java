/*
 * Holder for a collection row that keeps its binding and its own DiscountsFeedAdapter. That
 * adapter is built once per holder from the parent TabContainerAdapter's click handler, listener,
 * location manager, service and button, with false and null for the other two arguments.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CollectionItemBinding;

public final class FeedItemViewHolder2 extends RecyclerView.ViewHolder {
    public final CollectionItemBinding binding;
    public final DiscountsFeedAdapter innerAdapter;

    public FeedItemViewHolder2(TabContainerAdapter tabContainerAdapter, CollectionItemBinding collectionItemBinding) {
        super(collectionItemBinding.root);
        this.binding = collectionItemBinding;
        this.innerAdapter = new DiscountsFeedAdapter(tabContainerAdapter.clickHandler, tabContainerAdapter.listener, tabContainerAdapter.locationManager, tabContainerAdapter.rtService, false, null, tabContainerAdapter.button);
    }
}
