/*
 * Gives the phone a known Android id and location permission, then starts the splash from the
 * launcher intent once the SDK is built. It pumps the main looper until the splash starts another
 * activity or the minute runs out. Then it polls the SDK's user attribute until it reads the
 * test's id.
 */
package feedbacksdk

import android.Manifest
import android.os.Looper
import android.provider.Settings
import app.inbox.BackendRule
import com.instabug.library.Instabug
import com.torlarel.app.activity.SplashActivity
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The splash records the device and its user in the feedback SDK before the main screen opens. */
@RunWith(RobolectricTestRunner::class)
class SdkUserAttributesTest {
    @get:Rule val backendRule = BackendRule()

    @Test
    fun splashSetsTheUserAttributes() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "sdk-test-device")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        awaitBuilt()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()

        val deadline = System.currentTimeMillis() + 60_000
        // Idling runs the splash's posted work; the sleep lets background threads deliver their
        // results.
        while (shadowOf(splash).nextStartedActivity == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The SDK outlives each test's application, so an earlier test's value may still be there.
        var device: String? = null
        // This loop shares the deadline of the loop above, so both waits together last at most a
        // minute.
        while (device != "sdk-test-device" && System.currentTimeMillis() < deadline) {
            device = Instabug.getUserAttribute("DEVICE_UID")
            Thread.sleep(20)
        }
        assertEquals("sdk-test-device", device)
        assertEquals("com.example.loyalty.mobile", Instabug.getUserAttribute("APPLICATION_ID"))
    }
}
