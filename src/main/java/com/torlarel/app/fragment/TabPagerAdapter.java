package com.torlarel.app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.comments.ItemListAdapter;
import app.comments.RedeemPointsListAdapter;
import app.core.TabEntry;
import app.core6.TaggedHandler;
import app.handlers.MultiHandler;
import app.listeners.ProgressListener;

import java.util.ArrayList;

/**
 * Mode 0 builds reward pages for a RewardsContainerFragment. Any other mode builds store lists for
 * a StoreDirectoryFragment. fragment must be the type its mode expects, or the cast in l throws
 * ClassCastException.
 */
public final class TabPagerAdapter extends androidx.fragment.app.u1_2 {
    public final Fragment fragment;
    public final int mode;
    public final ArrayList tabs;

    public TabPagerAdapter(Fragment fragment, FragmentManager fragmentManager, ArrayList arrayList, int i) {
        super(fragmentManager, 0);
        this.mode = i;
        this.fragment = fragment;
        this.tabs = arrayList;
    }

    @Override
    public final int c() {
        // Both modes give one page per tab entry, so an empty list means no pages.
        switch (this.mode) {
            case 0:
                return this.tabs.size();
            default:
                return this.tabs.size();
        }
    }

    @Override
    public int d() {
        switch (this.mode) {
            case 0:
                return -2;
            default:
                return super.d();
        }
    }

    @Override
    public final CharSequence e(int i) {
        String str;
        switch (this.mode) {
            case 0:
                // A negative or too-large position, or a tab without a name, gives null instead of
                // throwing.
                if (i < 0) {
                    return null;
                }
                ArrayList arrayList = this.tabs;
                if (i >= arrayList.size() || (str = ((TabEntry) arrayList.get(i)).name) == null) {
                    return null;
                }
                return str;
            default:
                if (i < 0) {
                    return null;
                }
                ArrayList arrayList2 = this.tabs;
                if (i >= arrayList2.size() || (str = ((TabEntry) arrayList2.get(i)).name) == null) {
                    return null;
                }
                return str;
        }
    }

    @Override
    public final Fragment l(int i) {
        switch (this.mode) {
            case 0:
                Fragment fragment = this.fragment;
                RewardsContainerFragment rewardsContainerFragment = (RewardsContainerFragment) fragment;
                // Unlike e, an out-of-range position here throws IndexOutOfBoundsException from
                // ArrayList.get.
                int i2 = ((TabEntry) this.tabs.get(i)).type;
                Fragment pageFragment;
                // Page types are 0 for the loyalty card, 2 for the redeem points list, 4 for
                // loyalty points and 5 for the item list. Any other type, such as 1 or 3, gets a
                // RedeemListFragment.
                if (i2 != 0) {
                    if (i2 != 2) {
                        if (i2 != 4) {
                            if (i2 != 5) {
                                MultiHandler multiHandler = new MultiHandler(this, 7);
                                RedeemListFragment redeemListFragment = new RedeemListFragment(0);
                                redeemListFragment.position = -1;
                                redeemListFragment.presenter = multiHandler;
                                pageFragment = redeemListFragment;
                            } else {
                                ItemListAdapter itemListAdapter = new ItemListAdapter(rewardsContainerFragment.getActivity(), new ServiceEventListener(this, 0));
                                DiscountListFragment discountListFragment2 = new DiscountListFragment();
                                discountListFragment2.adapter = itemListAdapter;
                                pageFragment = discountListFragment2;
                            }
                        } else {
                            pageFragment = new LoyaltyPointsFragment();
                        }
                    } else {
                        RedeemPointsListAdapter redeemPointsListAdapter = new RedeemPointsListAdapter(rewardsContainerFragment.getActivity(), new TaggedHandler(this, 6), new ServiceEventListener(this, 1));
                        // The adapter is also stored on the container as analyticsHelper, so
                        // building this page again replaces the earlier reference.
                        rewardsContainerFragment.analyticsHelper = redeemPointsListAdapter;
                        DiscountListFragment discountListFragment3 = new DiscountListFragment();
                        discountListFragment3.adapter = redeemPointsListAdapter;
                        pageFragment = discountListFragment3;
                    }
                } else {
                    pageFragment = new LoyaltyCardFragment(new CardViewDelegate(this), rewardsContainerFragment.displayMode);
                }
                return pageFragment;
            default:
                StoreDirectoryFragment storeDirectoryFragment = (StoreDirectoryFragment) this.fragment;
                Fragment fragment3 = null;
                // Type 1 builds the Favorites list, and every other type builds the Nearby list
                // with the same settings.
                if (((TabEntry) this.tabs.get(i)).type != 1) {
                    ProgressListener progressListener = storeDirectoryFragment.currentInstance;
                    Boolean bool = storeDirectoryFragment.tabsEnabled;
                    String str = storeDirectoryFragment.filterTag;
                    StoreListFragment storeListFragment = new StoreListFragment();
                    storeListFragment.listType = "Nearby";
                    storeListFragment.generatedComponent = progressListener;
                    storeListFragment.storeActions = storeDirectoryFragment;
                    storeListFragment.favoritesOnly = bool;
                    storeListFragment.listener = storeDirectoryFragment;
                    storeListFragment.searchQuery = str;
                    // Each built list is also kept on the directory fragment, so building the same
                    // kind again overwrites that field.
                    storeDirectoryFragment.nearbyListFragment = storeListFragment;
                    fragment3 = storeListFragment;
                } else {
                    ProgressListener progressListener2 = storeDirectoryFragment.currentInstance;
                    Boolean bool2 = storeDirectoryFragment.tabsEnabled;
                    String str2 = storeDirectoryFragment.filterTag;
                    StoreListFragment storeListFragment2 = new StoreListFragment();
                    storeListFragment2.listType = "Favorites";
                    storeListFragment2.generatedComponent = progressListener2;
                    storeListFragment2.storeActions = storeDirectoryFragment;
                    storeListFragment2.favoritesOnly = bool2;
                    storeListFragment2.listener = storeDirectoryFragment;
                    storeListFragment2.searchQuery = str2;
                    storeDirectoryFragment.favoritesListFragment = storeListFragment2;
                    fragment3 = storeListFragment2;
                }
                return fragment3;
        }
    }
}
