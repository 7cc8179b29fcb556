/*
 * Dialog button listener that dismisses the dialog when the OK button is pressed.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;

import com.jalvivio.client.android.app.orderahead.R;

import core.DialogButtonListener;

class MenuActivity$13 implements DialogButtonListener {

	final MenuActivity menuActivity;

	MenuActivity$13(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

	@Override
	public void onButtonClick(final int id, final Dialog dialog, final String errorMessage) {
		// Any other button id leaves the dialog open, and the error message argument is not read.
		if (id == R.id.okButton) {
			dialog.dismiss();
		}
	}
}
