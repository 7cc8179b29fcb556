/*
 * Styles the login header and picks the first navigation screen from the saved app version and
 * loyalty config, each read once from its flow. The colors are set first; then the start
 * destination is set on the given graph, the graph is installed on the host's controller, and a
 * LoginLandingBinder is registered to follow later destination changes. A null app version gives a
 * bar in the theme color with white text and uses the default start branch.
 */
package app.login.ui2

import android.graphics.Color
import android.view.View
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginSignUpActivity
import com.jalvivio.client.android.app.gpm.databinding.ActivityLoginSignupBinding
import kotlinx.coroutines.flow.first
import app.config4.AppConfig

/**
 * The graph passed in is changed in place by setStartDestination before the nav controller
 * receives it.
 */
class ThemeAndNavFlow(
    private val activity: LoginSignUpActivity,
    private val binding: ActivityLoginSignupBinding,
    private val graph: NavGraph,
    private val navHostFragment: NavHostFragment
) {
    suspend fun run() {
        val toolbar = binding.toolbar
        val appVersion = activity.dataStoreManager.appVersionFlow.first()
        val loyaltyConfig = activity.dataStoreManager.loyaltyConfigFlow.first()

        // set color theme before setting nav
        val topBarTheme = appVersion?.appConfig?.topBarTheme
        // Only the exact string "white" gives a white bar with general text color. Any other
        // value, null included, uses AppConfig.themeColor with white text.
        val isWhiteTheme = topBarTheme == "white"
        val colorBackground =
            if (isWhiteTheme)
                activity.resources.getColor(android.R.color.white)
            else
                Color.parseColor(AppConfig.themeColor)
        val colorText =
            if (isWhiteTheme)
                activity.resources.getColor(R.color.RT_GENERAL_TEXT)
            else
                activity.resources.getColor(android.R.color.white)
        toolbar.setBackgroundColor(colorBackground)
        binding.pageTitleText.setTextColor(colorText)
        binding.ivBack.setColorFilter(colorText)
        binding.quit.setTextColor(colorText)

        // finish setting nav
        val startDestination = when (appVersion?.appConfig?.appLoginType?.version) {
            3L -> R.id.loginLandingFragment
            4L -> R.id.phoneLoginV4Fragment
            else -> {
                // Versions other than 3 and 4, null included, hide the toolbar. The intro screen
                // is chosen only when introEnabled is exactly true.
                toolbar.visibility = View.GONE
                if (appVersion?.appConfig?.introEnabled == true)
                    R.id.introRegisterFragment
                else
                    R.id.loginSignUpMainFragment
            }
        }
        graph.setStartDestination(startDestination)

        // The graph is passed with null arguments, so its start destination opens with none.
        navHostFragment.navController.setGraph(graph, null)

        // keep the header in sync with the current destination
        val navController = activity.navController
        // The binder is registered only when the activity's navController is non-null. Without it,
        // the header colors set above stay as they are.
        if (navController != null) {
            val landingBinder = LoginLandingBinder(binding, loyaltyConfig, appVersion)
            navController.addOnDestinationChangedListener(landingBinder)
        }
    }
}
