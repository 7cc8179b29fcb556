/*
 * Wraps the store list bottom sheet. bind finds six required children under a given sheet view and
 * throws if any is missing. The constructor stores each view under two names, wraps the list in a
 * ListBinding and looks up three further views itself. Paired fields such as subIcon and tabLayout
 * are assigned the same object, so callers may use either set of names interchangeably.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.jalvivio.client.android.app.gpm.R;

/**
 * Binding of the store map's bottom sheet: the sheet itself (amountInput), its header (subject) with
 * the collapse icon (codeInput) and the expand text (label), the Nearby / Favorites tabs (subIcon),
 * the loading bar (codeContainer) and the store list (icon.extra). The route map names the same views
 * sheetLayout, headerLayout, clearButton, actionText, tabLayout, progressBar and listLayout.recyclerView,
 * and has three more: its title (titleText), the tabs' frame (tabsContainer) and the search frame.
 */
public final class StoreListBottomSheetBinding implements ViewBinding {
    public final LinearLayout root;
    public final LinearLayout amountInput;
    public final View subject;
    public final ImageView codeInput;
    public final TextView label;
    public final TabLayout subIcon;
    public final ProgressBar codeContainer;
    public final ListBinding icon;
    public final LinearLayout sheetLayout;
    public final View headerLayout;
    public final ImageView clearButton;
    public final TextView actionText;
    public final TabLayout tabLayout;
    public final ProgressBar progressBar;
    public final ListBinding listLayout;
    public final TextView titleText;
    public final View tabsContainer;
    public final View searchFrame;

    /** The sheet's list. */
    public static final class ListBinding {
        public final RecyclerView extra;
        public final RecyclerView recyclerView;

        /**
         * Both fields hold the same RecyclerView, and the package-private constructor means only
         * this package builds one.
         */
        ListBinding(RecyclerView extra) {
            this.extra = extra;
            this.recyclerView = extra;
        }
    }

    private StoreListBottomSheetBinding(LinearLayout root, View subject, ImageView codeInput, TextView label,
                                        TabLayout subIcon, ProgressBar codeContainer, RecyclerView list) {
        this.root = root;
        this.amountInput = root;
        this.subject = subject;
        this.codeInput = codeInput;
        this.label = label;
        this.subIcon = subIcon;
        this.codeContainer = codeContainer;
        // One ListBinding is made here and shared by icon and listLayout.
        this.icon = new ListBinding(list);
        this.sheetLayout = root;
        this.headerLayout = subject;
        this.clearButton = codeInput;
        this.actionText = label;
        this.tabLayout = subIcon;
        this.progressBar = codeContainer;
        this.listLayout = icon;
        // These three lookups are optional: findViewById returns null when the sheet has no such
        // view, and no check follows.
        this.titleText = root.findViewById(R.id.store_sheet_title);
        this.tabsContainer = root.findViewById(R.id.store_sheet_tabs);
        this.searchFrame = root.findViewById(R.id.store_sheet_search);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * view is the sheet root itself, not its parent: children are searched under it, and it
     * becomes root.
     */
    public static StoreListBottomSheetBinding bind(View view) {
        int id = R.id.store_sheet_header;
        View subject = ViewBindings.findChildViewById(view, id);
        ImageView codeInput = ViewBindings.findChildViewById(view, id = R.id.store_sheet_collapse);
        TextView label = ViewBindings.findChildViewById(view, id = R.id.store_sheet_expand);
        TabLayout tabs = ViewBindings.findChildViewById(view, id = R.id.store_tabs);
        ProgressBar progress = ViewBindings.findChildViewById(view, id = R.id.store_progress);
        RecyclerView list = ViewBindings.findChildViewById(view, id = R.id.store_list);
        // All six results are checked together after every lookup, so the message cannot say which
        // view is missing; it names the sheet view's own id resource instead.
        if (subject == null || codeInput == null || label == null || tabs == null || progress == null || list == null) {
            throw new NullPointerException("Missing required view in " + view.getResources().getResourceName(view.getId()));
        }
        // view must itself be a LinearLayout, or this cast fails.
        return new StoreListBottomSheetBinding((LinearLayout) view, subject, codeInput, label, tabs, progress, list);
    }
}
