/*
 * Supplies ViewPager pages for two hosts, chosen by mode: mode 0 builds reward pages for a
 * RewardsContainerFragment, any other mode builds nearby or favorite store lists for a
 * StoreDirectoryFragment. Each tab is a NameCount whose name is the page title and whose count
 * picks the kind of page. Count and titles work the same in both modes, but mode 0 reports every
 * page as changed so each notifyDataSetChanged rebuilds them. Reward pages reach the host through
 * helpers built on this adapter; store lists get the directory itself.
 */
package com.torlarel.app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.comments.ItemListAdapter;
import app.comments.RedeemPointsListAdapter;
import app.config4.NameCount;
import app.core6.TaggedHandler;
import app.handlers.MultiHandler;
import progress.ProgressListener;

import java.util.ArrayList;

public final class TabPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * getItem casts this to RewardsContainerFragment in mode 0 and to StoreDirectoryFragment
     * otherwise; CardViewDelegate and HeaderDataCallback also reach the container through this
     * field.
     */
    public final Fragment fragment;
    /**
     * 0 selects reward pages; any other value selects store list pages.
     */
    public final int mode;
    /**
     * Raw list of NameCount entries stored by reference, so later changes the caller makes to it
     * show up in getCount and getItem.
     */
    public final ArrayList tabs;

    public TabPagerAdapter(Fragment fragment, FragmentManager fragmentManager, ArrayList arrayList, int i) {
        // Behavior 0 is the FragmentStatePagerAdapter mode that reports visibility to pages
        // through setUserVisibleHint.
        super(fragmentManager, 0);
        this.mode = i;
        this.fragment = fragment;
        this.tabs = arrayList;
    }

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return this.tabs.size();
            default:
                return this.tabs.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        switch (this.mode) {
            case 0:
                // -2 is POSITION_NONE: on notifyDataSetChanged the pager drops every reward page
                // and asks getItem for new ones.
                return -2;
            default:
                return super.getItemPosition(object);
        }
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        String str;
        switch (this.mode) {
            case 0:
                // A negative or out-of-range position, or an entry with a null name, gives a null
                // title instead of throwing; with three tabs, position 3 returns null.
                if (i < 0) {
                    return null;
                }
                ArrayList arrayList = this.tabs;
                if (i >= arrayList.size() || (str = ((NameCount) arrayList.get(i)).name) == null) {
                    return null;
                }
                return str;
            default:
                if (i < 0) {
                    return null;
                }
                ArrayList arrayList2 = this.tabs;
                if (i >= arrayList2.size() || (str = ((NameCount) arrayList2.get(i)).name) == null) {
                    return null;
                }
                return str;
        }
    }

    @Override
    public final Fragment getItem(int i) {
        switch (this.mode) {
            case 0:
                Fragment fragment = this.fragment;
                RewardsContainerFragment rewardsContainerFragment = (RewardsContainerFragment) fragment;
                // count picks the page: 0 a LoyaltyCardFragment, 2 a DiscountListFragment on a
                // RedeemPointsListAdapter, 4 a LoyaltyPointsFragment, 5 a DiscountListFragment on
                // an ItemListAdapter, and any other value, such as 1 or 3, a RedeemListFragment.
                // tabs.get throws for a position outside the list.
                int i2 = ((NameCount) this.tabs.get(i)).count;
                Fragment pageFragment;
                if (i2 != 0) {
                    if (i2 != 2) {
                        if (i2 != 4) {
                            if (i2 != 5) {
                                // The fallback page gets position -1 and a MultiHandler over this
                                // adapter with code 7 as its presenter.
                                MultiHandler multiHandler = new MultiHandler(this, 7);
                                RedeemListFragment redeemListFragment = new RedeemListFragment();
                                redeemListFragment.setPosition(-1);
                                redeemListFragment.setPresenter(multiHandler);
                                pageFragment = redeemListFragment;
                            } else {
                                // Item events from this list's adapter reach a
                                // ServiceEventListener on this adapter with code 0.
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
                        // The container also keeps this page's adapter through setAnalyticsHelper,
                        // in addition to the page holding it.
                        rewardsContainerFragment.setAnalyticsHelper(redeemPointsListAdapter);
                        DiscountListFragment discountListFragment3 = new DiscountListFragment();
                        discountListFragment3.adapter = redeemPointsListAdapter;
                        pageFragment = discountListFragment3;
                    }
                } else {
                    // CardViewDelegate sends this card page's actions back through this adapter to
                    // the container's pageListener; the container's display mode is read once,
                    // when the page is made.
                    pageFragment = new LoyaltyCardFragment(new CardViewDelegate(this), rewardsContainerFragment.getDisplayMode());
                }
                return pageFragment;
            default:
                StoreDirectoryFragment storeDirectoryFragment = (StoreDirectoryFragment) this.fragment;
                Fragment fragment3 = null;
                // count 1 gives the Favorites list and any other count the Nearby list; both get
                // the same progress listener, favorites flag, filter, store actions and listener
                // from the directory, differing only in list type and the directory setter that
                // receives them.
                if (((NameCount) this.tabs.get(i)).count != 1) {
                    ProgressListener progressListener = storeDirectoryFragment.getCurrentInstance();
                    Boolean bool = storeDirectoryFragment.getFavoritesEnabled();
                    String str = storeDirectoryFragment.getParticipatingFilter();
                    StoreListFragment storeListFragment = new StoreListFragment();
                    storeListFragment.setListType("Nearby");
                    storeListFragment.setGeneratedComponent(progressListener);
                    storeListFragment.setStoreActions(storeDirectoryFragment);
                    storeListFragment.setFavoritesOnly(bool);
                    storeListFragment.setListener(storeDirectoryFragment);
                    storeListFragment.setSearchQuery(str);
                    // The nearby list goes to the directory's nearby setter; the favorites branch
                    // below uses the favorites setter.
                    storeDirectoryFragment.setNearbyListFragment(storeListFragment);
                    fragment3 = storeListFragment;
                } else {
                    ProgressListener progressListener2 = storeDirectoryFragment.getCurrentInstance();
                    Boolean bool2 = storeDirectoryFragment.getFavoritesEnabled();
                    String str2 = storeDirectoryFragment.getParticipatingFilter();
                    StoreListFragment storeListFragment2 = new StoreListFragment();
                    storeListFragment2.setListType("Favorites");
                    storeListFragment2.setGeneratedComponent(progressListener2);
                    storeListFragment2.setStoreActions(storeDirectoryFragment);
                    storeListFragment2.setFavoritesOnly(bool2);
                    storeListFragment2.setListener(storeDirectoryFragment);
                    storeListFragment2.setSearchQuery(str2);
                    storeDirectoryFragment.setFavoritesListFragment(storeListFragment2);
                    fragment3 = storeListFragment2;
                }
                return fragment3;
        }
    }
}
