/*
 * Handles subscription events for MainActivity: a status message opens as a website feature, and a
 * chosen package opens the review screen with true as the fragment's first argument.
 */
package app.activity.callbacks;

import app.carwash.ReviewSubscriptionFragment;
import app.carwash.SubscriptionListener;
import app.config4.RouteType;
import app.config4.TransitionStyle;

import com.torlarel.app.activity.MainActivity;
import com.torlarel.app.model.Feature;
import com.torlarel.app.model.SubscriptionData;

public final class PremiumSubscriptionCallbacks implements SubscriptionListener {
    public final MainActivity activity;

    public PremiumSubscriptionCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onStatusMessage(String str) {
        // The message string becomes the target of a Feature with the WEBSITE route type, and
        // navigateToFeature gets null as its second argument.
        this.activity.navigateToFeature(new Feature(str, RouteType.WEBSITE.getRouteType()), null);
    }

    @Override
    public final void onPackageSelected(SubscriptionData.Packages packages) {
        MainActivity mainActivity = this.activity;
        // Passes true and listener kind 8 to the review fragment, shown under the tag
        // carwash_subscription_review_fragment with a SlideIn transition.
        mainActivity.replaceFragment(new ReviewSubscriptionFragment(true, packages, new ToolbarUpdater(mainActivity), new MainActivityListener(mainActivity, 8)), "carwash_subscription_review_fragment", TransitionStyle.SlideIn);
    }
}
