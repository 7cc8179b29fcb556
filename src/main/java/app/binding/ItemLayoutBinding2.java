/*
 * Serves several unrelated layouts through one class, tagging each binding with an int variant
 * that decides which container type getRoot casts the root to. Each static factory inflates one
 * layout, checks a chain of required children, and stores them in six generic slots through one of
 * four overloaded constructors. Which constructor Java picks from the argument types decides which
 * slot receives which view. Later code reads the slots back with casts, as the typed getters for
 * the rewards list page do, so a slot holding an unexpected type fails only when it is read.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarel.app.customView.LockableViewPager;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jalvivio.client.android.app.gpm.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemLayoutBinding2 implements ViewBinding {
    // Layout this binding was created for; decides the type of the root view.
    public final int variant;
    public final ViewGroup root;
    /**
     * The slot names do not describe their contents; what each one holds depends on the variant
     * and on which constructor overload filled it.
     */
    public final View titleView;
    public final View detailView;
    public final Object badgeView;
    public final Object valueView;
    public final Object overlayView;

    /**
     * inflateOptionBox resolves to this overload because it casts the switch to Object, which no
     * other overload accepts in that position. The result is titleView = checkbox, detailView =
     * finePrint, badgeView = icon, valueView = subject and overlayView = toggleButton.
     */
    public ItemLayoutBinding2(ViewGroup root, View titleView, View detailView, ImageView badgeView,
                        TextView valueView, Object overlayView, int variant) {
        this.variant = variant;
        this.root = root;
        this.titleView = titleView;
        this.detailView = detailView;
        this.badgeView = badgeView;
        this.valueView = valueView;
        this.overlayView = overlayView;
    }

    /**
     * Inflates with a null parent, so the view gets no parent-generated layout params and its
     * root's layout_ attributes are dropped. Variant 7 tells getRoot to return a ConstraintLayout.
     */
    public static ItemLayoutBinding2 inflateMapIcon(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_map_icon_default, null, false);
        // parent follows the lookup in progress so the exception names the first child that is
        // absent; for example, a layout without favBadge leaves it at R.id.favBadge.
        int parent = com.google.android.libraries.places.R.id.barrier;
        Barrier barrier = ViewBindings.findChildViewById(view, com.google.android.libraries.places.R.id.barrier);
        if(barrier != null){
            parent = R.id.barrier2;
            Barrier barrier2 = ViewBindings.findChildViewById(view, R.id.barrier2);
            if(barrier2 != null){
                parent = R.id.favBadge;
                ImageView fb = ViewBindings.findChildViewById(view, R.id.favBadge);
                if(fb != null){
                    parent = R.id.gasPrice;
                    TextView title = ViewBindings.findChildViewById(view, R.id.gasPrice);
                    if(title != null){
                        parent = com.instabug.all.R.id.icon;
                        ShapeableImageView icon = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon);
                        if(icon != null){
                            parent = R.id.mainContainer;
                            LinearLayout mainContainer = ViewBindings.findChildViewById(view, R.id.mainContainer);
                            if(mainContainer != null){
                                parent = R.id.overlay;
                                ImageView overlay = ViewBindings.findChildViewById(view, R.id.overlay);
                                if(overlay != null){
                                    // Resolves to the overload whose second parameter is
                                    // ImageView. That places favBadge in badgeView, gasPrice in
                                    // titleView, the icon in detailView, mainContainer in
                                    // valueView and overlay in overlayView.
                                    return new ItemLayoutBinding2((ConstraintLayout) view, fb, title, icon, mainContainer, overlay, 7);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(parent);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemLayoutBinding2 inflateTextItem(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_modal_text_item, viewGroup, false);
        // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException rather than with the missing-view message.
        ConstraintLayout layout = (ConstraintLayout) view;
        int parent = com.instabug.all.R.id.icon;
        AppCompatImageView val = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon);
        if(val != null){
            parent = R.id.label;
            TextView title = ViewBindings.findChildViewById(view, R.id.label);
            if(title != null){
                parent = R.id.rightContainer;
                LinearLayout rightContainer = ViewBindings.findChildViewById(view, R.id.rightContainer);
                if(rightContainer != null){
                    parent = R.id.right_subject;
                    TextView fb = ViewBindings.findChildViewById(view, R.id.right_subject);
                    if(fb != null){
                        parent = R.id.right_text;
                        TextView rightText = ViewBindings.findChildViewById(view, R.id.right_text);
                        if(rightText != null){
                            parent = R.id.subject;
                            TextView detail = ViewBindings.findChildViewById(view, R.id.subject);
                            if(detail != null){
                                // Only the View/Object overload accepts these argument types. The
                                // icon lands in titleView, label in detailView, right_subject in
                                // valueView, right_text in badgeView and subject in overlayView,
                                // with variant 8.
                                return new ItemLayoutBinding2(layout, val, title, fb, rightText, detail, 8);
                            }
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(parent);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemLayoutBinding2 inflateOptionBox(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_option_box, viewGroup, false);
        int parent = com.instabug.all.R.id.checkbox;
        RadioButton val = ViewBindings.findChildViewById(view, com.instabug.all.R.id.checkbox);
        if(val != null){
            parent = R.id.finePrint;
            TextView title = ViewBindings.findChildViewById(view, R.id.finePrint);
            if(title != null){
                parent = com.instabug.all.R.id.icon;
                ImageView icon = ViewBindings.findChildViewById(view, com.instabug.all.R.id.icon);
                if(icon != null){
                    parent = R.id.subject;
                    TextView subject = ViewBindings.findChildViewById(view, R.id.subject);
                    if(subject != null){
                        parent = R.id.toggleButton;
                        SwitchMaterial switchMaterial = ViewBindings.findChildViewById(view, R.id.toggleButton);
                        if(switchMaterial != null){
                            return new ItemLayoutBinding2((ViewGroup) (ConstraintLayout) view, (View) val, (View) title, icon,
                                    subject, (Object) switchMaterial, 10);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(parent);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The rewards list page (RedeemListFragment), variant 3: its SwipeRefreshLayout root holds the
     * title, the slider, the pager and the list.
     */
    public static ItemLayoutBinding2 inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attach) {
        // Inflates without attaching and adds the view by hand afterwards, so viewGroup must be
        // non-null when attach is true. With attach false, a null viewGroup is allowed and the
        // root gets no parent layout params.
        View view = inflater.inflate(R.layout.fragment_redeem_list, viewGroup, false);
        if (attach) {
            viewGroup.addView(view);
        }
        // This factory uses findViewById with no null checks, so a missing view is stored as null
        // and surfaces only when a getter's result is used. The Object casts select the overload
        // that puts redeem_pager in valueView and slider_view in badgeView.
        return new ItemLayoutBinding2((ViewGroup) view, view.findViewById(R.id.title), view.findViewById(R.id.list),
                (Object) view.findViewById(R.id.redeem_pager), (Object) view.findViewById(R.id.slider_view), null, 3);
    }

    /**
     * These getters match the variant 3 layout, where detailView is the list, titleView the title,
     * valueView the pager and badgeView the slider. On other variants the casts throw
     * ClassCastException.
     */
    public RecyclerView getList() {
        return (RecyclerView) detailView;
    }

    public TextView getTitle() {
        return (TextView) titleView;
    }

    /**
     * Creates a new RewardHeaderBinding on every call rather than caching one. Variant 1 makes
     * that binding's getRoot cast the slider view to HorizontalSliderItem.
     */
    public RewardHeaderBinding getSliderView() {
        return new RewardHeaderBinding((ViewGroup) badgeView, 1);
    }

    public LockableViewPager getRedeemPager() {
        return (LockableViewPager) valueView;
    }

    @Override
    public final View getRoot() {
        // Each case casts to the root type of the layout behind that variant, so a variant that
        // does not match the real root throws ClassCastException here. For example, inflateMapIcon
        // passes 7, and case 7 expects a ConstraintLayout. Values outside 0 to 13 fall to the
        // ConstraintLayout default.
        switch (variant) {
            case 0:
                return (RelativeLayout) root;
            case 1:
                return (ConstraintLayout) root;
            case 2:
                return (ScrollView) root;
            case 3:
                return (SwipeRefreshLayout) root;
            case 4:
                return (ConstraintLayout) root;
            case 5:
                return (ConstraintLayout) root;
            case 6:
                return (LinearLayout) root;
            case 7:
                return (ConstraintLayout) root;
            case 8:
                return (ConstraintLayout) root;
            case 9:
                return (FrameLayout) root;
            case 10:
                return (ConstraintLayout) root;
            case 11:
                return (LinearLayout) root;
            case 12:
                return (FrameLayout) root;
            case 13:
                return (FrameLayout) root;
            default:
                return (ConstraintLayout) root;
        }
    }

    /**
     * Takes valueView before badgeView, the reverse of the field order. inflate and
     * inflateTextItem both resolve to this overload.
     */
    public ItemLayoutBinding2(ViewGroup root, View titleView, View detailView, Object valueView,
                        Object badgeView, View overlayView, int variant) {
        this.variant = variant;
        this.root = root;
        this.titleView = titleView;
        this.detailView = detailView;
        this.valueView = valueView;
        this.badgeView = badgeView;
        this.overlayView = overlayView;
    }

    /**
     * Puts badgeView third and requires TextView for both the value and overlay slots, so only
     * calls with exactly those types can resolve to it.
     */
    public ItemLayoutBinding2(ViewGroup root, View titleView, ImageView badgeView, View detailView,
                        TextView valueView, TextView overlayView, int variant) {
        this.variant = variant;
        this.root = root;
        this.titleView = titleView;
        this.badgeView = badgeView;
        this.detailView = detailView;
        this.valueView = valueView;
        this.overlayView = overlayView;
    }

    /**
     * Puts badgeView first and titleView second; inflateMapIcon resolves here.
     */
    public ItemLayoutBinding2(ViewGroup root, ImageView badgeView, TextView titleView, View detailView,
                        View valueView, ImageView overlayView, int variant) {
        this.variant = variant;
        this.root = root;
        this.badgeView = badgeView;
        this.titleView = titleView;
        this.detailView = detailView;
        this.valueView = valueView;
        this.overlayView = overlayView;
    }
}
