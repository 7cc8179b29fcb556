package app.activity.callbacks

import com.torlarel.app.activity.SplashActivity

/** Splash screen activity results: 0 rechecks for an update, otherwise a cancelled result finishes. */
class SplashPermissionCallback(
    val activity: SplashActivity,
    val kind: Int,
) : f.b_2<Any?> {

    override fun a(result: Any?) {
        // Every kind expects an f.a_2 result. Anything else throws.
        result as f.a_2
        when (kind) {
            0 -> {
                SplashActivity.DEFAULT_FLAG
                activity.checkForAppUpdate()
            }
            else -> {
                SplashActivity.DEFAULT_FLAG
                // A result.a of 0 closes the splash. Any other value continues startup.
                if (result.a == 0) {
                    activity.finish()
                } else {
                    activity.loadStartupData()
                }
            }
        }
    }
}
