/*
 * Click handler for a store card whose constructor argument order sets its mode: (store, holder)
 * opens the dialer, and (holder, store) forwards the store to the holder's listener.
 */
package app.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.feed.FeedActionListener;

import com.torlarel.app.feed.model.StoreDetails;

public final class StorePhoneClickListener implements View.OnClickListener {
    public final int mode;
    public final StoreDetails store;
    public final StoreViewHolder holder;

    public StorePhoneClickListener(StoreDetails storeDetails, StoreViewHolder storeViewHolder) {
        this.mode = 0;
        this.store = storeDetails;
        this.holder = storeViewHolder;
    }

    public StorePhoneClickListener(StoreViewHolder storeViewHolder, StoreDetails storeDetails) {
        this.mode = 1;
        this.holder = storeViewHolder;
        this.store = storeDetails;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                StoreDetails store = this.store;
                StoreViewHolder holder = this.holder;
                // ACTION_DIAL with a tel: URI built from the store's raw phone opens the dialer
                // with the number filled in but does not place the call, so no call permission is
                // needed; getStore and getLocationData must not return null.
                Intent intent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", store.getStore().getLocationData().getRaw_phone(), null));
                Context context = holder.binding.container.getContext();
                // The activity is started from the container view's context; if no installed app
                // handles dialing, startActivity throws ActivityNotFoundException.
                context.startActivity(intent, null);
                break;
            default:
                StoreViewHolder holder2 = this.holder;
                StoreDetails store2 = this.store;
                FeedActionListener listener = holder2.listener;
                if (listener != null) {
                    listener.onStoreClick(store2);
                    break;
                }
                break;
        }
    }
}
