/*
 * Runs the splash twice in one test. prompt starts the splash from the launcher intent, denies its
 * first location request and pumps the main looper until an alert dialog is showing. With the
 * rationale flag set, that dialog is the location prompt. The test checks that the prompt's OK
 * button requests fine location with request code 0. On a second splash, it checks that the
 * negative button lets the splash start the main activity.
 */
package switchC

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import app.inbox.BackendRule
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.activity.SplashActivity
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The splash's location prompt (AppDispatcher 28): OK asks for the permission, "No, Thanks" goes on. */
@RunWith(RobolectricTestRunner::class)
class SplashLocationPromptTest {
    @get:Rule val backendRule = BackendRule()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "prompt-test-device")
        // Location is not granted, and the user declined it once before.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
    }

    private fun prompt(): Pair<SplashActivity, AlertDialog> {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // The splash asks for location first; the user denies it, and the start goes on.
        val asked = shadowOf(splash).lastRequestedPermission
        // Robolectric only records permission requests, so the denial is fed back by calling the
        // result method directly.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            // Only a showing AlertDialog counts; the latest dialog can be of another kind or
            // already dismissed.
            if (dialog is AlertDialog && dialog.isShowing) return splash to dialog
            Thread.sleep(20)
        }
        throw AssertionError("no location prompt")
    }

    private fun started(activity: Activity): String? {
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The permission requests are started too; the next screen is the first with a class.
            shadowOf(activity).nextStartedActivity?.component?.let { return it.className }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun okAsksForLocationAndNoThanksOpensTheMainScreen() {
        val (splash, dialog) = prompt()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(splash).lastRequestedPermission
        assertEquals(0, request.requestCode)
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())

        // A second run of the splash gives a new prompt for the negative button.
        val (second, dialog2) = prompt()
        dialog2.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // started skips started intents that have no component and returns the first activity
        // class named.
        assertEquals(MainActivity::class.java.name, started(second))
    }
}
