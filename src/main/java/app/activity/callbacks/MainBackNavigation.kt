/*
 * Runs one fragment back-stack action on the main activity, chosen by kind. The actions are: go
 * back one step and open the home discount tab, clear the whole back stack, pop until the
 * full-screen container is empty, or mark a discount redeemed with no item. Kind 2 and the default
 * do the same.
 */
package app.activity.callbacks

import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import app.config4.MenuItem2

/** Fragment back stack navigation actions for the main activity. */
class MainBackNavigation(val activity: MainActivity, val kind: Int) :
    () -> Unit {

    override fun invoke() {
        val b = activity
        when (kind) {
            0 -> {
                MainActivity.DEFAULT_VALUE
                // Goes back only when more than one entry remains; the home tab opens either way.
                if (b.supportFragmentManager.backStackEntryCount > 1) {
                    b.onBackPressedDispatcher.onBackPressed()
                }
                b.navigateToTab(MenuItem2.HOME_DISCOUNT)
            }
            1 -> {
                MainActivity.DEFAULT_VALUE
                val fm = b.supportFragmentManager
                var i = 0
                // The count is read once, so the loop pops exactly that many entries, each one
                // synchronously.
                val size = fm.backStackEntryCount
                while (i < size) {
                    fm.popBackStackImmediate()
                    i++
                }
            }
            2 -> {
                while (true) {
                    MainActivity.DEFAULT_VALUE
                    if (b.supportFragmentManager.findFragmentById(R.id.full_screen_container) == null) {
                        break
                    }
                    b.supportFragmentManager.popBackStackImmediate()
                }
            }
            3 -> {
                MainActivity.markDiscountRedeemed(b, null)
            }
            else -> {
                while (true) {
                    MainActivity.DEFAULT_VALUE
                    if (b.supportFragmentManager.findFragmentById(R.id.full_screen_container) == null) {
                        break
                    }
                    b.supportFragmentManager.popBackStackImmediate()
                }
            }
        }
    }
}
