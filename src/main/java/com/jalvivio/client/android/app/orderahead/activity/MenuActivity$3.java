/*
 * Click listener tied to one dialog. A click on the attached view just dismisses that dialog.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

class MenuActivity$3 implements View.OnClickListener {

	final MenuActivity menuActivity;
	final Dialog dialog;

	MenuActivity$3(final MenuActivity menuActivity, final Dialog dialog) {
        this.menuActivity = menuActivity;
        this.dialog = dialog;
    }

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
