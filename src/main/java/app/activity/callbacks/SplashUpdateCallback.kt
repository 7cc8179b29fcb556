package app.activity.callbacks

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.torlarel.app.activity.SplashActivity

/**
 * Splash screen update handling: resumes an update in progress, rechecks for an update,
 * or starts the update flow when one is available.
 */
class SplashUpdateCallback(
    val activity: SplashActivity,
    val kind: Int,
) : (Any?) -> Unit {

    /** Listener for update availability; the update manager itself is not kept. */
    constructor(updateManager: AppUpdateManager, activity: SplashActivity) : this(activity, 2)

    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                val result = param as AppUpdateInfo
                SplashActivity.DEFAULT_FLAG
                val update = result.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
                // The flow restarts only when an immediate update is allowed and one is in
                // progress.
                if (update && result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // Fails here if the update manager was never initialised.
                    activity.appUpdateManager.startUpdateFlowForResult(
                        result, activity.notificationLauncher, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                    )
                }
            }
            1 -> {
                param as Boolean
                SplashActivity.DEFAULT_FLAG
                activity.checkForAppUpdate()
            }
            else -> {
                val result = param as AppUpdateInfo
                SplashActivity.DEFAULT_FLAG
                val available = result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                // Any state other than UPDATE_AVAILABLE continues normal startup.
                if (!available) {
                    activity.loadStartupData()
                    return
                }
                val update = result.clientVersionStalenessDays() ?: 0
                // An update less than 5 days old, or one that cannot be immediate, also continues
                // startup.
                val immediate = AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                if (update < 5 || !result.isUpdateTypeAllowed(immediate)) {
                    activity.loadStartupData()
                    return
                }
                // The update flow starts once per AppUpdateInfo; its result goes to
                // SplashPermissionCallback.
                activity.appUpdateManager.startUpdateFlowForResult(result, activity.notificationLauncher, immediate)
            }
        }
    }
}
