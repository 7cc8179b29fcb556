/*
 * Binds a store-list row from the StoreDetails in storeDetails. The constructor casts a
 * fourteen-slot view array into the superclass's views, keeps slot 4 as infoPanel, sets dirtyFlags
 * to 2 and calls e(). a() snapshots and clears the flags. Bit 0x1 or 0x2 triggers the data pass
 * over texts, visibilities, overlay tint and background, while bit 0x2 also reads the theme
 * colour. Higher bits set inside a() record which branches were taken and decide whether the theme
 * colour must be read again. b() reports pending flags.
 */
package app.binding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.config4.AppConfig;
import app.core7.TextBindingAdapter;
import com.google.android.material.imageview.ShapeableImageView;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.feed.model.StoreDetails;
import com.torlarel.app.model.LocationData;
import com.torlarel.app.model.StoreData;
import com.torlarel.app.store.models.Status;

public final class StoreListItemBinding extends StoreBinding {

    /**
     * Maps five ids to slots 9 to 13; the constructor also casts slots 0 to 8.
     */
    public static final SparseIntArray viewIdToIndex;

    static {
        viewIdToIndex = new SparseIntArray();
        viewIdToIndex.put(R.id.logo, 9);
        viewIdToIndex.put(R.id.businessLocation, 10);
        viewIdToIndex.put(R.id.dist, 11);
        viewIdToIndex.put(R.id.dot, 12);
        viewIdToIndex.put(R.id.fab_call, 13);
    }

    /**
     * Slot 4 of the view array, the only view this class keeps in its own field.
     */
    public final LinearLayout infoPanel;

    public long dirtyFlags = -1L;

    public StoreListItemBinding(View view) {
        this(view, mapBindings(view));
    }

    private StoreListItemBinding(View view, Object[] objArray) {
        super(
                view,
                (TextView) objArray[10],
                (TextView) objArray[5],
                (TextView) objArray[11],
                (TextView) objArray[12],
                (ImageView) objArray[13],
                (ShapeableImageView) objArray[9],
                (AppCompatImageView) objArray[2],
                (LinearLayout) objArray[7],
                (TextView) objArray[6],
                (LinearLayout) objArray[3],
                (AppCompatImageView) objArray[1],
                (TextView) objArray[8]);

        nameText.setTag(null);

        ((ConstraintLayout) objArray[0]).setTag(null);

        infoPanel = (LinearLayout) objArray[4];
        infoPanel.setTag(null);

        overlayView.setTag(null);
        phoneContainer.setTag(null);
        statusText.setTag(null);
        backgroundView.setTag(null);
        storeImageView.setTag(null);
        phoneText.setTag(null);

        view.setTag(R.id.dataBinding, this);
        // Bit 2 selects both the data pass under mask 3 and the theme-colour reads under mask 2,
        // so the first pass after construction does everything.
        synchronized(this) {
            dirtyFlags = 2L;
        }
        e();
    }

    private static Object[] mapBindings(View view) {
        // One slot for each index 0 to 13 that the constructor casts.
        Object[] objArray = new Object[14];

        q6.d_2.d(view, objArray, viewIdToIndex, true);

        return objArray;
    }

    @Override
    public void a() {
        long dirty;
        // Reading and zeroing the flags in one locked step keeps flags raised during the update
        // for the next pass.
        synchronized(this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }

        StoreDetails details = storeDetails;

        String defaultColor;
        int defaultColorValue;
        // Only bit 2 reads AppConfig.themeColor here. On a pass with only bit 0x1, defaultColor
        // starts null and defaultColorValue 0, and later steps reload them where needed.
        if ((dirty & 2L) != 0L) {
            defaultColor = AppConfig.themeColor;
            defaultColorValue = Color.parseColor(defaultColor);
        } else {
            defaultColor = null;
            defaultColorValue = 0;
        }

        long changed = dirty & 3L;
        boolean overlay;
        boolean overlayColorMissing;
        String name;
        int infoPanelVisibility;
        int phoneVisibility;
        boolean storeImageMissing;
        int storeImageVisibility;
        String phone;
        String statusValue;
        String overlayColor;
        int overlayVisibility;
        if (changed != 0L) {
            boolean displayStore;
            StoreData store;
            boolean displayPhone;
            // A null details makes every flag false and every string null. The row then hides the
            // info panel, overlay, phone container and store image, and shows the theme
            // background.
            if (details != null) {
                displayStore = details.getDisplayStore();
                overlayColor = details.getOverlayColor();
                overlay = details.getOverlay();
                displayPhone = details.getDisplayPhone();
                store = details.getStore();
            } else {
                store = null;
                displayStore = false;
                overlay = false;
                displayPhone = false;
                overlayColor = null;
            }
            overlayColorMissing = overlayColor == null;
            if (changed != 0L) {
                // These bits record which side of each condition was taken. Later steps test
                // 0x8000 for a missing overlay colour, 0x800 for a missing store image and 0x80
                // for the theme background.
                dirty |= displayStore ? 0x200L : 0x100L;
            }
            if ((dirty & 3L) != 0L) {
                dirty |= overlayColorMissing ? 0x8000L : 0x4000L;
            }
            if ((dirty & 3L) != 0L) {
                dirty |= overlay ? 0x2000L : 0x1000L;
            }
            if ((dirty & 3L) != 0L) {
                dirty |= displayPhone ? 0x8L : 0x4L;
            }
            String storeImage;
            Status status;
            LocationData locationData;
            if (store != null) {
                name = store.getName();
                storeImage = store.storeImage;
                status = store.status;
                locationData = store.getLocationData();
            } else {
                locationData = null;
                storeImage = null;
                status = null;
                name = null;
            }
            // 0 is View.VISIBLE and 8 View.GONE. The store image is hidden when storeImage is
            // null, and the other three views are shown when their flag is true.
            infoPanelVisibility = displayStore ? 0 : 8;
            overlayVisibility = overlay ? 0 : 8;
            phoneVisibility = displayPhone ? 0 : 8;
            storeImageMissing = storeImage == null;
            if ((dirty & 3L) != 0L) {
                dirty |= storeImageMissing ? 0x820L : 0x410L;
            }
            statusValue = status != null ? status.getText() : null;
            phone = locationData != null ? locationData.getPhone() : null;
            storeImageVisibility = storeImageMissing ? 8 : 0;
        } else {
            statusValue = null;
            storeImageMissing = false;
            infoPanelVisibility = 0;
            overlay = false;
            phoneVisibility = 0;
            overlayColor = null;
            phone = null;
            overlayVisibility = 0;
            storeImageVisibility = 0;
            name = null;
            overlayColorMissing = false;
        }

        // Reloads the theme colour when the overlay colour is missing, because defaultColor is
        // still null on a pass without bit 2.
        if ((dirty & 0x8000L) != 0L) {
            defaultColor = AppConfig.themeColor;
        }

        // The theme colour is shown behind items that have neither a store image nor an overlay.
        boolean showDefaultBackground;
        // For example, storeImage null sets 0x820, so with overlay false showDefaultBackground
        // becomes true, and with overlay true it stays false.
        if ((dirty & 0x800L) != 0L) {
            showDefaultBackground = !overlay;
        } else {
            showDefaultBackground = false;
        }

        long changedAgain = dirty & 3L;
        int overlayTint;
        if (changedAgain != 0L) {
            // A present store image cancels the theme background whatever the previous step chose.
            if (!storeImageMissing) {
                showDefaultBackground = false;
            }
            // A missing overlay colour falls back to the theme colour before parsing.
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse;
            // "#FF0000" gives 0xFFFF0000.
            if (overlayColorMissing) {
                overlayColor = defaultColor;
            }
            if (changedAgain != 0L) {
                dirty |= showDefaultBackground ? 0x80L : 0x40L;
            }
            overlayTint = Color.parseColor(overlayColor);
        } else {
            overlayTint = 0;
            showDefaultBackground = false;
        }

        // Re-parses the theme colour when the theme background was chosen, since defaultColorValue
        // is 0 on a pass without bit 2.
        if ((dirty & 0x80L) != 0L) {
            defaultColorValue = Color.parseColor(AppConfig.themeColor);
        }

        long changedFinal = dirty & 3L;
        // Stays transparent 0 unless the theme background was chosen. For example, no store image,
        // no overlay and a theme of "#336699" give 0xFF336699.
        int backgroundColor = changedFinal != 0L ? (showDefaultBackground ? defaultColorValue : 0) : 0;

        if (changedFinal != 0L) {
            // Every data-driven write sits under mask 3, so a pass with neither bit leaves the
            // views untouched.
            TextBindingAdapter.setText(nameText, name);
            infoPanel.setVisibility(infoPanelVisibility);
            overlayView.setVisibility(overlayVisibility);
            phoneContainer.setVisibility(phoneVisibility);
            TextBindingAdapter.setText(statusText, statusValue);
            backgroundView.setBackground(new ColorDrawable(backgroundColor));
            storeImageView.setVisibility(storeImageVisibility);
            TextBindingAdapter.setText(phoneText, phone);
            if (q6.d_2.h >= 21) {
                overlayView.setBackgroundTintList(ColorStateList.valueOf(overlayTint));
            }
        }

        // The phone text takes the theme colour only on passes carrying bit 2, such as the first
        // one after the constructor.
        if ((dirty & 2L) != 0L) {
            phoneText.setTextColor(defaultColorValue);
        }
    }

    @Override
    public boolean b() {
        // Uses the same lock as a(), so any non-zero value, including the constructor's 2, returns
        // true.
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
}
