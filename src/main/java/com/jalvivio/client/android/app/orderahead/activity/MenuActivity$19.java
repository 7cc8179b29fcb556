/*
 * Animation callback that runs the base onAnimate step and then flags the animation as not hidden.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

import core.ViewAnimation;
import core.ViewAnimationCallback;

class MenuActivity$19 extends ViewAnimationCallback {

	final MenuActivity menuActivity;

	MenuActivity$19(final MenuActivity menuActivity) {
        this.menuActivity = menuActivity;
    }

	@Override
	public void onAnimate(final View view, final ViewAnimation animation) {
		super.onAnimate(view, animation);
		// Set after super.onAnimate, so the base step runs first. This is the counterpart of the
		// callback that sets hidden to true.
		animation.setHidden(false);
	}
}
