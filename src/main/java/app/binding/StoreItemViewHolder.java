/*
 * Declares the view references and the current Place shared by a store row binding, and leaves
 * setPlace for a subclass to implement. inflate inflates the row layout and passes it to
 * StoreItemDataBinding.bind, so the object it returns is built by that class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.store.models.Place;

import databinding.BaseBinding;

public abstract class StoreItemViewHolder extends BaseBinding {

    public static final int NONE = 0;

    @NonNull
    public final TextView address;
    @NonNull
    public final TextView distance;
    @NonNull
    public final ToggleButton favoriteToggle;
    @NonNull
    public final LinearLayout gasContainer;
    @NonNull
    public final TextView goToStore;
    /**
     * In StoreItemDataBinding.bind, line and line2 receive the dot and dot2 views.
     */
    @NonNull
    public final View line;
    @NonNull
    public final View line2;
    @NonNull
    public final ShapeableImageView logo;
    @NonNull
    public final ImageView pumpIcon;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView statusSubText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final LinearLayout storeDetailContainer;
    @NonNull
    public final TextView storeName;
    @NonNull
    public final TextView underline;
    @NonNull
    public final View verticalSeparatorShadow;
    @NonNull
    public final TextView viewDetails;

    /**
     * The current place, written by the subclass's setPlace and returned by getPlace. It is null
     * until the first setPlace.
     */
    public Place mPlace;

    /**
     * Passes the root to the superclass and stores each view as given, without null checks.
     */
    public StoreItemViewHolder(View _root,
                               @NonNull TextView address, @NonNull TextView storeName, @NonNull TextView distance,
                               @NonNull TextView viewDetails, @NonNull ToggleButton favoriteToggle,
                               @NonNull LinearLayout storeDetailContainer, @NonNull RecyclerView recyclerView,
                               @NonNull TextView goToStore, @NonNull LinearLayout gasContainer,
                               @NonNull ShapeableImageView logo, @NonNull ImageView pumpIcon,
                               @NonNull TextView statusText, @NonNull TextView statusSubText,
                               @NonNull View line, @NonNull View line2,
                               @NonNull View verticalSeparatorShadow,
                               @NonNull TextView underline
    ) {
        super(_root);
        this.address = address;
        this.storeName = storeName;
        this.distance = distance;
        this.viewDetails = viewDetails;
        this.favoriteToggle = favoriteToggle;
        this.storeDetailContainer = storeDetailContainer;
        this.recyclerView = recyclerView;
        this.goToStore = goToStore;
        this.gasContainer = gasContainer;
        this.logo = logo;
        this.pumpIcon = pumpIcon;
        this.statusText = statusText;
        this.statusSubText = statusSubText;
        this.line = line;
        this.line2 = line2;
        this.verticalSeparatorShadow = verticalSeparatorShadow;
        this.underline = underline;
    }

    /** The store to show; setting it writes the store's texts and favourite state into the views. */
    public abstract void setPlace(Place place);

    /**
     * Returns whatever setPlace last stored, including null.
     */
    public Place getPlace() {
        return mPlace;
    }

    /** Inflates one row of the store map's list (item_store_map_row). */
    public static StoreItemViewHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent goes straight to the inflater. With false, the inflated row itself is
        // bound and parent only supplies its layout parameters.
        return StoreItemDataBinding.bind(inflater.inflate(R.layout.item_store_map_row, parent, attachToParent));
    }
}
