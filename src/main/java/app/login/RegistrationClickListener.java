/*
 * Click handler for the loyalty registration screen that sends one of the fragment's registration
 * URLs to its host, which must implement RouteNavigator. Cases 1 and 3 send the digital
 * registration URL. Cases 0 and 2 and every other value send the registration URL. All cases need
 * the fragment's loyaltyConfig to be set.
 */
package app.login;

import android.view.View;

public final class RegistrationClickListener implements View.OnClickListener {
	public final int caseIndex;
	public final LoyaltyRegisterFragment fragment;

	public RegistrationClickListener(LoyaltyRegisterFragment fragment, int caseIndex) {
		this.caseIndex = caseIndex;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (caseIndex) {
			case 0: {
				LoyaltyRegisterFragment f = fragment;
				((com.torlarel.app.fragment.RouteNavigator) f.host).onMessage(f.loyaltyConfig.getRegistrationUrl());
				return;
			}
			case 1: {
				LoyaltyRegisterFragment f = fragment;
				((com.torlarel.app.fragment.RouteNavigator) f.host).onMessage(f.loyaltyConfig.getRegistrationDigitalUrl());
				return;
			}
			case 2: {
				LoyaltyRegisterFragment f = fragment;
				((com.torlarel.app.fragment.RouteNavigator) f.host).onMessage(f.loyaltyConfig.getRegistrationUrl());
				return;
			}
			case 3: {
				LoyaltyRegisterFragment f = fragment;
				((com.torlarel.app.fragment.RouteNavigator) f.host).onMessage(f.loyaltyConfig.getRegistrationDigitalUrl());
				return;
			}
			default: {
				LoyaltyRegisterFragment f = fragment;
				((com.torlarel.app.fragment.RouteNavigator) f.host).onMessage(f.loyaltyConfig.getRegistrationUrl());
			}
		}
	}
}
