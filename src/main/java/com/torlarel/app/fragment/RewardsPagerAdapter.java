/*
 * Pager adapter that keeps one ItemListFragment per title, building each page lazily and saving
 * its state when the pager drops it. instantiateItem and destroyItem each pass their page to the
 * shared transaction, which finishUpdate commits and clears. Two lists indexed by position hold
 * the pages: fragments has live pages and savedStates has the state of destroyed ones. saveState
 * writes both into a Bundle, and restoreState rebuilds them, linking pages by keys of "f" plus the
 * position. setPrimaryItem makes the selected page visible and hides the previous one.
 */
package com.torlarel.app.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.torlarel.app.model.RedeemPointsRewardData;

import java.util.ArrayList;
import java.util.List;

import activityresult.CommonUtils;
import app.config4.PrefsStore;
import app.handlers.MultiHandler;
import paging.BasePagerAdapter;

public final class RewardsPagerAdapter extends BasePagerAdapter {
    /**
     * Re-entry guard, true while finishUpdate commits; a nested finishUpdate skips committing and
     * only drops the transaction.
     */
    public boolean committing;
    public Fragment currentFragment = null;
    public final RedeemListFragment host;
    /**
     * Live pages by position; null marks positions never built or already destroyed.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public final FragmentManager fragmentManager;
    public final List<RedeemPointsRewardData> rewards;
    /**
     * State of destroyed pages by position; null where nothing was saved.
     */
    public final ArrayList<Fragment.SavedState> savedStates;
    public final ArrayList<String> titles;
    /**
     * Assigned on the first add or remove in an update and reset to null by finishUpdate.
     */
    public androidx.fragment.app.a_2 transaction;

    public RewardsPagerAdapter(RedeemListFragment redeemListFragment, FragmentManager fragmentManager, ArrayList<String> arrayList, List<RedeemPointsRewardData> list) {
        this.host = redeemListFragment;
        ArrayList<Fragment.SavedState> arrayList2 = new ArrayList<>();
        this.savedStates = arrayList2;
        this.transaction = null;
        this.titles = arrayList;
        this.rewards = list;
        this.fragmentManager = fragmentManager;
    }

    @Override // paging.BasePagerAdapter
    public final void destroyItem(int i, Object obj) {
        Fragment fragment = (Fragment) obj;
        if (this.transaction == null) {
            this.transaction = android.support.v4.media.session.a_2.j(this.fragmentManager, this.fragmentManager);
        }
        // Pads with nulls so set(i) is in range. For example, destroying position 3 with two saved
        // states adds two nulls, giving size 4.
        while (this.savedStates.size() <= i) {
            this.savedStates.add(null);
        }
        ArrayList<Fragment.SavedState> arrayList = this.savedStates;
        FragmentManager fragmentManager = this.fragmentManager;
        // State is saved only for a page still added to the manager; otherwise null is stored and
        // the page is rebuilt fresh.
        arrayList.set(i, fragment.isAdded() ? fragmentManager.saveFragmentInstanceState(fragment) : null);
        // This slot exists because instantiateItem padded fragments when it built this page.
        this.fragments.set(i, null);
        this.transaction.l(fragment);
        // Forgetting the page keeps setPrimaryItem from hiding a destroyed fragment.
        if (fragment.equals(this.currentFragment)) {
            this.currentFragment = null;
        }
    }

    @Override // paging.BasePagerAdapter
    public final void finishUpdate() {
        androidx.fragment.app.a_2 fragmentTransaction = this.transaction;
        if (fragmentTransaction != null) {
            if (!this.committing) {
                try {
                    this.committing = true;
                    // commit right away without putting the transaction on the back stack
                    if (fragmentTransaction.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    fragmentTransaction.h = false;
                    fragmentTransaction.r.B(fragmentTransaction, true);
                } finally {
                    // Reset in finally, so a commit that throws does not leave the guard set.
                    this.committing = false;
                }
            }
            // Cleared even when the commit was skipped, so the next update starts a new
            // transaction.
            this.transaction = null;
        }
    }

    @Override // paging.BasePagerAdapter
    public final int getCount() {
        return this.titles.size();
    }

    @Override // paging.BasePagerAdapter
    public final Fragment instantiateItem(ViewPager viewPager, int i) {
        Fragment fragment;
        if (this.fragments.size() > i && (fragment = this.fragments.get(i)) != null) {
            return fragment;
        }
        if (this.transaction == null) {
            FragmentManager fragmentManager = this.fragmentManager;
            this.transaction = android.support.v4.media.session.a_2.j(fragmentManager, fragmentManager);
        }
        MultiHandler multiHandler = this.host.presenter;
        String str = this.titles.get(i);
        List<RedeemPointsRewardData> arrayList = new ArrayList<>();
        // With the slider enabled, each page gets only the rewards whose button contains its
        // title, so a reward can land on several pages or on none. With it disabled, every page
        // shares the full rewards list.
        if (PrefsStore.getLoyaltyConfig().getRedeemSliderEnabled()) {
            for (RedeemPointsRewardData redeemPointsRewardData : this.rewards) {
                if (redeemPointsRewardData.getButton().contains(str)) {
                    arrayList.add(redeemPointsRewardData);
                }
            }
        } else {
            arrayList = this.rewards;
        }
        Fragment itemListFragment = new ItemListFragment(multiHandler, arrayList);
        // State saved by destroyItem for this position is handed back before the page is added.
        if (this.savedStates.size() > i) {
            Fragment.SavedState savedState = this.savedStates.get(i);
            if (savedState != null) {
                itemListFragment.setInitialSavedState(savedState);
            }
        }
        while (this.fragments.size() <= i) {
            this.fragments.add(null);
        }
        // New pages start hidden; setPrimaryItem shows the page the pager selects.
        itemListFragment.setMenuVisibility(false);
        itemListFragment.setUserVisibleHint(false);
        this.fragments.set(i, itemListFragment);
        this.transaction.j(viewPager.getId(), itemListFragment, null, 1);
        return itemListFragment;
    }

    @Override // paging.BasePagerAdapter
    public final boolean isViewFromObject(View view, Object obj) {
        return ((Fragment) obj).getView() == view;
    }

    @Override // paging.BasePagerAdapter
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        // A null state leaves the current lists as they are.
        if (parcelable != null) {
            Bundle bundle = (Bundle) parcelable;
            bundle.setClassLoader(classLoader);
            Parcelable[] parcelableArray = bundle.getParcelableArray("states");
            this.savedStates.clear();
            this.fragments.clear();
            if (parcelableArray != null) {
                for (int i = 0; i < parcelableArray.length; i++) {
                    this.savedStates.add((Fragment.SavedState) parcelableArray[i]);
                }
            }
            for (String str : bundle.keySet()) {
                // saveState writes keys as "f" plus the position, so "f2" puts that page in slot
                // 2. Any other key that starts with "f" but is not followed by digits makes
                // parseInt throw.
                if (str.startsWith("f")) {
                    String substring = str.substring(1);
                    int parseInt = Integer.parseInt(substring);
                    FragmentManager fragmentManager = this.fragmentManager;
                    Fragment fragment = fragmentManager.K(str, bundle);
                    if (fragment != null) {
                        while (this.fragments.size() <= parseInt) {
                            this.fragments.add(null);
                        }
                        fragment.setMenuVisibility(false);
                        this.fragments.set(parseInt, fragment);
                    } else {
                        Log.w("FragmentStatePagerAdapt", "Bad fragment at key ".concat(str));
                    }
                }
            }
        }
    }

    @Override // paging.BasePagerAdapter
    public final Parcelable saveState() {
        Bundle bundle;
        // With no saved states and no added pages the result is null, which restoreState treats as
        // nothing to restore.
        if (this.savedStates.size() > 0) {
            bundle = new Bundle();
            Fragment.SavedState[] savedStateArr = new Fragment.SavedState[this.savedStates.size()];
            this.savedStates.toArray(savedStateArr);
            bundle.putParcelableArray("states", savedStateArr);
        } else {
            bundle = null;
        }
        int i = 0;
        while (i < this.fragments.size()) {
            Fragment fragment2 = this.fragments.get(i);
            if (fragment2 != null && fragment2.isAdded()) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                // The key must be "f" followed by the position, the form restoreState parses.
                String appendInt = CommonUtils.appendInt("f", i);
                this.fragmentManager.putFragment(bundle, appendInt, fragment2);
            }
            i++;
        }
        return bundle;
    }

    @Override // paging.BasePagerAdapter
    public final void setPrimaryItem(Object obj) {
        Fragment fragment = (Fragment) obj;
        Fragment fragment2 = this.currentFragment;
        // Runs only when the primary page changes; the old page loses its menu and visible hint
        // first.
        if (fragment != fragment2) {
            if (fragment2 != null) {
                fragment2.setMenuVisibility(false);
                this.currentFragment.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            this.currentFragment = fragment;
        }
    }

    @Override // paging.BasePagerAdapter
    public final void startUpdate(ViewPager viewPager) {
        // -1 is View.NO_ID. The pager's id is passed with every page added in instantiateItem, so
        // the pager needs an id.
        if (viewPager.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
