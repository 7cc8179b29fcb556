/*
 * Pager adapter with one page per NameCount tab, titled by the tab's name and built from the
 * parent container's cardsData.
 */
package com.torlarel.app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.config4.NameCount;

import java.util.ArrayList;

public final class CardTabsAdapter extends FragmentStatePagerAdapter {
    public final ManageCardContainerFragment parent;
    public final ArrayList<NameCount> tabs;

    public CardTabsAdapter(ManageCardContainerFragment manageCardContainerFragment, FragmentManager fragmentManager, ArrayList<NameCount> arrayList) {
        // Behavior 0 is the legacy mode, which reports page visibility through setUserVisibleHint.
        super(fragmentManager, 0);
        this.parent = manageCardContainerFragment;
        this.tabs = arrayList;
    }

    @Override // paging.BasePagerAdapter
    public final int getCount() {
        return this.tabs.size();
    }

    @Override // paging.BasePagerAdapter
    public final CharSequence getPageTitle(int i) {
        // An out-of-range position gives no title instead of throwing.
        if (i < 0 || i >= this.tabs.size()) {
            return null;
        }
        return this.tabs.get(i).name;
    }

    @Override // androidx.fragment.app.u1_2
    public final Fragment getItem(int i) {
        int i2 = this.tabs.get(i).count;
        ManageCardContainerFragment manageCardContainerFragment = this.parent;
        // count 1 selects EditAccountFragment on the edit webview, and any other count selects
        // ManageCardFragment. With the container's tabs, (Manage Card, 0) gives the card page and
        // (Edit Account, 1) the edit page. cardsData must be set by now.
        return i2 != 1 ? new ManageCardFragment(manageCardContainerFragment.cardsData) : new EditAccountFragment(manageCardContainerFragment.cardsData.edit.webview);
    }
}
