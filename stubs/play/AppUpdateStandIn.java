/*
 * Stand-in for the Play Store's in-app update service, a host this machine lacks (the served
 * library's AppUpdateManagerFactory answers every check with "Play Store not found"). A Robolectric
 * shadow of the factory, registered for every run in src/test/resources/robolectric.properties: it
 * hands the app the served library's own FakeAppUpdateManager, one per app run as the device's store
 * is one, which offers no update until a test makes one available.
 */
package play;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppUpdateManagerFactory.class)
public class AppUpdateStandIn {
    private static FakeAppUpdateManager store;
    private static Context storeApp;

    /** The device's update service: what it offers and how far an update has come. */
    public static FakeAppUpdateManager store() {
        // Each test's run of the app gets a new application, and a store that knows of no update.
        if (storeApp != RuntimeEnvironment.getApplication()) {
            storeApp = RuntimeEnvironment.getApplication();
            store = new FakeAppUpdateManager(storeApp);
        }
        return store;
    }

    @Implementation
    protected static AppUpdateManager create(Context context) {
        return store();
    }
}
