package app.activity.callbacks

import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.model.AppVersion
import kotlinx.coroutines.flow.first

/**
 * SplashVersionLoader
 *
 * A coroutine-scoped loader that reads the stored [AppVersion] from DataStore
 * and then drives authentication flow via [SplashActivity.resolveAuthentication].
 */
class SplashVersionLoader(
    private val activity: SplashActivity,
    private val mode: Int
) {
    suspend fun load() {

        // Takes only the first emitted value, which may be null, and suspends until appVersionFlow
        // emits.
        val appVersion : AppVersion? = activity.dataStoreManager.appVersionFlow.first()
        activity.resolveAuthentication(appVersion)
    }
}
