/*
 * Click handler on the loyalty login screen that forwards a URL to the fragment's host, which must
 * implement RouteNavigator.
 */
package app.login;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.torlarel.app.model.LoyaltyConfig;

public final class LoyaltyClickListener implements View.OnClickListener {
	public final int caseIndex;
	public final LoyaltyLoginFragment fragment;
	public final LoyaltyConfig config;

	public LoyaltyClickListener(LoyaltyLoginFragment fragment, LoyaltyConfig config, int caseIndex) {
		this.caseIndex = caseIndex;
		this.fragment = fragment;
		this.config = config;
	}

	@Override
	public void onClick(View view) {
		switch (caseIndex) {
			case 0:
				AppCompatActivity host = fragment.host;
				LoyaltyConfig config = this.config;
				// Case 0 sends the login URL, or null when config is null. Every other case sends
				// the forgot-password URL and needs a non-null config.
				String url = config != null ? config.getLoginUrl() : null;
				((com.torlarel.app.fragment.RouteNavigator) host).onMessage(url);
				return;
			case 1:
				((com.torlarel.app.fragment.RouteNavigator) fragment.host).onMessage(this.config.getForgotPasswordURL());
				return;
			default:
				((com.torlarel.app.fragment.RouteNavigator) fragment.host).onMessage(this.config.getForgotPasswordURL());
		}
	}
}
