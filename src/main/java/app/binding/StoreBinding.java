/*
 * Wraps the store row layout, resolving every child view once by id in the constructor.
 * setStoreDetails keeps the given details for getStoreDetails and writes into three of those
 * views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.feed.model.StoreDetails;

/**
 * The feed's store row (item_store_detail, app/feed/ui/StoreViewHolder): banner, logo, name,
 * status, address, distance and call button. Setting storeDetails fills the name and the status
 * text, which the row's holder does not set itself.
 */
public final class StoreBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout container;
    public final ImageView storeImage;
    public final ImageView logo;
    public final TextView nameText;
    public final TextView statusText;
    public final View dot;
    public final TextView distanceText;
    public final TextView addressText;
    public final ImageView phoneButton;
    private StoreDetails storeDetails;

    private StoreBinding(View view) {
        root = (ConstraintLayout) view;
        // container is the same view as root, not a separate child.
        container = root;
        // Unlike lookups through ViewBindings with a null check, these findViewById results are
        // not checked, so an id absent from the layout leaves its field null until first use.
        storeImage = view.findViewById(R.id.storeImage);
        logo = view.findViewById(R.id.logo);
        nameText = view.findViewById(R.id.nameText);
        statusText = view.findViewById(R.id.statusText);
        dot = view.findViewById(R.id.dot);
        distanceText = view.findViewById(R.id.distanceText);
        addressText = view.findViewById(R.id.addressText);
        phoneButton = view.findViewById(R.id.phoneButton);
    }

    public static StoreBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new StoreBinding(inflater.inflate(R.layout.item_store_detail, parent, false));
    }

    public StoreDetails getStoreDetails() {
        return storeDetails;
    }

    public void setStoreDetails(StoreDetails details) {
        // details and details.getStore() must be non-null; a null status clears statusText instead
        // of failing.
        storeDetails = details;
        nameText.setText(details.getStore().getName());
        statusText.setText(details.getStore().getStatus() == null ? null : details.getStore().getStatus().getText());
        // When getDisplayPhone is false the button is GONE, so it takes no space and the row lays
        // out without it.
        phoneButton.setVisibility(details.getDisplayPhone() ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
