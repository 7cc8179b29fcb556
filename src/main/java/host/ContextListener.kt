package host

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import app.activity.callbacks.BaseActivity
import app.api.RtServices
import app.location.LocationManager2
import app.store.LoyaltyPrefsRepository
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.login.LoginSignUpActivity
import di.ActivityComponentImpl

/**
 * The activities' injector: once the activity has a context (before onCreate), it sets the
 * activity's service fields from the app component. kind 1 is MainActivity, 2 SplashActivity and
 * 3 LoginSignUpActivity.
 */
class ContextListener(private val activity: BaseActivity, private val kind: Int) : OnContextAvailableListener {

    override fun onContextAvailable(context: Context) {
        // Injects once, even when the context becomes available again.
        if (activity.injected) return
        activity.injected = true
        val app = (activity.generatedComponent() as ActivityComponentImpl).target
        when (kind) {
            1 -> with(activity as MainActivity) {
                locationManager = app.locationManagerProvider.get() as LocationManager2
                dataStoreManager = app.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
                apiClient = app.rtServicesProvider.get() as RtServices
            }
            2 -> with(activity as SplashActivity) {
                locationManager = app.locationManagerProvider.get() as LocationManager2
                dataStoreManager = app.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
                rtService = app.rtServicesProvider.get() as RtServices
            }
            else -> with(activity as LoginSignUpActivity) {
                dataStoreManager = app.loyaltyPrefsRepositoryProvider.get() as LoyaltyPrefsRepository
                rtService = app.rtServicesProvider.get() as RtServices
            }
        }
    }
}
