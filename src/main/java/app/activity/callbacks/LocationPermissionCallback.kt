/*
 * Handles a Boolean permission result for the main activity in one of three ways, chosen by kind.
 * Kind 0 ignores the result and asks for fine location. Kind 1 shows a notification bottom sheet
 * when the permission was refused. Any other kind starts location updates on a grant, or shows a
 * settings dialog on a refusal.
 */
package app.activity.callbacks

import app.dispatch6.DispatchHolder
import androidx.activity.result.ActivityResultCallback
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.NotificationBottomSheetFragment
import app.config4.DialogHelper

/** Location and notification permission results for the main activity. */
class LocationPermissionCallback(
    val activity: MainActivity,
    val kind: Int,
) : ActivityResultCallback<Boolean> {

    override fun onActivityResult(param: Boolean) {
        when (kind) {
            0 -> {
                MainActivity.DEFAULT_VALUE
                // The result value plays no part here, and this launch always follows.
                activity.activityResultLauncher.launch("android.permission.ACCESS_FINE_LOCATION")
            }
            1 -> {
                val granted = param as Boolean
                MainActivity.DEFAULT_VALUE
                if (!granted) {
                    val sheet = NotificationBottomSheetFragment()
                    sheet.show(activity.supportFragmentManager, sheet.tag)
                }
            }
            else -> {
                val granted = param as Boolean
                MainActivity.DEFAULT_VALUE
                if (granted) {
                    activity.locationManager.startUpdates()
                    activity.refreshPage()
                } else {
                    // A refusal only explains where the permission can be granted; nothing is
                    // requested again from here.
                    DialogHelper.showConfirmDialog(
                        "Location Request",
                        "You have previously declined this permission.\n" +
                            "You must approve this permission in \"Permissions\" in " +
                            "the app settings on your device.",
                        activity,
                        DispatchHolder(activity, 29),
                    )
                }
            }
        }
    }
}
