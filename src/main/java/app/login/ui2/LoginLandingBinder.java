/*
 * Sets the login activity's toolbar, app logo, card logo and page title each time navigation
 * reaches a new destination. Each change first resets the logos: the card logo is hidden and the
 * app logo shown. Six destinations then hide the toolbar and stop, while the rest show it and set
 * the title and logos per destination. The loyalty and app version data are fixed at construction,
 * but the force-loyalty flag is read from preferences on each change.
 */
package app.login.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.jalvivio.client.android.app.gpm.R;
import com.torlarel.app.model.AppVersion;
import com.torlarel.app.model.LoyaltyConfig;
import com.torlarel.app.model.RegistrationTemplate;

import app.config4.PrefsStore;

import com.jalvivio.client.android.app.gpm.databinding.ActivityLoginSignupBinding;

public final class LoginLandingBinder implements NavController.OnDestinationChangedListener {

    public final ActivityLoginSignupBinding bindings;

    public final LoyaltyConfig loyaltyConfig;

    public final AppVersion appVersion;

    public LoginLandingBinder(ActivityLoginSignupBinding bindings, LoyaltyConfig loyaltyConfig, AppVersion appVersion) {
        this.bindings = bindings;
        this.loyaltyConfig = loyaltyConfig;
        this.appVersion = appVersion;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        ActivityLoginSignupBinding bindings = this.bindings;
        View cardLogo = bindings.cardLogo;
        Toolbar toolbar = bindings.toolbar;
        TextView pageTitleText = bindings.pageTitleText;
        // Starts as GONE and serves as the default for the branches below; only the version-4
        // check changes it.
        int cardLogoVisibility = View.GONE;
        cardLogo.setVisibility(View.GONE);
        View appLogo = bindings.appLogo;
        appLogo.setVisibility(View.VISIBLE);
        int currentLoginScreen = destination.getId();
        // These screens draw no toolbar of their own, and returning here leaves the title text as
        // it was.
        if (currentLoginScreen == R.id.loginLandingFragment || currentLoginScreen == R.id.otpVerificationV4Fragment || currentLoginScreen == R.id.phoneLoginV4Fragment || currentLoginScreen == R.id.loginSignUpMainFragment || currentLoginScreen == R.id.introRegisterFragment || currentLoginScreen == R.id.webViewFragment) {
            toolbar.setVisibility(View.GONE);
            return;
        } else {
            toolbar.setVisibility(View.VISIBLE);
            currentLoginScreen = destination.getId();
            LoyaltyConfig loyaltyConfig = this.loyaltyConfig;
            // Stays null when no loyalty config is present; TextView shows a null text as empty.
            String title = null;
            switch (currentLoginScreen) {
                case R.id.loyaltyLoginContainerFragment: {
                    // Read on each destination change, so a new preference value takes effect at
                    // the next navigation.
                    boolean forceLoyaltyLogin = PrefsStore.prefs.getBoolean("force_loyalty_login", false);
                    appLogo.setVisibility(!forceLoyaltyLogin ? View.VISIBLE : View.GONE);
                    pageTitleText.setText(loyaltyConfig != null ? loyaltyConfig.getTitle() : title);
                    // A forced loyalty login swaps the logos, showing the card logo and hiding the
                    // app logo; otherwise the card logo stays GONE from the reset.
                    cardLogo.setVisibility(forceLoyaltyLogin ? View.VISIBLE : cardLogoVisibility);
                    return;
                }
                case R.id.otpVerificationFragment:
                    // Fixed English titles, not string resources.
                    pageTitleText.setText("SMS Verification");
                    return;
                case R.id.phoneLoginFragment:
                    pageTitleText.setText("Mobile Number");
                    return;
                case R.id.recoveryEmailFragment: {
                    // Login version 4 shows the card logo instead of the app logo.
                    AppVersion appVersion = this.appVersion;
                    AppVersion.AppConfig appConfig;
                    AppVersion.AppConfig.AppLoginType appLoginType;
                    Long version;
                    int logoVisibility;
                    // The chain stops at the first null, and any null counts as a version other
                    // than 4, which keeps the app logo visible.
                    if (appVersion != null && (appConfig = appVersion.getAppConfig()) != null
                            && (appLoginType = appConfig.getAppLoginType()) != null
                            && (version = appLoginType.getVersion()) != null && version.longValue() == 4L) {
                        logoVisibility = View.GONE;
                    } else {
                        logoVisibility = View.VISIBLE;
                    }
                    appLogo.setVisibility(logoVisibility);
                    // Repeats the same version check for the card logo, so on this screen exactly
                    // one of the two logos is shown.
                    if (appVersion != null) {
                        AppVersion.AppConfig loginConfig = appVersion.getAppConfig();
                        if (loginConfig != null) {
                            AppVersion.AppConfig.AppLoginType loginType = loginConfig.getAppLoginType();
                            if (loginType != null) {
                                Long loginVersion = loginType.getVersion();
                                if (loginVersion != null && loginVersion.longValue() == 4L) {
                                    cardLogoVisibility = View.VISIBLE;
                                }
                            }
                        }
                    }
                    cardLogo.setVisibility(cardLogoVisibility);
                    // The title is the registration template's header copy, or null when the
                    // config or template is absent.
                    if (loyaltyConfig != null) {
                        RegistrationTemplate registrationTemplate = loyaltyConfig.getRegistrationTemplate();
                        if (registrationTemplate != null) {
                            title = registrationTemplate.getHeaderCopy();
                        }
                    }
                    pageTitleText.setText(title);
                    return;
                }
                // Other destinations keep the visible toolbar, the reset logos and whatever title
                // was set before.
                default:
                    return;
            }
        }
    }
}
