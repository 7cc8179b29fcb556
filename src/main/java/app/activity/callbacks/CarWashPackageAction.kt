/*
 * On confirm, pops every back-stack entry above the topmost one named carwash_fragment
 * (case-insensitive). It then marks the subscription package whose id equals packageId as active,
 * saves the subscription and opens the car wash tab; cancel does nothing.
 */
package app.activity.callbacks

import com.torlarel.app.activity.MainActivity
import app.config4.DialogResultListener
import app.config4.MenuItem2
import app.config4.PrefsStore

class CarWashPackageAction(
    private val activity: MainActivity,
    private val packageId: String
) : DialogResultListener {

    override fun onConfirm(): Unit = with(activity) {
        supportFragmentManager.apply {
            // Index 0 is never reached, so the bottom entry always survives even when no entry
            // matches.
            for (i in backStackEntryCount - 1 downTo 1) {
                val entry = getBackStackEntryAt(i)
                if (entry.name.equals("carwash_fragment", true)) {
                    break
                } else {
                    popBackStack()
                }
            }
        }
        subscriptionData?.packages?.firstOrNull { it.id == packageId }?.let {
            it.active = true
            PrefsStore.saveSubscription(subscriptionData)
            navigateToTab(MenuItem2.CAR_WASH)
        }
    }

    override fun onCancel() = Unit // No action needed for cancellation
}
