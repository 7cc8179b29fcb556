/*
 * Serves three different layouts with one class, and variant records which constructor filled it.
 * bindStoreList builds variant 0 from an existing view tree and nests an ItemLayoutBinding inside
 * it. inflate builds variant 2 from item_modal_input_item, and variant 1 comes only from its
 * constructor. The fields are shared across layouts, so the same field holds different views per
 * variant. getRoot looks for the root in amountInput for variants 0 and 1 and in header for
 * variant 2. Both factories check their required children in a fixed order and throw a
 * NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.media3.ui.PlayerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvivio.client.android.app.gpm.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ItemModalInputBinding implements ViewBinding {

    // Which of the three layouts this binding holds; decides the type of the root view.
    public final int variant;
    /**
     * The LinearLayout root in variant 2, filterContainer in variant 0, and a Button in variant 1.
     */
    public final View header;
    /**
     * filterText in variant 0, and the label TextView in variants 1 and 2.
     */
    public final TextView label;
    /**
     * filterIcon in variant 0, an ImageView in variant 1, and the code TextInputEditText in
     * variant 2.
     */
    public final View codeInput;
    /**
     * progressBar in variant 0, an EditText in variant 1, and the code TextInputLayout in variant
     * 2.
     */
    public final View codeContainer;
    /**
     * Typed Object because variant 0 stores the nested ItemLayoutBinding for the store list here,
     * while variants 1 and 2 store an image view.
     */
    public final Object icon;
    /**
     * title in variant 0, and sub_text in variants 1 and 2.
     */
    public final TextView subText;
    /**
     * The store tabs FrameLayout in variant 0, a FrameLayout in variant 1, and the subject
     * TextView in variant 2.
     */
    public final View subject;
    /**
     * The view child in variant 0, a PlayerView in variant 1, and the SwitchCompat in variant 2.
     */
    public final View toggle;
    /**
     * The root ConstraintLayout for variants 0 and 1, and the amount AutoCompleteTextView in
     * variant 2.
     */
    public final View amountInput;
    /**
     * constraintLayout3 in variant 0, a Button in variant 1, and the amount TextInputLayout in
     * variant 2.
     */
    public final View amountContainer;
    /**
     * filterListContainer in variant 0, an ImageView in variant 1, and subHeaderContainer in
     * variant 2.
     */
    public final View subHeader;
    /**
     * The store TabLayout in variant 0, an ImageView in variant 1, and sub_icon in variant 2.
     */
    public final View subIcon;
    /**
     * verticalSeparator in variant 0, a TextView in variant 1, and the textContainer LinearLayout
     * in variant 2.
     */
    public final View textContainer;

    /**
     * Variant 0 constructor, called by bindStoreList. rootView1 goes into amountInput so getRoot
     * can return it, and the nested store list binding goes into icon.
     */
    public ItemModalInputBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootView1,
            @NonNull androidx.constraintlayout.widget.ConstraintLayout constraintLayout3,
            @NonNull LinearLayout filterContainer,
            @NonNull ImageView filterIcon,
            @NonNull LinearLayout filterListContainer,
            @NonNull TextView filterText,
            @NonNull ProgressBar progressBar,
            @NonNull ItemLayoutBinding storeListContainer,
            @NonNull TabLayout storeTabs,
            @NonNull FrameLayout storeTabsContainer,
            @NonNull TextView title,
            @NonNull View verticalSeparator,
            @NonNull View view
    ) {
        this.variant = 0;
        this.amountInput = rootView1;
        this.amountContainer = constraintLayout3;
        this.header = filterContainer;
        this.codeInput = filterIcon;
        this.subHeader = filterListContainer;
        this.label = filterText;
        this.codeContainer = progressBar;
        this.icon = storeListContainer;
        this.subIcon = storeTabs;
        this.subject = storeTabsContainer;
        this.subText = title;
        this.textContainer = verticalSeparator;
        this.toggle = view;
    }

    /**
     * Variant 1 constructor. The root ConstraintLayout is kept in amountInput, which getRoot's
     * case 1 reads, and the PlayerView is kept in toggle.
     */
    public ItemModalInputBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout amountInput,
            @NonNull ImageView codeInput,
            @NonNull TextView label,
            @NonNull Button header,
            @NonNull Button amountContainer,
            @NonNull ImageView subHeader,
            @NonNull EditText codeContainer,
            @NonNull ImageView icon,
            @NonNull ImageView subIcon,
            @NonNull FrameLayout subject,
            @NonNull TextView subText,
            @NonNull TextView textContainer,
            @NonNull PlayerView toggle
    ) {
        this.variant = 1;
        this.amountInput = amountInput;
        this.codeInput = codeInput;
        this.label = label;
        this.amountContainer = header;
        this.header = amountContainer;
        this.subHeader = subHeader;
        this.codeContainer = codeContainer;
        this.icon = icon;
        this.subIcon = subIcon;
        this.subject = subject;
        this.subText = subText;
        this.textContainer = textContainer;
        this.toggle = toggle;
    }

    /**
     * Variant 2 constructor, called by inflate. Each view lands in the field of its own name, and
     * the LinearLayout in header is the root.
     */
    public ItemModalInputBinding(
            @NonNull LinearLayout header,
            @NonNull AutoCompleteTextView amountInput,
            @NonNull TextInputLayout amountContainer,
            @NonNull TextInputEditText codeInput,
            @NonNull TextInputLayout codeContainer,
            @NonNull AppCompatImageView icon,
            @NonNull TextView label,
            @NonNull LinearLayout subHeader,
            @NonNull AppCompatImageView subIcon,
            @NonNull TextView subText,
            @NonNull TextView subject,
            @NonNull LinearLayout textContainer,
            @NonNull SwitchCompat toggle
    ) {
        this.variant = 2;
        this.header = header;
        this.amountInput = amountInput;
        this.amountContainer = amountContainer;
        this.codeInput = codeInput;
        this.codeContainer = codeContainer;
        this.icon = icon;
        this.label = label;
        this.subHeader = subHeader;
        this.subIcon = subIcon;
        this.subText = subText;
        this.subject = subject;
        this.textContainer = textContainer;
        this.toggle = toggle;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Variants 0 and 1 cast amountInput, while variant 2 and any other value cast header. A
        // field holding another class throws ClassCastException.
        switch (variant) {
            case 0:
                return (androidx.constraintlayout.widget.ConstraintLayout) amountInput;
            case 1:
                return (androidx.constraintlayout.widget.ConstraintLayout) amountInput;
            default:
                return ((LinearLayout) header);
        }
    }

    /**
     * Inflates without attaching, so parent only supplies layout parameters. It then requires
     * twelve children in order, from amount to toggleButton, before building variant 2.
     */
    public static ItemModalInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_modal_input_item, parent, false);
        // id is set before every lookup so that, when one returns null, id names the child that
        // was missing.
        int id;
        missingId:
        {
            id = R.id.amount;
            AutoCompleteTextView amount = ViewBindings.findChildViewById(rootView, id);
            if (amount != null) {
                id = R.id.amountContainer;
                TextInputLayout amountContainer = ViewBindings.findChildViewById(rootView, id);
                if (amountContainer != null) {
                    id = R.id.code;
                    TextInputEditText code = ViewBindings.findChildViewById(rootView, id);
                    if (code != null) {
                        id = R.id.codeContainer;
                        TextInputLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
                        if (codeContainer != null) {
                            // This id is taken from the second imported R class rather than the
                            // one that supplies the other ids.
                            id = com.instabug.all.R.id.icon;
                            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                            if (icon != null) {
                                // The cast sits mid-chain: a root that is not a LinearLayout
                                // throws ClassCastException only after the first five children
                                // have been found.
                                LinearLayout rootView1 = (LinearLayout) rootView;
                                id = R.id.label;
                                TextView label = ViewBindings.findChildViewById(rootView, id);
                                if (label != null) {
                                    id = R.id.subHeaderContainer;
                                    LinearLayout subHeaderContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (subHeaderContainer != null) {
                                        id = R.id.sub_icon;
                                        AppCompatImageView subIcon = ViewBindings.findChildViewById(rootView, id);
                                        if (subIcon != null) {
                                            id = R.id.sub_text;
                                            TextView subText = ViewBindings.findChildViewById(rootView, id);
                                            if (subText != null) {
                                                id = R.id.subject;
                                                TextView subject = ViewBindings.findChildViewById(rootView, id);
                                                if (subject != null) {
                                                    id = R.id.textContainer;
                                                    LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (textContainer != null) {
                                                        id = R.id.toggleButton;
                                                        SwitchCompat toggleButton = ViewBindings.findChildViewById(rootView, id);
                                                        if (toggleButton != null) {
                                                            return new ItemModalInputBinding(rootView1, amount, amountContainer, code,
                                                                    codeContainer, icon, label, subHeaderContainer, subIcon, subText, subject, textContainer,
                                                                    toggleButton);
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
        // Reached only when a lookup returned null. For example, a layout without subject leaves
        // id at R.id.subject, and the message gives that id's resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Binds an existing view tree into variant 0 and requires fourteen children, checked in order.
     */
    public static ItemModalInputBinding bindStoreList(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.constraintLayout3;
            ConstraintLayout constraintLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout3 != null) {
                id = R.id.filterContainer;
                LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
                if (filterContainer != null) {
                    id = R.id.filterIcon;
                    ImageView filterIcon = ViewBindings.findChildViewById(rootView, id);
                    if (filterIcon != null) {
                        id = R.id.filterListContainer;
                        LinearLayout filterListContainer = ViewBindings.findChildViewById(rootView, id);
                        if (filterListContainer != null) {
                            id = R.id.filterText;
                            TextView filterText = ViewBindings.findChildViewById(rootView, id);
                            if (filterText != null) {
                                // guideline and linearLayout3 are only tested for presence;
                                // neither view is stored.
                                id = R.id.guideline;
                                if ((Guideline) ViewBindings.findChildViewById(rootView, id) != null) {
                                    id = R.id.linearLayout3;
                                    if ((ConstraintLayout) ViewBindings.findChildViewById(rootView, id) != null) {
                                        id = R.id.progressBar;
                                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                        if (progressBar != null) {
                                            id = R.id.storeListContainer;
                                            View storeListContainer = ViewBindings.findChildViewById(rootView, id);
                                            if (storeListContainer != null) {
                                                // The nested container is bound at once, and it must
                                                // be a FrameLayout. If one of its own children is
                                                // missing, bindContainer throws with that child's id
                                                // before store_tabs and the children after it are
                                                // checked.
                                                ItemLayoutBinding storeListBinding = ItemLayoutBinding.bindContainer(storeListContainer);
                                                id = R.id.store_tabs;
                                                TabLayout storeTabs = ViewBindings.findChildViewById(rootView, id);
                                                if (storeTabs != null) {
                                                    id = R.id.store_tabs_container;
                                                    FrameLayout storeTabsContainer = ViewBindings.findChildViewById(rootView, id);
                                                    if (storeTabsContainer != null) {
                                                        // title's id is taken from the second imported R
                                                        // class.
                                                        id = com.instabug.all.R.id.title;
                                                        TextView title = ViewBindings.findChildViewById(rootView, id);
                                                        if (title != null) {
                                                            id = R.id.verticalSeparator;
                                                            View verticalSeparator = ViewBindings.findChildViewById(rootView, id);
                                                            if (verticalSeparator != null) {
                                                                id = R.id.view;
                                                                View view = ViewBindings.findChildViewById(rootView, id);
                                                                if (view != null) {
                                                                    // The root is cast to ConstraintLayout only after
                                                                    // every child is found, which getRoot's case 0
                                                                    // relies on.
                                                                    return new ItemModalInputBinding((ConstraintLayout) rootView,
                                                                            constraintLayout3, filterContainer, filterIcon, filterListContainer,
                                                                            filterText, progressBar, storeListBinding, storeTabs,
                                                                            storeTabsContainer, title, verticalSeparator, view);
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
        }
        // Reached only when a lookup at this level returned null, with id still naming that child.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
