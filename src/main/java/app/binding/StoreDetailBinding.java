/*
 * Holds the views of a store-detail layout in one of two shapes, chosen by layoutType. bind checks
 * fourteen children of an already inflated ConstraintLayout root and fills the layout-0
 * constructor. The layout-1 constructor puts a different set of view classes into the same fields.
 * getRoot returns rootView for layout 0 and btnCall, cast to FrameLayout, for layout 1.
 * ScreenBinding's layout-3 constructor keeps one of these as a nested binding.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.jalvivio.client.android.app.gpm.R;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class StoreDetailBinding implements ViewBinding {

    // Selects which of the two layouts this binding wraps.
    public final int layoutType;

    /**
     * The root in layout 0; in layout 1 it is only the eleventh constructor argument, and getRoot
     * does not return it.
     */
    public final ConstraintLayout rootView;

    /**
     * Typed View because layout 1 stores a FrameLayout here, and that FrameLayout is layout 1's
     * root.
     */
    public final View btnCall;

    /**
     * The fab_navigate ImageView in layout 0, a CircularProgressBar in layout 1.
     */
    public final View btnNavigation;

    /**
     * An ImageView in layout 0, a Guideline in layout 1.
     */
    public final View logo;

    /**
     * The NestedScrollView found under nestedScroller2 in layout 0, an AppCompatImageView in
     * layout 1.
     */
    public final View nestedScroller;

    public final LinearLayout storeInfoContainer;

    public final TextView tvDist;

    public final TextView tvPhone;

    public final TextView txtBusinessLocation;

    public final TextView txtBusinessName;

    /**
     * Any View in layout 0, a TextView in layout 1; view3 is typed the same way.
     */
    public final View view;

    public final View view3;

    public StoreDetailBinding(ConstraintLayout rootView, ImageView btnCall,
            ImageView btnNavigation, ImageView logo, NestedScrollView nestedScroller,
            LinearLayout storeInfoContainer, TextView tvDist, TextView tvPhone,
            TextView txtBusinessLocation, TextView txtBusinessName, View view, View view3) {
        this.layoutType = 0;
        this.rootView = rootView;
        this.btnCall = btnCall;
        this.btnNavigation = btnNavigation;
        this.logo = logo;
        this.nestedScroller = nestedScroller;
        this.storeInfoContainer = storeInfoContainer;
        this.tvDist = tvDist;
        this.tvPhone = tvPhone;
        this.txtBusinessLocation = txtBusinessLocation;
        this.txtBusinessName = txtBusinessName;
        this.view = view;
        this.view3 = view3;
    }

    /**
     * Layout-1 constructor. Parameter order differs from field order, and btnCall, the
     * FrameLayout, becomes the root that getRoot returns.
     */
    public StoreDetailBinding(FrameLayout btnCall, TextView tvDist, TextView tvPhone,
            CircularProgressBar btnNavigation, TextView txtBusinessLocation, TextView txtBusinessName,
            Guideline logo, AppCompatImageView nestedScroller, TextView view,
            LinearLayout storeInfoContainer, ConstraintLayout rootView, TextView view3) {
        this.layoutType = 1;
        this.btnCall = btnCall;
        this.tvDist = tvDist;
        this.tvPhone = tvPhone;
        this.btnNavigation = btnNavigation;
        this.txtBusinessLocation = txtBusinessLocation;
        this.txtBusinessName = txtBusinessName;
        this.logo = logo;
        this.nestedScroller = nestedScroller;
        this.view = view;
        this.storeInfoContainer = storeInfoContainer;
        this.rootView = rootView;
        this.view3 = view3;
    }

    @Override
    public View getRoot() {
        // The two constructors set only 0 or 1, so default handles layout 1.
        switch (layoutType) {
            case 0:
                return rootView;
            default:
                return (FrameLayout) btnCall;
        }
    }

    /**
     * Binds an inflated view without inflating anything. It checks fourteen children in order,
     * keeps eleven, and checks constraintLayout3, guideline and linearLayout3 only for presence.
     * id is set before each lookup, so if tv_phone is absent the message names tv_phone even
     * though the nine earlier checks passed. The root cast throws ClassCastException unless
     * rootView is a ConstraintLayout.
     */
    public static StoreDetailBinding bind(View rootView) {
        int id = R.id.constraintLayout3;
        if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.constraintLayout3) != null) {
            id = R.id.fab_call;
            ImageView btnCall = ViewBindings.findChildViewById(rootView, R.id.fab_call);
            if (btnCall != null) {
                id = R.id.fab_navigate;
                ImageView btnNavigation = ViewBindings.findChildViewById(rootView, R.id.fab_navigate);
                if (btnNavigation != null) {
                    id = R.id.guideline;
                    if ((Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline) != null) {
                        id = R.id.linearLayout3;
                        if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout3) != null) {
                            id = R.id.logo;
                            ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);
                            if (logo != null) {
                                id = R.id.nestedScroller2;
                                NestedScrollView nestedScroller = ViewBindings.findChildViewById(rootView, R.id.nestedScroller2);
                                if (nestedScroller != null) {
                                    id = R.id.storeInfoContainer;
                                    LinearLayout storeInfoContainer = ViewBindings.findChildViewById(rootView, R.id.storeInfoContainer);
                                    if (storeInfoContainer != null) {
                                        id = R.id.tv_dist;
                                        TextView tvDist = ViewBindings.findChildViewById(rootView, R.id.tv_dist);
                                        if (tvDist != null) {
                                            id = R.id.tv_phone;
                                            TextView tvPhone = ViewBindings.findChildViewById(rootView, R.id.tv_phone);
                                            if (tvPhone != null) {
                                                id = R.id.txt_businessLocation;
                                                TextView txtBusinessLocation = ViewBindings.findChildViewById(rootView, R.id.txt_businessLocation);
                                                if (txtBusinessLocation != null) {
                                                    id = R.id.txt_businessName;
                                                    TextView txtBusinessName = ViewBindings.findChildViewById(rootView, R.id.txt_businessName);
                                                    if (txtBusinessName != null) {
                                                        id = R.id.view;
                                                        View view = ViewBindings.findChildViewById(rootView, R.id.view);
                                                        if (view != null) {
                                                            id = R.id.view3;
                                                            View view3 = ViewBindings.findChildViewById(rootView, R.id.view3);
                                                            if (view3 != null) {
                                                                // These twelve argument types match only the
                                                                // layout-0 constructor, whose first parameter is a
                                                                // ConstraintLayout.
                                                                return new StoreDetailBinding((ConstraintLayout) rootView,
                                                                        btnCall, btnNavigation, logo, nestedScroller, storeInfoContainer,
                                                                        tvDist, tvPhone, txtBusinessLocation, txtBusinessName, view, view3);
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
                    }
                }
            }
        }

        // Reached when any lookup returned null; the message names the last id tried.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
