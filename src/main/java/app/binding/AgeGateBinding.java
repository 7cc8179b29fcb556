/*
 * Holds the views of four layouts in one class, told apart by variant: 0 (the default) is the age
 * gate, 1 is the discount card filled by bind, 2 is the route map and 3 is the compact text row.
 * Every constructor sets the final age-gate fields, to null outside the age gate, and then sets
 * the public fields of its own layout; all other fields stay null. getRoot chooses the root by
 * variant, because bind leaves root null and keeps the card in discountItem.
 */
package app.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.MapView;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.ViewGroup;

import com.jalvivio.client.android.app.gpm.R;

/**
 * The age-gate dialog's views (dialog_age_gate, built by AgeGateDialog): the prompt, the day,
 * month and year pickers, the submit and dismiss buttons and the waiting frame. Variant 2 is the
 * route map's (fragment_store_list_navigation_map, StoreNavigationMapFragment), below.
 */
public final class AgeGateBinding implements ViewBinding {
    /**
     * Declared as ViewGroup so it can hold both the age gate's ConstraintLayout and the route
     * map's CoordinatorLayout; it is null for a binding made by bind.
     */
    public final ViewGroup root;
    public final TextView bodyText;
    public final Button submitButton;
    public final AutoCompleteTextView dayInput;
    public final Button skipButton;
    public final TextView headerText;
    /**
     * bind also sets this field, to the discount card's image view; it is the only age-gate field
     * that variant 1 fills.
     */
    public final ImageView image;
    public final LinearLayout formLayout;
    public final AutoCompleteTextView monthInput;
    public final FrameLayout container;
    public final AutoCompleteTextView yearInput;

    /**
     * The age-gate constructor never sets variant, so it stays 0 and every field outside this
     * first group stays null.
     */
    public AgeGateBinding(ConstraintLayout root, TextView bodyText, Button submitButton,
            AutoCompleteTextView dayInput, Button skipButton, TextView headerText, ImageView image,
            LinearLayout formLayout, AutoCompleteTextView monthInput, FrameLayout container,
            AutoCompleteTextView yearInput) {
        this.root = root;
        this.bodyText = bodyText;
        this.submitButton = submitButton;
        this.dayInput = dayInput;
        this.skipButton = skipButton;
        this.headerText = headerText;
        this.image = image;
        this.formLayout = formLayout;
        this.monthInput = monthInput;
        this.container = container;
        this.yearInput = yearInput;
    }

    // The same merged binding serves two feed layouts. variant 1: the discount card
    // (item_discount, a DiscountItem2 at its root; bind). variant 3: the text row
    // (item_compact_content). The age gate's fields above stay null for them, and theirs for it.
    public int variant;
    /**
     * Variant 1's outer view, which getRoot returns in place of root.
     */
    public View discountItem;
    /**
     * These are typed Object, so callers must cast before use. In variant 1, content holds an
     * ItemLayoutBinding rather than a view. status holds bind's status view in variant 1 and the
     * row's status-level ImageView in variant 3.
     */
    public Object swipeLayout, title, content, finePrint, basketCard, activityCard, progressBar, status, buttonContainer;
    public TextView body, footerCopy0, footerCopy1, subject;
    public LinearLayout footerContainer;
    public ImageView icon, footerIcon0, footerIcon1, leftIcon;

    /**
     * Delegates with root and nulls so that each final field is assigned once, then fills the
     * row's fields. variant is taken from the argument, not fixed.
     */
    public AgeGateBinding(ConstraintLayout root, TextView body, TextView copy1, TextView copy2,
            LinearLayout footerContainer, ImageView icon, ImageView icon1, ImageView icon2, ImageView leftIcon,
            ImageView statusLevel, TextView subject, int variant) {
        this(root, null, null, null, null, null, null, null, null, null, null);
        this.body = body;
        this.footerCopy0 = copy1;
        this.footerCopy1 = copy2;
        this.footerContainer = footerContainer;
        this.icon = icon;
        this.footerIcon0 = icon1;
        this.footerIcon1 = icon2;
        this.leftIcon = leftIcon;
        this.status = statusLevel;
        this.subject = subject;
        this.variant = variant;
    }

    // variant 2: the route map: its store sheet, the place search (dropdown), the back, search and
    // dismiss icons, the location-off banner, the map, the mini toolbar and the search bar.
    public StoreListBottomSheetBinding bottomSheetContainer;
    public TextInputLayout dropdownContainer;
    public MaterialAutoCompleteTextView dropdownField;
    public ImageView ivBack, ivBack2, ivDismiss;
    public LocationOffBinding locationOff;
    public MapView mapView;
    public LinearLayout miniToolbar, searchContainer;

    /**
     * This constructor does not delegate, so Java requires it to assign every final field itself;
     * that is why the age-gate fields are set to null explicitly below.
     */
    public AgeGateBinding(CoordinatorLayout root, StoreListBottomSheetBinding bottomSheetContainer,
            TextInputLayout dropdownContainer, MaterialAutoCompleteTextView dropdownField, ImageView ivBack,
            ImageView ivBack2, ImageView ivDismiss, LocationOffBinding locationOff, MapView mapView,
            LinearLayout miniToolbar, LinearLayout searchContainer, int variant) {
        this.root = root;
        this.bottomSheetContainer = bottomSheetContainer;
        this.dropdownContainer = dropdownContainer;
        this.dropdownField = dropdownField;
        this.ivBack = ivBack;
        this.ivBack2 = ivBack2;
        this.ivDismiss = ivDismiss;
        this.locationOff = locationOff;
        this.mapView = mapView;
        this.miniToolbar = miniToolbar;
        this.searchContainer = searchContainer;
        this.variant = variant;
        this.bodyText = null;
        this.submitButton = null;
        this.dayInput = null;
        this.skipButton = null;
        this.headerText = null;
        this.image = null;
        this.formLayout = null;
        this.monthInput = null;
        this.container = null;
        this.yearInput = null;
    }

    /** Binds the discount card: its swipe layout, the front card's views and the basket behind it. */
    public static AgeGateBinding bind(View rootView) {
        // Ids are listed in the order of views[], and the code below reads them by index (1 image,
        // 3 content, 9 buttonContainer). Reordering this array shifts every assignment.
        int[] ids = {R.id.swipeLayout, R.id.image, R.id.title, R.id.content, R.id.finePrint, R.id.basketCard,
                R.id.activityCard, R.id.progressBar, R.id.status, R.id.buttonContainer};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // The first id not found stops binding, with that id's resource name in the message.
            // For example, a layout that lacks finePrint fails before basketCard is checked.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        View contentRoot = views[3];
        // tags and subtitle are searched for only under the content view; they are then wrapped
        // together with it in an ItemLayoutBinding.
        View tags = ViewBindings.findChildViewById(contentRoot, R.id.tags);
        View subtitle = ViewBindings.findChildViewById(contentRoot, R.id.subtitle);
        if (tags == null || subtitle == null) {
            // When both views are missing, the message names tags.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(tags == null ? R.id.tags : R.id.subtitle));
        }
        // root is passed as null because the card's root is kept in discountItem, which getRoot
        // returns for variant 1.
        AgeGateBinding binding = new AgeGateBinding(null, null, null, null, null, null, (ImageView) views[1], null, null, null, null);
        binding.variant = 1;
        binding.discountItem = rootView;
        binding.swipeLayout = views[0];
        binding.title = views[2];
        binding.content = new ItemLayoutBinding((ViewGroup) contentRoot, tags, subtitle, 3);
        binding.finePrint = views[4];
        binding.basketCard = views[5];
        binding.activityCard = views[6];
        binding.progressBar = views[7];
        binding.status = views[8];
        binding.buttonContainer = views[9];
        return binding;
    }

    @Override
    public View getRoot() {
        // Variant 1 returns the bound card view; variants 0, 2 and 3 return root.
        return variant == 1 ? discountItem : root;
    }
}
