/*
 * Holds typed references to the QR scanner layout's root and nine of its child views. inflate
 * builds it by inflating the layout unattached and looking up each child by id. It fails on the
 * first child that is missing, then casts the results in a fixed order into the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalvivio.client.android.app.gpm.R;

/** The car-wash QR scanner's views (fragment_qr_code_scanner). */
public final class FragmentQrCodeScannerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout boxContainer;
    public final ImageView iconView;
    public final TextView imageView;
    public final TextView infoTitleView;
    public final Button mapContainer;
    public final TextView subtitleView;
    public final TextView titleView;
    public final PreviewView viewFinder;
    public final ImageView statusIcon;

    private FragmentQrCodeScannerBinding(ConstraintLayout rootView, LinearLayout boxContainer, ImageView iconView,
                                         TextView imageView, TextView infoTitleView, Button mapContainer,
                                         TextView subtitleView, TextView titleView, PreviewView viewFinder,
                                         ImageView statusIcon) {
        this.rootView = rootView;
        this.boxContainer = boxContainer;
        this.iconView = iconView;
        this.imageView = imageView;
        this.infoTitleView = infoTitleView;
        this.mapContainer = mapContainer;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.viewFinder = viewFinder;
        this.statusIcon = statusIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates the layout into parent, unattached. */
    public static FragmentQrCodeScannerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing false as attachToParent means parent only supplies layout parameters, and parent
        // may be null. The caller must add the returned root to a view tree itself.
        View root = inflater.inflate(R.layout.fragment_qr_code_scanner, parent, false);
        // The order of these ids must match the indexes used in the constructor call below:
        // views[0] is boxContainer and views[8] is statusIcon. Reordering one list without the
        // other casts the wrong view into a field.
        int[] ids = {R.id.boxContainer, R.id.iconView, R.id.imageView, R.id.infoTitleView, R.id.mapContainer,
                R.id.subtitleView, R.id.titleView, R.id.viewFinder, R.id.statusIcon};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                // The loop stops at the first missing id and names it by its resource name, so ids
                // after it are not checked.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The root is cast to ConstraintLayout and each child to its field's type, so a layout
        // whose view has another class fails here with ClassCastException.
        return new FragmentQrCodeScannerBinding((ConstraintLayout) root, (LinearLayout) views[0], (ImageView) views[1],
                (TextView) views[2], (TextView) views[3], (Button) views[4], (TextView) views[5], (TextView) views[6],
                (PreviewView) views[7], (ImageView) views[8]);
    }
}
