/*
 * Inflates the discounts feed layout and holds its app bar, tabs, pull-to-refresh list,
 * animations, footer and click blocker as fields. The collapsible header is bound through a nested
 * FeedMotionHeaderBinding, which in turn binds the toolbar, the reward stats and the store row.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalvivio.client.android.app.gpm.R;

/** View binding of fragment_discount_list, the discounts feed. */
public final class FragmentDiscountListBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final FeedMotionHeaderBinding motionHeader;
    public final ImageView back;
    public final TabLayout tabLayout;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView recyclerView;
    /** The header's loading animation. */
    public final LottieAnimationView animation;
    /** The footer, and its button. */
    public final LinearLayout subtitleText;
    public final Button filterBadge;
    public final LottieAnimationView fullScreenAnimation;
    /** Covers the screen while the page reloads, so taps don't reach it. */
    public final FrameLayout clickBlockContainer;

    /**
     * Every field is looked up once from the inflated root; an id absent from the layout leaves
     * its field null.
     */
    private FragmentDiscountListBinding(CoordinatorLayout root) {
        this.root = root;
        appBar = root.findViewById(R.id.appBar);
        // A missing motionHeader child throws NullPointerException here, because
        // FeedMotionHeaderBinding searches inside it at once.
        motionHeader = FeedMotionHeaderBinding.bind(root.findViewById(R.id.motionHeader));
        back = root.findViewById(R.id.back);
        tabLayout = root.findViewById(R.id.tabLayout);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        animation = root.findViewById(R.id.animation);
        subtitleText = root.findViewById(R.id.subtitleText);
        filterBadge = root.findViewById(R.id.filterBadge);
        fullScreenAnimation = root.findViewById(R.id.fullScreenAnimation);
        clickBlockContainer = root.findViewById(R.id.clickBlockContainer);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static FragmentDiscountListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes parent and the attach flag straight to inflate, so the root gets layout params
        // built for parent. When attachToParent is true, inflate returns parent itself, and the
        // cast to CoordinatorLayout then applies to the parent instead of the inflated layout.
        return new FragmentDiscountListBinding(
                (CoordinatorLayout) inflater.inflate(R.layout.fragment_discount_list, parent, attachToParent));
    }
}
