package com.torlarel.app.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import logging.Logger;
import app.config4.DialogHelper;
import tracing.Tracer;

/**
 * Action 0 opens the state drop-down, 1 runs a store search, and any other value opens the store
 * dialog for pendingNearbyMarker.
 */
public final class SearchClickListener implements View.OnClickListener {

    public final int action;

    public final StoreDirectoryFragment fragment;

    public SearchClickListener(StoreDirectoryFragment fragment2, int i) {
        this.action = i;
        this.fragment = fragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        StoreDirectoryFragment fragment2 = this.fragment;
        switch (i) {
            case 0:
                fragment2.stateField.showDropDown();
                return;
            case 1:
                fragment2.stateField.getText().toString();
                Object[] objArr = new Object[0];
                Logger.instance.getClass();
                Tracer.log(objArr);
                // The search runs unless a zip is entered with no state. Both pending markers are
                // cleared first, and the pager leaves page 0 for page 1.
                if (fragment2.zipField.getText().toString().trim().isEmpty() || !fragment2.stateField.getText().toString().trim().isEmpty()) {
                    fragment2.pendingNearbyMarker = null;
                    fragment2.pendingFavoriteMarker = null;
                    if (fragment2.viewPager.getCurrentItem() == 0) {
                        fragment2.viewPager.setCurrentItem(1);
                    }
                    fragment2.nearbyListFragment.searchStores(fragment2.zipField.getText().toString(), 1, fragment2.stateField.getText().toString(), fragment2.cityField.getText().toString());
                } else {
                    DialogHelper.showConfirmDialog("Sorry!", "Please select a state and city. Then retry your search.", fragment2.getActivity(), null);
                }
                ((InputMethodManager) fragment2.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(((CoordinatorLayout) fragment2.binding.root).getWindowToken(), 0);
                return;
            default:
                DialogHelper.showStoreDialog(fragment2.pendingNearbyMarker.getPosition().latitude, fragment2.pendingNearbyMarker.getPosition().longitude, fragment2.getActivity());
                return;
        }
    }
}
