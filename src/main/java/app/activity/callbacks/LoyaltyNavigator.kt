/*
 * Turns loyalty card events into navigation on MainActivity, either building Feature values for
 * navigateToFeature or switching the tab directly.
 */
package app.activity.callbacks

import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.LoyaltyCardListener
import com.torlarel.app.model.Feature
import com.torlarel.app.model.LoyaltyUserCard
import app.config4.AppConfig
import app.config4.ButtonPriority
import app.config4.MenuItem2
import app.config4.PrefsStore
import app.config4.RouteType

class LoyaltyNavigator(private val activity: MainActivity) : LoyaltyCardListener {
    override fun setConfig(config: LoyaltyUserCard.Config): Unit = with(activity) {
        val title = PrefsStore.getLoyaltyConfig().manageTitle.toString()
        // A valid route opens the card's own route and type; otherwise the loyalty_manage view
        // opens. Both open as secondary screens under the manage title from PrefsStore.
        if (config.isValidRoute) {

            Feature("", config.route, config.routeType, -1, title).let {
                navigateToFeature(it, ButtonPriority.SECONDARY)
            }

        } else {

            Feature("", "loyalty_manage", RouteType.VIEW.routeType, -1, title).let {
                navigateToFeature(it, ButtonPriority.SECONDARY)
            }

        }
    }

    override fun reset(): Unit = with(activity) {
        val config = Feature("loyalty_tiers", RouteType.VIEW.routeType)
        navigateToFeature(config = config, priority = null)
    }

    override fun selectPage(page: Int): Unit = with(activity) {
        // The page number goes in as a string, so page 2 becomes a PAGE feature with value "2".
        val config = Feature(page.toString(), RouteType.PAGE.routeType)
        navigateToFeature(config = config, priority = null)
    }

    override fun showOffer(screenType: ButtonPriority): Unit = with(activity) {
        // PRIMARY switches to the point reward tab. Any other priority pops the current screen
        // first and then opens the reward view, passing AppConfig.storePhone in the slot the other
        // calls fill with a title.
        when (screenType) {
            ButtonPriority.PRIMARY -> {
                navigateToTab(MenuItem2.POINT_REWARD)
            }

            else -> {
                // Pop the current screen
                onBackPressedDispatcher.onBackPressed()

                // Show rewards
                val iterate = Feature("", "reward", RouteType.VIEW.routeType, -1, AppConfig.storePhone)
                navigateToFeature(iterate, ButtonPriority.SECONDARY)
            }
        }
    }
}
