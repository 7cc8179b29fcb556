/*
 * Handles three clicks on a StoreDirectoryFragment by action code. Code 0 opens the state
 * drop-down, code 1 runs a store search from the city, state and zip fields, and any other code
 * opens a store dialog at the selected map marker.
 */
package com.torlarel.app.fragment;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.probe.ProbeHolder;
import app.config4.DialogHelper;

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
                fragment2.getStateInput().showDropDown();
                return;
            case 1:
                fragment2.getStateInput().getText().toString();
                Object[] objArr = new Object[0];
                ProbeHolder.Companion.getClass();
                ProbeHolder.logDebug(objArr);
                // The search runs when the zip field is blank or a state is given, and only a
                // typed zip with a blank state shows the dialog. For example, zip "12345" with
                // state "" gets the dialog, while zip "" with state "" still searches. In both
                // cases the soft keyboard is hidden afterwards.
                if (fragment2.getZipCodeEdit().getText().toString().trim().isEmpty() || !fragment2.getStateInput().getText().toString().trim().isEmpty()) {
                    fragment2.setSelectedMarker(null);
                    fragment2.setSelectedIcon(null);
                    // Page 0 of the pager is swapped for page 1 so the results are on screen; on
                    // any other page the pager stays where it is.
                    if (fragment2.getStorePager().getCurrentItem() == 0) {
                        fragment2.getStorePager().setCurrentItem(1);
                    }
                    // The literal 1 is passed to loadNearbyStores along with the raw city, state
                    // and zip text.
                    fragment2.getNearbyListFragment().loadNearbyStores(fragment2.getCityEdit().getText().toString(), 1, fragment2.getStateInput().getText().toString(), fragment2.getZipCodeEdit().getText().toString());
                } else {
                    DialogHelper.showConfirmDialog("Sorry!", "Please select a state and city. Then retry your search.", fragment2.getActivity(), null);
                }
                ((InputMethodManager) fragment2.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(((CoordinatorLayout) fragment2.getBinding().rootView).getWindowToken(), 0);
                return;
            default:
                // Reads the marker's latitude and longitude, so a marker must be selected first;
                // case 1 clears it with setSelectedMarker(null).
                DialogHelper.showStoreDialog(fragment2.getSelectedMarker().getPosition().latitude, fragment2.getSelectedMarker().getPosition().longitude, fragment2.getActivity());
                return;
        }
    }
}
