/*
 * Holds direct references to the views of one of three inflated layouts, so callers reach them
 * without repeated lookups. Each constructor records in viewIndex which layout it received, and
 * the same public fields carry differently typed views depending on that index, which is why most
 * fields are declared as View, ViewGroup or Object. The static bind method walks the
 * RTToolbar-rooted layout's required child ids in a fixed order and builds the index-2 instance,
 * throwing if any id is absent. getRoot then casts the stored root back to the type that matches
 * viewIndex.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.customView.RTToolbar;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class InboxBinding implements ViewBinding {

    // Selects which of the merged layouts this instance holds.
    public final int viewIndex;
    /**
     * Declared as ViewGroup because the root is an RTToolbar for index 2, a ConstraintLayout for
     * index 1 and a FrameLayout for index 0; getRoot narrows it again.
     */
    public final ViewGroup rootLayout;
    public final View fullWidthImg;
    public final View inboxFilled;
    public final View filterEmpty;
    public final View ivBack;
    public final View btnSkip;
    public final View navFilter;
    public final View deleteAllButton;
    public final View inboxEmpty;
    /**
     * Object rather than View because index 0 stores a nested ViewBinding here, while indexes 1
     * and 2 store a TextInputLayout or a TextView, so callers must check viewIndex before casting.
     */
    public final Object quitSignup;
    public final View share;
    /**
     * The one child field declared as LinearLayout, because every constructor receives a
     * LinearLayout for it.
     */
    public final LinearLayout titleContainer;
    public final View subtitleText;
    /**
     * A TextView for index 2, a LinearLayout for index 1 and a TabLayout for index 0, so any cast
     * must follow viewIndex.
     */
    public final View tvTitle;
    public final View filterApplied;

    /**
     * Parameters after the root come in the same order as bind's lookups, so bind can pass its
     * locals straight through.
     */
    public InboxBinding(
            RTToolbar rootLayout,
            TextView btnSkip,
            TextView deleteAllButton,
            TextView filterApplied,
            ImageView filterEmpty,
            ImageView fullWidthImg,
            ImageView inboxEmpty,
            TextView inboxFilled,
            ImageView ivBack,
            RelativeLayout navFilter,
            TextView quitSignup,
            ImageView share,
            TextView subtitleText,
            LinearLayout titleContainer,
            TextView tvTitle
    ) {
        // Index 2 makes getRoot fall to its default branch, which casts rootLayout to RTToolbar,
        // the type this constructor requires.
        viewIndex = 2;
        this.rootLayout = rootLayout;
        this.btnSkip = btnSkip;
        this.deleteAllButton = deleteAllButton;
        this.filterApplied = filterApplied;
        this.filterEmpty = filterEmpty;
        this.fullWidthImg = fullWidthImg;
        this.inboxEmpty = inboxEmpty;
        this.inboxFilled = inboxFilled;
        this.ivBack = ivBack;
        this.navFilter = navFilter;
        this.quitSignup = quitSignup;
        this.share = share;
        this.subtitleText = subtitleText;
        this.titleContainer = titleContainer;
        this.tvTitle = tvTitle;
    }

    /**
     * The three constructors differ in their first parameter's type (RTToolbar, ConstraintLayout,
     * FrameLayout), so Java resolves each call to exactly one of them.
     */
    public InboxBinding(
            ConstraintLayout rootLayout,
            LinearLayout titleContainer,
            Button ivBack,
            Button btnSkip,
            TextInputEditText deleteAllButton,
            TextInputEditText filterApplied,
            TextView fullWidthImg,
            TextView inboxEmpty,
            TextView inboxFilled,
            TextView filterEmpty,
            TextInputLayout navFilter,
            TextInputLayout quitSignup,
            TextView share,
            TextView subtitleText,
            LinearLayout tvTitle
    ) {
        // Index 1 makes getRoot cast rootLayout to ConstraintLayout, matching this constructor's
        // root parameter.
        viewIndex = 1;
        this.rootLayout = rootLayout;
        this.titleContainer = titleContainer;
        this.ivBack = ivBack;
        this.btnSkip = btnSkip;
        this.deleteAllButton = deleteAllButton;
        this.filterApplied = filterApplied;
        this.fullWidthImg = fullWidthImg;
        this.inboxEmpty = inboxEmpty;
        this.inboxFilled = inboxFilled;
        this.filterEmpty = filterEmpty;
        this.navFilter = navFilter;
        this.quitSignup = quitSignup;
        this.share = share;
        this.subtitleText = subtitleText;
        this.tvTitle = tvTitle;
    }

    /**
     * In this layout quitSignup receives a whole nested ViewBinding rather than a view, and share
     * holds a RecyclerView.
     */
    public InboxBinding(
            FrameLayout rootLayout,
            LottieAnimationView fullWidthImg,
            AppBarLayout inboxFilled,
            ImageView filterEmpty,
            Button ivBack,
            FrameLayout btnSkip,
            ExtendedFloatingActionButton navFilter,
            FrameLayout deleteAllButton,
            LottieAnimationView inboxEmpty,
            ViewBinding quitSignup,
            RecyclerView share,
            LinearLayout titleContainer,
            SwipeRefreshLayout subtitleText,
            TabLayout tvTitle,
            FrameLayout filterApplied
    ) {
        // getRoot's case 0 casts back to FrameLayout, matching this constructor's root parameter.
        viewIndex = 0;
        this.rootLayout = rootLayout;
        this.fullWidthImg = fullWidthImg;
        this.inboxFilled = inboxFilled;
        this.filterEmpty = filterEmpty;
        this.ivBack = ivBack;
        this.btnSkip = btnSkip;
        this.navFilter = navFilter;
        this.deleteAllButton = deleteAllButton;
        this.inboxEmpty = inboxEmpty;
        this.quitSignup = quitSignup;
        this.share = share;
        this.titleContainer = titleContainer;
        this.subtitleText = subtitleText;
        this.tvTitle = tvTitle;
        this.filterApplied = filterApplied;
    }

    /**
     * Looks up fourteen required children of root one by one and builds the binding only when
     * every lookup returned a view; the nesting stops at the first null. root itself must be an
     * RTToolbar, since it is cast on success.
     */
    public static InboxBinding bind(View root) {
        // missingId is overwritten before each lookup, so on failure it names exactly the view
        // that was absent; e.g. if btn_skip and deleteAll are found but filter_applied is not, it
        // ends holding R.id.filter_applied.
        int missingId = R.id.btn_skip;
        // findChildViewById searches the subtrees of root's children and returns null when none
        // holds the id; a view that has the id but another class fails the implicit cast with
        // ClassCastException instead.
        TextView btnSkip = ViewBindings.findChildViewById(root, R.id.btn_skip);
        if (btnSkip != null) {
            missingId = R.id.deleteAll;
            TextView deleteAll = ViewBindings.findChildViewById(root, R.id.deleteAll);
            if (deleteAll != null) {
                missingId = R.id.filter_applied;
                TextView filterApplied = ViewBindings.findChildViewById(root, R.id.filter_applied);
                if (filterApplied != null) {
                    missingId = R.id.filter_empty;
                    ImageView filterEmpty = ViewBindings.findChildViewById(root, R.id.filter_empty);
                    if (filterEmpty != null) {
                        missingId = R.id.full_width_img;
                        ImageView fullWidthImg = ViewBindings.findChildViewById(root, R.id.full_width_img);
                        if (fullWidthImg != null) {
                            missingId = R.id.inbox_empty;
                            ImageView inboxEmpty = ViewBindings.findChildViewById(root, R.id.inbox_empty);
                            if (inboxEmpty != null) {
                                missingId = R.id.inbox_filled;
                                TextView inboxFilled = ViewBindings.findChildViewById(root, R.id.inbox_filled);
                                if (inboxFilled != null) {
                                    missingId = R.id.iv_back;
                                    ImageView ivBack = ViewBindings.findChildViewById(root, R.id.iv_back);
                                    if (ivBack != null) {
                                        missingId = R.id.navFilter;
                                        RelativeLayout navFilter = ViewBindings.findChildViewById(root, R.id.navFilter);
                                        if (navFilter != null) {
                                            missingId = R.id.quitSignup;
                                            TextView quitSignup = ViewBindings.findChildViewById(root, R.id.quitSignup);
                                            if (quitSignup != null) {
                                                missingId = R.id.share;
                                                ImageView share = ViewBindings.findChildViewById(root, R.id.share);
                                                if (share != null) {
                                                    missingId = R.id.subtitle;
                                                    TextView subtitle = ViewBindings.findChildViewById(root, R.id.subtitle);
                                                    if (subtitle != null) {
                                                        missingId = R.id.titleContainer;
                                                        LinearLayout titleContainer = ViewBindings.findChildViewById(root, R.id.titleContainer);
                                                        if (titleContainer != null) {
                                                            missingId = R.id.tvTitle;
                                                            TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tvTitle);
                                                            if (tvTitle != null) {
                                                                // The root is cast only after all lookups succeeded,
                                                                // so a root of the wrong class surfaces as
                                                                // ClassCastException, not as the missing-view error.
                                                                return new InboxBinding((RTToolbar) root, btnSkip, deleteAll, filterApplied, filterEmpty, fullWidthImg, inboxEmpty, inboxFilled, ivBack, navFilter, quitSignup, share, subtitle, titleContainer, tvTitle);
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

        // Reached only when some lookup returned null; getResourceName turns the int id into its
        // full resource name for the message.
        String varName = root.getResources().getResourceName(missingId);
        // A layout without a required view ends here, and the message carries the resource name
        // rather than a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(varName));
    }

    @Override
    public View getRoot() {
        // Each constructor fixes both viewIndex and the runtime type of rootLayout, so these casts
        // succeed for instances built by them; index 2 falls to default and yields the RTToolbar.
        return switch (viewIndex) {
            case 0 -> (FrameLayout) rootLayout;
            case 1 -> (ConstraintLayout) rootLayout;
            default -> (RTToolbar) rootLayout;
        };
    }

}
