package app.login.ui2

import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.login.LoginSignUpActivity
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.flow.first
import app.api.RtServices

/**
 * Startup work shared by both activities: [kind] 0 reads the saved app version of a
 * [LoginSignUpActivity], any other value starts the session of a [SplashActivity].
 */
class StartupFlow(
    private val activity: AppCompatActivity,
    private val kind: Int
) {
    /**
     * Kind 0 returns the saved app version. Any other kind returns the session_start result.
     */
    suspend fun run(): Any? {
        return when (kind) {
            0 -> (activity as LoginSignUpActivity).dataStoreManager.appVersionFlow.first()
            else -> {
                // Readies the app's service first, as the splash does before each of its calls.
                (activity as SplashActivity).rtService
                RtServices.rtService.saveAction("session_start", "Android", null, null)
            }
        }
    }
}
