/*
 * Click listener that clears the menu search and then restores the search field's icon, calling
 * both on the activity in that order.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

class MenuActivity$14 implements View.OnClickListener {

	final MenuActivity menuActivity;

	MenuActivity$14(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

    @Override
	public void onClick(final View arg0) {
		menuActivity.clearSearch();
		menuActivity.resetSearchIcon();
	}
}
