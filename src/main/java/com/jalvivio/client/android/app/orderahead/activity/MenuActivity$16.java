/*
 * Runs after each layout pass and shows or hides the floating bar, based on the scroll position
 * and on whether the category bar is showing.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class MenuActivity$16 implements ViewTreeObserver.OnGlobalLayoutListener {

	final MenuActivity menuActivity;

	MenuActivity$16(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

	@Override
	public void onGlobalLayout() {
		menuActivity.menuScrollView.getChildAt(menuActivity.menuScrollView
			.getChildCount() - 1);
		// A scroll of 0 or less hides the floating bar. Past the top, the bar is also hidden while
		// the category bar is visible, so both bars never show together.
		if (menuActivity.menuScrollView.getScrollY() <= 0) {
			// make the bar invisible while you have reached top scroll
			menuActivity.floatingBar.setVisibility(View.GONE);

		} else if (menuActivity.categoryBar.getVisibility() == View.VISIBLE) {
			menuActivity.floatingBar.setVisibility(View.GONE);

		} else {

			// Reached only when scrolled down with the category bar not visible.
			menuActivity.floatingBar.setVisibility(View.VISIBLE);

		}
	}
}
