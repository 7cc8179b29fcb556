/*
 * Serves several layouts with one ViewBinding type. Each constructor stores its views in the same
 * ten fields and fixes layoutType at 1, 2, 3, 5 or 6, or takes it from the caller. getRoot uses
 * that number to cast the root back to its layout's class. The two static inflaters inflate a
 * layout, look up its required children in a fixed order, and either call the matching constructor
 * or throw naming the first child not found. The getters return fields under other names, so what
 * each returns depends on which constructor filled it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.maps.MapView;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.CustomMapView;
import com.torlarel.app.listItem.RedeemPointsRewardItem;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ScreenBinding implements ViewBinding {

    // Selects which of the layouts sharing this binding it wraps.
    public final int layoutType;

    /**
     * Typed ViewGroup because the roots differ: ConstraintLayout for most layouts,
     * CoordinatorLayout for layout 3, RedeemPointsRewardItem for layout 6.
     */
    public final ViewGroup rootView;

    public final View btnCheck;

    /**
     * Object rather than View because the layout-3 constructor stores a StoreDetailBinding here.
     * It holds the image view in layout 1 and the map's RelativeLayout parent in layout 5.
     */
    public final Object coupons_container;

    public final View coupons_rec;

    public final View couponsSubHeader;

    public final View drive;

    public final View flash;

    public final View previewView;

    /**
     * Object because the layout-2 constructor accepts any object here. Other layouts store a View,
     * such as the dismiss Button in layout 1 and the store list's NestedScrollView in layout 5.
     */
    public final Object roadTrip;

    public final View subContainer;

    // The feed's redeem row (layout 6, RedeemRewardHolder) reads its views by these names: the
    // subject, reward image, location line, redeem button, and the expiry and location lines'
    // texts and icons.
    public View getImageView() { return previewView; }
    /**
     * Returns coupons_rec: the box container LinearLayout in layout 1, the CustomMapView in layout
     * 5.
     */
    public View getBoxContainer() { return coupons_rec; }
    /**
     * Returns subContainer: the camera PreviewView in layout 1, the walk RadioButton in layout 5.
     */
    public View getViewFinder() { return subContainer; }
    /**
     * Returns flash: the infoTitle TextView in layout 1, the navigationContainer RadioGroup in
     * layout 5.
     */
    public View getInfoTitleView() { return flash; }
    /**
     * Returns couponsSubHeader: the actionButton TextView in layout 1, the scroll_text TextView in
     * layout 5.
     */
    public View getTitleView() { return couponsSubHeader; }
    /**
     * Returns btnCheck, the icon ImageView in layout 1 and the drive RadioButton in layout 5;
     * getBackground and getIconView return the same field.
     */
    public View getActionButtonView() { return btnCheck; }
    public View getBackground() { return btnCheck; }
    /**
     * Returns the drive field: infoSubtitle in layout 1, the navigate Button in layout 5.
     */
    public View getSubtitleView() { return drive; }
    /**
     * Returned uncast because in layout 3 the field holds a StoreDetailBinding, not a view.
     */
    public Object getLabelView() { return coupons_container; }
    /** The scan screen's close button (layout 1's dismiss) and its scanning indicator (layout 1's icon). */
    public View getMapContainer() { return (View) roadTrip; }
    /**
     * Same field as getActionButtonView and getBackground, so all three return one view.
     */
    public View getIconView() { return btnCheck; }

    @Override
    public View getRoot() {
        // Each case casts rootView to its layout's class, so a mismatch throws ClassCastException
        // here. The general constructor takes a ConstraintLayout, so the layoutType given to it
        // must be 0, 1, 2, 4 or 5. Any value above 5, such as the 6 set for the reward item, falls
        // to the RedeemPointsRewardItem cast.
        switch (layoutType) {
            case 0:
                return (ConstraintLayout) rootView;
            case 1:
                return (ConstraintLayout) rootView;
            case 2:
                return (ConstraintLayout) rootView;
            case 3:
                return (CoordinatorLayout) rootView;
            case 4:
                return (ConstraintLayout) rootView;
            case 5:
                return (ConstraintLayout) rootView;
            default:
                return (RedeemPointsRewardItem) rootView;
        }
    }

    /**
     * Inflates the map-list layout without attaching it to viewGroup, which only supplies layout
     * params, then checks ten children in order. The library linearLayout is checked for presence
     * and not kept. id is set before each lookup, so if navigate is absent the exception names
     * navigate.
     */
    public static ScreenBinding inflateMapList(LayoutInflater inflater, ViewGroup viewGroup) {
        View mapView = inflater.inflate(R.layout.item_modal_map_list, viewGroup, false);
        int id = R.id.drive;
        RadioButton drive = ViewBindings.findChildViewById(mapView, R.id.drive);
        if (drive != null) {
            id = com.instabug.all.R.id.linearLayout;
            if (((LinearLayout) ViewBindings.findChildViewById(mapView, com.instabug.all.R.id.linearLayout)) != null) {
                id = R.id.mapParent;
                RelativeLayout mapParent = ViewBindings.findChildViewById(mapView, R.id.mapParent);
                if (mapParent != null) {
                    id = R.id.mapView;
                    CustomMapView customMapView = ViewBindings.findChildViewById(mapView, R.id.mapView);
                    if (customMapView != null) {
                        id = R.id.navigate;
                        Button navigate = ViewBindings.findChildViewById(mapView, R.id.navigate);
                        if (navigate != null) {
                            id = R.id.navigationContainer;
                            RadioGroup navigationContainer = ViewBindings.findChildViewById(mapView, R.id.navigationContainer);
                            if (navigationContainer != null) {
                                id = R.id.scroll_text;
                                TextView scrollText = ViewBindings.findChildViewById(mapView, R.id.scroll_text);
                                if (scrollText != null) {
                                    id = R.id.storeListContainer;
                                    RadioGroup storeListContainer = ViewBindings.findChildViewById(mapView, R.id.storeListContainer);
                                    if (storeListContainer != null) {
                                        id = R.id.storeListScroller;
                                        NestedScrollView storeListScroller = ViewBindings.findChildViewById(mapView, R.id.storeListScroller);
                                        if (storeListScroller != null) {
                                            id = R.id.walk;
                                            RadioButton walk = ViewBindings.findChildViewById(mapView, R.id.walk);
                                            if (walk != null) {
                                                // These ten argument types match only the layout-5
                                                // constructor, so the binding reports layoutType 5.
                                                // The root cast throws ClassCastException if the
                                                // layout's root is not a ConstraintLayout.
                                                return new ScreenBinding((ConstraintLayout) mapView, drive,
                                                        mapParent, customMapView,
                                                        navigate, navigationContainer, scrollText,
                                                        storeListContainer, storeListScroller, walk);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the last id tried into the
        // resource name used in the message.
        String resourceName = mapView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The caller picks layoutType, and getRoot's cast then requires 0, 1, 2, 4 or 5. drive and
     * flash must be TextViews, while the other slots take any View.
     */
    public ScreenBinding(ConstraintLayout rootView, View btnCheck, View couponsContainer,
            View couponsRec, View couponsSubHeader,
            TextView drive, TextView flash, View previewView, View roadTrip,
            View subContainer, int layoutType) {
        this.layoutType = layoutType;
        this.rootView = rootView;
        this.btnCheck = btnCheck;
        this.coupons_container = couponsContainer;
        this.coupons_rec = couponsRec;
        this.couponsSubHeader = couponsSubHeader;
        this.drive = drive;
        this.flash = flash;
        this.previewView = previewView;
        this.roadTrip = roadTrip;
        this.subContainer = subContainer;
    }

    /**
     * Inflates the barcode-scanning layout the same way and checks nine children in order, keeping
     * all of them. Success returns a layoutType 1 binding.
     */
    public static ScreenBinding inflateBarcode(LayoutInflater inflater, ViewGroup viewGroup) {
        View barCode = inflater.inflate(R.layout.fragment_barcode_scanning, viewGroup, false);
        int id = R.id.actionButton;
        TextView actionButton = ViewBindings.findChildViewById(barCode, R.id.actionButton);
        if (actionButton != null) {
            id = R.id.boxContainer;
            LinearLayout boxContainer = ViewBindings.findChildViewById(barCode, R.id.boxContainer);
            if (boxContainer != null) {
                id = R.id.dismiss;
                Button dismiss = ViewBindings.findChildViewById(barCode, R.id.dismiss);
                if (dismiss != null) {
                    id = com.instabug.all.R.id.icon;
                    ImageView icon = ViewBindings.findChildViewById(barCode, com.instabug.all.R.id.icon);
                    if (icon != null) {
                        id = R.id.imageView;
                        ImageView imageView = ViewBindings.findChildViewById(barCode, R.id.imageView);
                        if (imageView != null) {
                            id = R.id.infoSubtitle;
                            TextView infoSubtitle = ViewBindings.findChildViewById(barCode, R.id.infoSubtitle);
                            if (infoSubtitle != null) {
                                id = R.id.infoTitle;
                                TextView infoTitle = ViewBindings.findChildViewById(barCode, R.id.infoTitle);
                                if (infoTitle != null) {
                                    id = com.instabug.all.R.id.title;
                                    TextView title = ViewBindings.findChildViewById(barCode, com.instabug.all.R.id.title);
                                    if (title != null) {
                                        id = R.id.viewFinder;
                                        PreviewView viewFinder = ViewBindings.findChildViewById(barCode, R.id.viewFinder);
                                        if (viewFinder != null) {
                                            // Arguments map by position: actionButton to
                                            // couponsSubHeader, boxContainer to coupons_rec,
                                            // dismiss to roadTrip, icon to btnCheck, imageView to
                                            // coupons_container, infoSubtitle to drive, infoTitle
                                            // to flash, title to previewView, viewFinder to
                                            // subContainer.
                                            return new ScreenBinding((ConstraintLayout) barCode, actionButton,
                                                    boxContainer, dismiss, icon, imageView,
                                                    infoSubtitle, infoTitle, title, viewFinder);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = barCode.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Layout-1 constructor, the only one whose parameter types inflateBarcode's arguments fit.
     */
    public ScreenBinding(ConstraintLayout rootView, TextView couponsSubHeader, LinearLayout couponsRec,
            Button roadTrip, ImageView btnCheck, ImageView couponsContainer, TextView drive,
            TextView flash, TextView previewView, PreviewView subContainer) {
        this.layoutType = 1;
        this.rootView = rootView;
        this.couponsSubHeader = couponsSubHeader;
        this.coupons_rec = couponsRec;
        this.roadTrip = roadTrip;
        this.btnCheck = btnCheck;
        this.coupons_container = couponsContainer;
        this.drive = drive;
        this.flash = flash;
        this.previewView = previewView;
        this.subContainer = subContainer;
    }

    /**
     * Layout-6 constructor with a RedeemPointsRewardItem root, which getRoot returns through its
     * default case.
     */
    public ScreenBinding(RedeemPointsRewardItem rootView, TextView couponsSubHeader, ImageView btnCheck,
            ImageView couponsContainer, ImageView couponsRec, View roadTrip, TextView drive,
            LinearLayout subContainer, TextView flash, TextView previewView) {
        this.layoutType = 6;
        this.rootView = rootView;
        this.couponsSubHeader = couponsSubHeader;
        this.btnCheck = btnCheck;
        this.coupons_container = couponsContainer;
        this.coupons_rec = couponsRec;
        this.roadTrip = roadTrip;
        this.drive = drive;
        this.subContainer = subContainer;
        this.flash = flash;
        this.previewView = previewView;
    }

    /**
     * Layout-3 constructor. Its CoordinatorLayout root is what getRoot's case 3 casts to, and the
     * nested StoreDetailBinding goes into coupons_container.
     */
    public ScreenBinding(CoordinatorLayout rootView, FrameLayout btnCheck, StoreDetailBinding couponsContainer,
            RadioButton couponsRec, RelativeLayout drive, MapView flash, Button previewView,
            RadioGroup roadTrip, TextView couponsSubHeader, RadioButton subContainer) {
        this.layoutType = 3;
        this.rootView = rootView;
        this.btnCheck = btnCheck;
        this.coupons_container = couponsContainer;
        this.coupons_rec = couponsRec;
        this.drive = drive;
        this.flash = flash;
        this.previewView = previewView;
        this.roadTrip = roadTrip;
        this.couponsSubHeader = couponsSubHeader;
        this.subContainer = subContainer;
    }

    /**
     * Layout-5 constructor, the one inflateMapList's argument types select; the CustomMapView
     * lands in coupons_rec.
     */
    public ScreenBinding(ConstraintLayout rootView, RadioButton btnCheck, RelativeLayout couponsContainer,
            CustomMapView couponsRec, Button drive, RadioGroup flash, TextView couponsSubHeader,
            RadioGroup previewView, NestedScrollView roadTrip, RadioButton subContainer) {
        this.layoutType = 5;
        this.rootView = rootView;
        this.btnCheck = btnCheck;
        this.coupons_container = couponsContainer;
        this.coupons_rec = couponsRec;
        this.drive = drive;
        this.flash = flash;
        this.couponsSubHeader = couponsSubHeader;
        this.previewView = previewView;
        this.roadTrip = roadTrip;
        this.subContainer = subContainer;
    }

    /**
     * Layout-2 constructor. roadTrip is taken as a plain Object, so getMapContainer's cast throws
     * ClassCastException unless a View is passed.
     */
    public ScreenBinding(ConstraintLayout rootView, TextView couponsSubHeader, Button couponsContainer,
            Button couponsRec, LinearLayout flash, LinearLayout previewView, Object roadTrip,
            TextView drive, ImageView btnCheck, LinearLayout subContainer) {
        this.layoutType = 2;
        this.rootView = rootView;
        this.couponsSubHeader = couponsSubHeader;
        this.coupons_container = couponsContainer;
        this.coupons_rec = couponsRec;
        this.flash = flash;
        this.previewView = previewView;
        this.roadTrip = roadTrip;
        this.drive = drive;
        this.btnCheck = btnCheck;
        this.subContainer = subContainer;
    }
}
