/*
 * Fills one store row's views from a Place. setPlace stores the place, marks bit 0x1 dirty and
 * runs executeBindings at once. executeBindings takes and clears the dirty bits under the object's
 * lock. It then reads the store's address, name, favourite flag and status text through
 * null-checked getters and writes them into the views. The superclass holds the view references,
 * and bind builds an instance from a row's root by looking up each view by id.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.store.models.Place;
import com.torlarel.app.store.models.Status;
import com.torlarel.app.store.models.Store;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class StoreItemDataBinding extends StoreItemViewHolder {

    /**
     * Maps fifteen view ids to indexes 6 through 20, filled once by the static block below.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();
    
    static {
        viewIndexes.put(R.id.item_container, 6);
        viewIndexes.put(R.id.storeDetailContainer, 7);
        viewIndexes.put(R.id.logo, 8);
        viewIndexes.put(R.id.dist, 9);
        viewIndexes.put(R.id.dot, 10);
        viewIndexes.put(R.id.dot2, 11);
        viewIndexes.put(R.id.viewDetails, 12);
        viewIndexes.put(R.id.dot3, 13);
        viewIndexes.put(R.id.goToStore, 14);
        viewIndexes.put(R.id.underline, 15);
        viewIndexes.put(R.id.gasContainer, 16);
        viewIndexes.put(R.id.gas_recycler, 17);
        viewIndexes.put(R.id.verticalSeparatorShadow, 18);
        viewIndexes.put(R.id.verticalSeparator, 19);
        viewIndexes.put(R.id.pump_icon, 20);

    }

    /**
     * Bits for pending changes; setPlace sets 0x1. They are read and written under this object's
     * lock.
     */
    public long mDirtyFlags;

    public StoreItemDataBinding(View root,
                                @NonNull TextView address,
                                @NonNull TextView storeName,
                                @NonNull TextView distance,
                                @NonNull TextView viewDetails,
                                @NonNull ToggleButton favoriteToggle,
                                @NonNull LinearLayout storeDetailContainer,
                                @NonNull RecyclerView recyclerView,
                                @NonNull TextView goToStore,
                                @NonNull LinearLayout gasContainer,
                                @NonNull ShapeableImageView logo,
                                @NonNull ImageView pumpIcon,
                                @NonNull TextView statusText,
                                @NonNull TextView statusSubText,
                                @NonNull View line,
                                @NonNull View line2,
                                @NonNull View verticalSeparatorShadow,
                                @NonNull TextView underline) {
        super(root,
                address,
                storeName,
                distance,
                viewDetails,
                favoriteToggle,
                storeDetailContainer,
                recyclerView,
                goToStore,
                gasContainer,
                logo,
                pumpIcon,
                statusText,
                statusSubText,
                line,
                line2,
                verticalSeparatorShadow,
                underline);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags together under the lock means a setPlace that lands during
        // the view updates sets its bit again, and the next pass picks it up instead of losing it.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works from one place.
        com.torlarel.app.store.models.Place place = mPlace;

        boolean storeFavorite = false;
        java.lang.String storeStatusText = null;
        java.lang.String storeAddress = null;
        java.lang.String storeName = null;

        // 0x3 covers bits 0x1 and 0x2, so either bit being set causes a full re-read.
        if ((dirtyFlags & 0x3L) != 0) {
            Store store = null;
            Status storeStatus = null;

            // With a null place or store every value keeps its default, so both name and address
            // are set to null and the toggle ends up unchecked.
            if (place != null) {
                // read place.store
                store = place.getStore();
            }
            if (store != null) {
                // read store.user_favorite
                storeFavorite = store.getUser_favorite();
                // read store.status
                storeStatus = store.getStatus();
                // read store.address
                storeAddress = store.getAddress();
                // read store.name
                storeName = store.getName();
            }


            // Without a status, both status views receive null.
            if (storeStatus != null) {
                // read store.status.text
                storeStatusText = storeStatus.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.address, storeAddress);

            TextViewBindingAdapter.setText(this.storeName, storeName);
            // only touch the toggle when its state actually differs
            CompoundButton favoriteToggle = this.favoriteToggle;
            if (favoriteToggle.isChecked() != storeFavorite) {
                favoriteToggle.setChecked(storeFavorite);
            }
            TextViewBindingAdapter.setText(this.statusText, storeStatusText);
            // statusSubText is given the same status text as statusText.
            TextViewBindingAdapter.setText(this.statusSubText, storeStatusText);

        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // setPlace runs executeBindings straight away, so this is true only between a bit
            // being set and the next pass clearing it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlace(Place place) {
        // This runs executeBindings on the calling thread, which writes to the views directly, so
        // it belongs on the thread that owns them.
        mPlace = place;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        executeBindings();
    }

    /** Binds a row of item_store_map_row; the views are found by their ids. */
    public static StoreItemDataBinding bind(View root) {
        // Uses plain findViewById, so an id absent from the row is passed on as null with no
        // exception here. The views dist, gas_recycler, dot and dot2 fill distance, recyclerView,
        // line and line2.
        return new StoreItemDataBinding(root,
                root.findViewById(R.id.store_address),
                root.findViewById(R.id.store_name),
                root.findViewById(R.id.dist),
                root.findViewById(R.id.viewDetails),
                root.findViewById(R.id.favorite_toggle),
                root.findViewById(R.id.storeDetailContainer),
                root.findViewById(R.id.gas_recycler),
                root.findViewById(R.id.goToStore),
                root.findViewById(R.id.gasContainer),
                root.findViewById(R.id.logo),
                root.findViewById(R.id.pump_icon),
                root.findViewById(R.id.status_text),
                root.findViewById(R.id.status_sub_text),
                root.findViewById(R.id.dot),
                root.findViewById(R.id.dot2),
                root.findViewById(R.id.verticalSeparatorShadow),
                root.findViewById(R.id.underline));
    }
}
