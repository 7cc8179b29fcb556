/*
 * Inflates the loyalty login container and holds its logo with its frame, a tab row and a
 * ViewPager2 pager. Which pages the pager shows, and how the tabs link to them, is left to the
 * caller.
 */
package com.jalvivio.client.android.app.gpm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.jalvivio.client.android.app.gpm.R;

/** View binding of fragment_loyalty_login_container.xml (LoyaltyLoginContainerFragment). */
public final class FragmentLoyaltyLoginContainerBinding implements ViewBinding {
    public final View root;
    public final FrameLayout logoContainer;
    public final ImageView logo;
    public final TabLayout tabs;
    public final ViewPager2 pager;

    private FragmentLoyaltyLoginContainerBinding(View root) {
        this.root = root;
        logoContainer = root.findViewById(R.id.logoContainer);
        logo = root.findViewById(R.id.logo);
        tabs = root.findViewById(R.id.tabs);
        pager = root.findViewById(R.id.pager);
    }

    public static FragmentLoyaltyLoginContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Passes parent and the attach flag through unchanged; with attach true the stored root is
        // the parent, because that is what inflate returns in that case.
        return new FragmentLoyaltyLoginContainerBinding(inflater.inflate(R.layout.fragment_loyalty_login_container, parent, attach));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
