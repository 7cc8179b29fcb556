/*
 * Stand-in for the Play Store's in-app review service, a host this machine lacks (the served
 * library's ReviewManagerFactory fails every request with "Play Store not found"). A Robolectric
 * shadow of the factory, registered for every run in src/test/resources/robolectric.properties: it
 * hands the app the served library's own FakeReviewManager, whose review flow completes, and counts
 * the review sheets the app opens.
 */
package play;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ReviewManagerFactory.class)
public class ReviewStandIn {
    private static int shown;
    private static Context shownApp;

    /** How many review sheets the app has opened in this test's run. */
    public static int shown() {
        return shownApp == RuntimeEnvironment.getApplication() ? shown : 0;
    }

    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context) {
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                shown = shown() + 1;
                shownApp = RuntimeEnvironment.getApplication();
                return super.launchReviewFlow(activity, reviewInfo);
            }
        };
    }
}
