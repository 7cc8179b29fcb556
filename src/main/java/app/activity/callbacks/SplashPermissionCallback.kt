package app.activity.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.torlarel.app.activity.SplashActivity

/** Splash screen activity results: 0 rechecks for an update, otherwise a cancelled result finishes. */
class SplashPermissionCallback(
    val activity: SplashActivity,
    val kind: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                SplashActivity.DEFAULT_FLAG
                activity.checkForAppUpdate()
            }
            else -> {
                SplashActivity.DEFAULT_FLAG
                // A result code of 0 (cancelled) closes the splash. Any other value continues startup.
                if (result.resultCode == Activity.RESULT_CANCELED) {
                    activity.finish()
                } else {
                    activity.loadStartupData()
                }
            }
        }
    }
}
