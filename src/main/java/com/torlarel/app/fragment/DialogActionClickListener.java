/*
 * Click listener that opens the store dialog at a stored x and y position, taking the activity
 * from one of three fragment types. The kind field picks the cast of target: 0 means
 * BusinessContactSheet, 1 means DialogHostFragmentA, and any other value means
 * StoreDirectoryFragment.
 */
package com.torlarel.app.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.config4.DialogHelper;

public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Must match the runtime class of target, or onClick throws ClassCastException.
     */
    public final int kind;
    public final float x;
    public final float y;
    public final Fragment target;

    /**
     * Fixes kind at 1, so the target is always treated as a DialogHostFragmentA.
     */
    public DialogActionClickListener(float f, float f2, DialogHostFragmentA dialogHostFragmentA) {
        this.kind = 1;
        this.x = f;
        this.y = f2;
        this.target = dialogHostFragmentA;
    }

    @Override
    public final void onClick(View v) {
       // The branches differ only in their cast, and each passes the same coordinates and the
       // fragment's activity to DialogHelper.showStoreDialog.
       switch (this.kind) {
           case 0:
               Fragment contactTarget = this.target;
               BusinessContactSheet businessContactSheet = (BusinessContactSheet) contactTarget;
               DialogHelper.showStoreDialog(this.x, this.y, businessContactSheet.getActivity());
               return;
           case 1:
               Fragment hostTarget = this.target;
               DialogHostFragmentA dialogHostFragmentA = (DialogHostFragmentA) hostTarget;
               DialogHelper.showStoreDialog(this.x, this.y, dialogHostFragmentA.getActivity());
               return;
           default:
               Fragment directoryTarget = this.target;
               StoreDirectoryFragment storeDirectoryFragment = (StoreDirectoryFragment) directoryTarget;
               DialogHelper.showStoreDialog(this.x, this.y, storeDirectoryFragment.getActivity());
               return;
       }
    }

    /**
     * General form: the caller picks kind and must pass a fragment of the matching class.
     */
    public DialogActionClickListener(Fragment fragment, float f, float f2, int i) {
        this.kind = i;
        this.target = fragment;
        this.x = f;
        this.y = f2;
    }
}
