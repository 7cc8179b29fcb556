/*
 * Binds a list of store entries to RecyclerView rows: a non-null entry becomes a store card, and a
 * null entry becomes an indeterminate progress row tinted with the theme color. getItemViewType
 * picks the row type from whether the entry is null, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the card from the entry's store data. That data covers the
 * nested gas list, the optional logo, the selection stroke, the like toggle, the address and an
 * optional distance from the location provider. A row click goes to storeActionHandler through
 * TypedClickListener, and a like click goes through ClickHandler with storeClickListener.
 */
package app.comments;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;
import com.torlarel.app.fragment.StoreDirectoryScrollListener;

import com.bumptech.glide.Glide;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.fragment.DirectoryListener;
import com.torlarel.app.model.StoreDirectory;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;

import app.config4.AppConfig;
import app.config4.PrefsStore;
import app.feed.TypedClickListener;
import app.location.LocationManager2;
import app.login.ClickHandler;
import app.storemap.StoreAdapter;
import app.support2.LocationUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class StoreDirectoryAdapter extends RecyclerView.Adapter {
    /**
     * When true, each bind measures the distance from the provider's current position to the store
     * and shows it; when false, the distance text is hidden.
     */
    public final boolean showDistance;
    /**
     * Keeps the caller's list itself, not a copy, so entries the caller adds show up once the
     * adapter is notified; each entry is a StoreDirectory or null.
     */
    public final List stores;
    /** Told of each favourite toggle the backend has taken: the store and its new state. */
    public final Function2<StoreDirectory, Boolean, Unit> storeClickListener;
    /**
     * Read only when showDistance is true, as the source point of the distance.
     */
    public final LocationManager2 locationProvider;
    /**
     * Boxed, and anything other than Boolean.TRUE, null included, hides the like toggle on every
     * row.
     */
    public final Boolean likeEnabled;
    /**
     * Unboxed on every bind, so the config must return a non-null value.
     */
    public final Boolean showBusinessLogo;
    /**
     * Mutable and set after construction; its value is captured when each row binds, so rows bound
     * before it is set keep the earlier value.
     */
    public DirectoryListener storeActionHandler;

    public StoreDirectoryAdapter(boolean showDistance, ArrayList stores, Function2<StoreDirectory, Boolean, Unit> storeClickListener, LocationManager2 locationProvider, Boolean likeEnabled, Context contextWrapper) {
        this.showDistance = showDistance;
        this.stores = stores;
        this.storeClickListener = storeClickListener;
        this.locationProvider = locationProvider;
        this.likeEnabled = likeEnabled;

        // Read once here, so later changes to the setting reach only a new adapter.
        Boolean showBusinessLogo = PrefsStore.getAppConfig().getShowBusinessLogo();
        this.showBusinessLogo = showBusinessLogo;
    }

    @Override
    public final int getItemCount() {
        // Counts the null loading placeholders as rows too.
        return this.stores.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return this.stores.get(position) != null
                ? 1  // store row; null entries show the loading indicator
                : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast lets a null through; the progress branch below never touches it.
        StoreDirectory storeDirect = (StoreDirectory) this.stores.get(position);
        // Branches on the holder's type, which onCreateViewHolder chose from the view type, rather
        // than on the entry.
        if (!(holder instanceof StoreDirectoryViewHolder)) {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            // AppConfig.themeColor must be a string Color.parseColor accepts, such as "#RRGGBB",
            // or it throws IllegalArgumentException.
            progressViewHolder.progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
            progressViewHolder.progressBar.setIndeterminate(true);

        }else {
            StoreDirectoryViewHolder storeViewHolder = (StoreDirectoryViewHolder) holder;
            final ImageView logoImage = storeViewHolder.logoImage;
            final TextView addressText = storeViewHolder.addressText;
            final GradientDrawable itemBackground = storeViewHolder.itemBackground;
            final RecyclerView gasRecycler = storeViewHolder.gasRecycler;
            final View underline = storeViewHolder.underline;
            final View gasContainer = storeViewHolder.gasContainer;
            final TextView distanceText = storeViewHolder.distanceText;
            final ToggleButton likeToggle = storeViewHolder.likeToggle;
            // Captures the current storeActionHandler and this entry; it is attached as the row's
            // click listener at the end of the bind.
            TypedClickListener storeClickHandler = new TypedClickListener(23, this.storeActionHandler, storeDirect);
            // A null gas list and an empty one are treated alike: the container is removed from
            // layout and the underline keeps its space but is not drawn.
            if (storeDirect.getStoreData().getGasDataList() != null) {
                if (!storeDirect.getStoreData().getGasDataList().isEmpty()) {
                    gasContainer.setVisibility(View.VISIBLE);
                    underline.setVisibility(View.VISIBLE);
                    List gasDataList = storeDirect.getStoreData().getGasDataList();
                    // A fresh adapter on each bind, so a recycled row never shows the previous
                    // store's gas list.
                    StoreAdapter adapter = new StoreAdapter(gasDataList, 0);
                    gasRecycler.setAdapter(adapter);
                    StoreDirectoryScrollListener decoration = new StoreDirectoryScrollListener(storeViewHolder, 3);
                    // Recycled holders are bound again and again, so the old listener is cleared
                    // first; otherwise one more listener would pile up on each bind.
                    gasRecycler.clearOnScrollListeners();
                    gasRecycler.addOnScrollListener(decoration);
                } else {
                    gasContainer.setVisibility(View.GONE);
                    underline.setVisibility(View.INVISIBLE);
                }
            } else {
                gasContainer.setVisibility(View.GONE);
                underline.setVisibility(View.INVISIBLE);
            }

            if (this.showBusinessLogo) {
                logoImage.setClipToOutline(true);
                if (storeDirect.getStoreData().getLogo() != null && !storeDirect.getStoreData().getLogo().isEmpty()) {
                    Glide.with(storeViewHolder.itemView).load(storeDirect.getStoreData().getLogo()).into(logoImage);
                } else {
                    // Clearing cancels any pending load and empties the view, so a recycled row
                    // does not keep the previous store's logo.
                    Glide.with(storeViewHolder.itemView).clear(logoImage);
                }
            } else {
                // showBusinessLogo is fixed for the adapter's life, so no bind ever needs to make
                // the logo visible again.
                logoImage.setVisibility(View.GONE);
            }

            if (storeDirect.getStoreData().isSelected()) {
                // The stroke is 2 pixels wide, and the selected card takes the theme color.
                itemBackground.setStroke(2, Color.parseColor(AppConfig.themeColor));
            } else {
                // -1 is opaque white as an ARGB int, so unselected cards keep a 2-pixel white
                // border.
                itemBackground.setStroke(2, -1);
            }
            // Set from the stored state on every bind, so a recycled row never shows the previous
            // store's toggle state.
            likeToggle.setChecked(storeDirect.getStoreData().getLiked());
            if (this.showDistance) {
                // The provider strings of both Location objects are only labels; distanceTo-style
                // math uses just the coordinates.
                Location srcLocation = new Location("src_loc");
                srcLocation.setLongitude(this.locationProvider.getLongitude());
                srcLocation.setLatitude(this.locationProvider.getLatitude());
                Location dstLocation = new Location("dst_loc");

                try {
                    String longitude =  storeDirect.getStoreData().getLongitude();
                    // Parsed as float and widened to double, so the store's coordinates keep only
                    // float precision; a null string throws NullPointerException, which the catch
                    // below also takes.
                    dstLocation.setLongitude( Float.parseFloat(longitude));
                    String latitude = storeDirect.getStoreData().getLatitude();
                    dstLocation.setLatitude(Float.parseFloat(latitude));
                } catch (Exception e) {
                    // Unparsable store coordinates fall back to the user's position.
                    dstLocation.setLongitude(srcLocation.getLongitude());
                    // With both points equal, the distance passed to the formatter is zero.
                    dstLocation.setLatitude(srcLocation.getLatitude());
                }

                String dist = LocationUtil.formatDistanceMiles(srcLocation, dstLocation);

                // The text reads "address, city, state zip", for example "A, C, S Z"; string
                // concatenation prints any null part as "null".
                addressText.setText(storeDirect.getStoreData().getLocationData().getAddress() +
                        ", " +
                        storeDirect.getStoreData().getLocationData().getCity() +
                        ", " +
                        storeDirect.getStoreData().getLocationData().getState() +
                        " " +
                        storeDirect.getStoreData().getLocationData().getZip()
                );
                distanceText.setVisibility(View.VISIBLE);
                distanceText.setText(dist);

            } else {
                // Same address text as the distance branch; only the distance view differs.
                addressText.setText(storeDirect.getStoreData().getLocationData().getAddress() +
                        ", " +
                        storeDirect.getStoreData().getLocationData().getCity() +
                        ", " +
                        storeDirect.getStoreData().getLocationData().getState() +
                        " " +
                        storeDirect.getStoreData().getLocationData().getZip()
                );
                distanceText.setVisibility(View.GONE);
            }

            storeViewHolder.nameText.setText(storeDirect.getStoreData().getName());
            // Replaced on each bind, so the click always refers to the store bound last.
            likeToggle.setOnClickListener(new ClickHandler(storeViewHolder, this.storeClickListener, storeDirect, 9));
            // Boolean.TRUE.equals also covers a null likeEnabled without unboxing.
            if (!Boolean.TRUE.equals(this.likeEnabled)) {
                likeToggle.setVisibility(View.GONE);
            }
            storeViewHolder.itemView.setOnClickListener(storeClickHandler);
            // The gas icon source is read from the config again on every bind.
            Glide.with(storeViewHolder.itemView).load(PrefsStore.getAppConfig().getDirectoryGasIcon()).into(storeViewHolder.pumpIcon);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 1 gives a store card; any other view type, 0 included, gives the progress row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_directory, parent, false);
            return new StoreDirectoryViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar, parent, false);
            ProgressViewHolder progressViewHolder = new ProgressViewHolder(view);
            // The progress bar is looked up here and assigned after construction, since the bind
            // step reads it directly.
            progressViewHolder.progressBar = view.findViewById(R.id.progressBar1);
            return progressViewHolder;
        }
    }
}
