/*
 * Holds the root and up to two child views of several unrelated item layouts in one class, with an
 * int variant that records which layout they came from. Each static factory inflates or receives a
 * root and looks up each required child by id in a fixed order. Once all are found, it builds the
 * binding with a variant number that matches the root's class. The first missing child ends the
 * search and raises a NullPointerException naming its resource. getRoot casts the stored root back
 * by that same variant, so a factory's variant and its root's type must stay in step.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.instabug.all.R;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.torlarel.app.customView.TagsView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemLayoutBinding implements ViewBinding {

    // Which layout this binding holds; decides the type of the root view.
    public final int variant;
    /**
     * Root of the bound layout, whose class differs per layout; getRoot uses variant to cast it
     * back, for example to a FrameLayout for variant 1 and to a TagsView for variant 10.
     */
    public final ViewGroup root;
    /**
     * First kept child, whose type depends on the factory: the item TextView for variant 4, the
     * icon ImageView for 6, the loader ProgressBar for 1, tv_timer for 10, the CircularProgressBar
     * for 7, and the TextInputLayout from the second constructor.
     */
    public final View firstView;
    /**
     * Second kept child, typed Object so one field can take any of them: value (4), text (6), the
     * RecyclerView (1), tv_use (10), time_left (7) or the TextInputEditText.
     */
    public final Object extra;

    /**
     * Every static factory builds through this constructor. The variant passed in must match
     * rootView's class, or getRoot throws ClassCastException.
     */
    public ItemLayoutBinding(@NonNull ViewGroup rootView,
                             @NonNull View firstView,
                             @NonNull Object extra,
                             int variant
    ) {
        this.variant = variant;
        this.root = rootView;
        this.firstView = firstView;
        this.extra = extra;
    }

    /**
     * Fixes variant at 0, so getRoot treats the root as a ConstraintLayout.
     */
    public ItemLayoutBinding(@NonNull ConstraintLayout rootView,
                             @NonNull Button firstView,
                             @NonNull Button extra2,
                             @NonNull TextInputLayout textInputLayout,
                             @NonNull TextInputEditText extra,
                             @NonNull TextView extra3,
                             @NonNull TextView extra4
    ) {
        this.variant = 0;
        this.root = rootView;
        this.firstView = textInputLayout;
        this.extra = extra;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Each case casts root to the class its variant's factory stored, and a mismatch throws
        // ClassCastException. Any number outside 0 to 9, such as the 10 that bindTimer passes,
        // falls to default and is cast to TagsView.
        switch (variant) {
            case 0:
                return (ConstraintLayout) root;
            case 1:
                return (FrameLayout) root;
            case 2:
                return (ConstraintLayout) root;
            case 3:
                return ((LinearLayout) root);
            case 4:
                return ((LinearLayout) root);
            case 5:
                return (ConstraintLayout) root;
            case 6:
                return ((LinearLayout) root);
            case 7:
                return (ConstraintLayout) root;
            case 8:
                return ((LinearLayout) root);
            case 9:
                return ((CardView) root);
            default:
                return (TagsView) root;
        }
    }

    /**
     * Inflates item_list without attaching, so parent only lends its layout parameters. It then
     * requires item, itemIcon, value and valueIcon but keeps only item and value, returning
     * variant 4 with a LinearLayout root.
     */
    public static ItemLayoutBinding inflateItem(@NonNull LayoutInflater inflater, FrameLayout parent) {
        View root = inflater.inflate(com.jalvivio.client.android.app.gpm.R.layout.item_list, parent, false);
        // id is reassigned before each lookup, so when a lookup returns null it still holds the
        // missing child's id for the error message.
        int id;
        missingId:
        {
            id = com.jalvivio.client.android.app.gpm.R.id.item;
            TextView item = ViewBindings.findChildViewById(root, id);
            if (item != null) {
                id = com.jalvivio.client.android.app.gpm.R.id.itemIcon;
                ImageView itemIcon = ViewBindings.findChildViewById(root, id);
                if (itemIcon != null) {
                    id = com.jalvivio.client.android.app.gpm.R.id.value;
                    TextView value = ViewBindings.findChildViewById(root, id);
                    if (value != null) {
                        id = com.jalvivio.client.android.app.gpm.R.id.valueIcon;
                        ImageView valueIcon = ViewBindings.findChildViewById(root, id);
                        if (valueIcon != null) {
                            // The cast comes only after all four children are found; a root of
                            // another class throws ClassCastException here.
                            LinearLayout rootView1 = (LinearLayout) root;
                            return new ItemLayoutBinding(rootView1, item, value, 4);
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null, because every success path returns inside the
        // block. For example, if value is absent, id equals R.id.value and the message ends with
        // that id's resource name.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Binds an existing root that must contain icon and text, returning variant 6 with the
     * ImageView as firstView and the TextView as extra.
     */
    public static ItemLayoutBinding bindIcon(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = R.id.text;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    LinearLayout rootView1 = (LinearLayout) rootView;
                    return new ItemLayoutBinding(rootView1, icon, textView, 6);
                }
            }
        }

        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Requires container, loader, message and recycler_view in that order but keeps only the
     * loader and the RecyclerView. The root must be a FrameLayout to match variant 1.
     * ItemModalInputBinding.bindStoreList calls this for its nested store list.
     */
    public static ItemLayoutBinding bindContainer(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = com.jalvivio.client.android.app.gpm.R.id.loader;
                ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
                if (loader != null) {
                    id = R.id.message;
                    TextView message = ViewBindings.findChildViewById(rootView, id);
                    if (message != null) {
                        id = com.jalvivio.client.android.app.gpm.R.id.recycler_view;
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            FrameLayout rootView1 = (FrameLayout) rootView;
                            return new ItemLayoutBinding(rootView1, loader, recyclerView, 1);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ItemLayoutBinding bindTimer(@NonNull View rootView) {
        // The cast runs before any lookup, so a root of another class throws ClassCastException
        // even when tv_timer and tv_use both exist.
        TagsView rootView1 = (TagsView) rootView;
        int id;
        missingId:
        {
            id = com.jalvivio.client.android.app.gpm.R.id.tv_timer;
            TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvTimer != null) {
                id = com.jalvivio.client.android.app.gpm.R.id.tv_use;
                TextView tvUse = ViewBindings.findChildViewById(rootView, id);
                if (tvUse != null) {
                    return new ItemLayoutBinding(rootView1, tvTimer, tvUse, 10);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates item_modal_timer without attaching and requires donut_progress, time_left and
     * time_text, keeping the first two. It returns variant 7 with a ConstraintLayout root.
     */
    public static ItemLayoutBinding inflateTimer(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View root = inflater.inflate(com.jalvivio.client.android.app.gpm.R.layout.item_modal_timer, parent, false);
        int id;
        missingId:
        {
            id = com.jalvivio.client.android.app.gpm.R.id.donut_progress;
            CircularProgressBar donutProgress = ViewBindings.findChildViewById(root, id);
            if (donutProgress != null) {
                id = com.jalvivio.client.android.app.gpm.R.id.time_left;
                TextView timeLeft = ViewBindings.findChildViewById(root, id);
                if (timeLeft != null) {
                    id = com.jalvivio.client.android.app.gpm.R.id.time_text;
                    TextView timeText = ViewBindings.findChildViewById(root, id);
                    if (timeText != null) {
                        ConstraintLayout rootView1 = (ConstraintLayout) root;
                        return new ItemLayoutBinding(rootView1, donutProgress, timeLeft, 7);
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
