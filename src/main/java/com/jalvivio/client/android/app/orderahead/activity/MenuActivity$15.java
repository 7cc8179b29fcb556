/*
 * Listener for taps on the search field's compound drawables. A tap on the right-hand drawable
 * clears the search.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import core.DrawableClickListener;

class MenuActivity$15 implements DrawableClickListener {

	final MenuActivity menuActivity;

	MenuActivity$15(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }


	@Override
	public void onDrawableClick(final DrawableClickListener.DrawablePosition direction) {
		switch (direction) {
		case RIGHT:
			// Index 2 of getCompoundDrawables is the right drawable. A null there means no clear
			// icon is shown, so the tap is ignored.
			if (menuActivity.searchEditText.getCompoundDrawables()[2] != null) {
				menuActivity.clearSearch();
			}
			break;
		}
	}
}
