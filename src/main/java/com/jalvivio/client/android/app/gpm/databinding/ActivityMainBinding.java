/*
 * Inflates the main screen layout and exposes its containers, status bar view, tab bar, snackbar
 * anchor and barrier as fields. The toolbar is bound as a nested InboxBinding, and its filter icon
 * is also held here, so callers need not go through that binding.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.InboxBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvivio.client.android.app.gpm.R;

/** View binding of activity_main, the main screen with its tabs and fragment containers. */
public final class ActivityMainBinding implements ViewBinding {
    public final CoordinatorLayout coordinatorLayout;
    public final ConstraintLayout content;
    public final View statusBarView;
    public final FrameLayout toolbarContainer;
    /** The toolbar (an RTToolbar) and its filter icon. */
    public final InboxBinding toolbarBinding;
    public final ImageView filterEmptyIcon;
    public final FrameLayout primaryFragmentContainer;
    public final FrameLayout secondaryFragmentContainer;
    public final FrameLayout fullScreenContainer;
    public final View snackbarAnchor;
    /** The top edge of the tab bar, where snackbars sit. */
    public final Barrier barrier;
    public final BottomNavigationView bottomNavigation;

    private ActivityMainBinding(CoordinatorLayout root) {
        coordinatorLayout = root;
        content = root.findViewById(R.id.content);
        statusBarView = root.findViewById(R.id.status_bar_view);
        toolbarContainer = root.findViewById(R.id.toolbar_container);
        // Binds the toolbar subtree with its own binding, passing whatever findViewById returns
        // for the toolbar id straight to InboxBinding.bind.
        toolbarBinding = InboxBinding.bind(root.findViewById(R.id.toolbar));
        // Must run after toolbarBinding is set, because it reads filterEmpty from that binding;
        // the cast to ImageView throws ClassCastException if that view is of another type.
        filterEmptyIcon = (ImageView) toolbarBinding.filterEmpty;
        primaryFragmentContainer = root.findViewById(R.id.primary_fragment_container);
        secondaryFragmentContainer = root.findViewById(R.id.secondary_fragment_container);
        fullScreenContainer = root.findViewById(R.id.full_screen_container);
        snackbarAnchor = root.findViewById(R.id.snackbar_anchor);
        barrier = root.findViewById(R.id.barrier);
        bottomNavigation = root.findViewById(R.id.bottom_navigation);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return coordinatorLayout;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and unattached, so the caller must set the root as the
        // activity's content; the layout's root must be a CoordinatorLayout or the cast throws.
        return new ActivityMainBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_main, null, false));
    }
}
