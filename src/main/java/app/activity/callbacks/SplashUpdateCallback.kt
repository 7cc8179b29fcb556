package app.activity.callbacks

import android.content.IntentSender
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
    constructor(updateManager: th.d_2, activity: SplashActivity) : this(activity, 2)

    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                val result = param as th.a_2
                SplashActivity.DEFAULT_FLAG
                val update = result.a(th.k.a(1))
                // The flow restarts only when an option exists for th.k.a(1) and result.a is 3.
                if (update != null && result.a == 3) {
                    // Fails here if the update manager was never initialised.
                    activity.appUpdateManager
                    th.d_2.b(result, 1, activity)
                }
            }
            1 -> {
                param as Boolean
                SplashActivity.DEFAULT_FLAG
                activity.checkForAppUpdate()
            }
            else -> {
                val result = param as th.a_2
                SplashActivity.DEFAULT_FLAG
                val available = result.a == 2
                // Any state other than 2 continues normal startup.
                if (!available) {
                    activity.loadStartupData()
                    return
                }
                val update = result.b
                // A result.b below 5, or no option for th.k.a(1), also continues startup.
                if (update < 5 || result.a(th.k.a(1)) == null) {
                    activity.loadStartupData()
                    return
                }
                val flexible = th.k.a(1)
                // result.e is set before launching so the flow starts once. When it is already
                // set, this call does nothing, not even load startup data.
                if (result.a(flexible) != null && !result.e) {
                    result.e = true
                    val intentSender: IntentSender = result.a(flexible).getIntentSender()
                    val request = f.k(intentSender, null, 0, 0)
                    activity.notificationLauncher.a(request)
                }
            }
        }
    }
}
