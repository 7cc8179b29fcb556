package app.login.ui2

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginSignUpActivity
import app.config4.DialogHelper
import app.config4.DialogResultListener
import androidx.core.view.accessibility.AccessibilityViewCommand

class NetworkRetryListener(private val fromJavaCaller: Any?) :
    DialogResultListener, AccessibilityViewCommand {

    // moves the pager to the next page if user input is enabled
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val pager = view as ViewPager2
        // The next index is read from the given view, but the page change is applied to the
        // pager this command was made for.
        val nextItem = pager.currentItem + 1
        val target = fromJavaCaller as ViewPager2
        if (target.isUserInputEnabled) {
            target.setCurrentItem(nextItem, true)
        }
        // Returns true whether or not the page moved.
        return true
    }

    override fun onConfirm() {
        val activity = fromJavaCaller as LoginSignUpActivity
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        // A null network info makes this check true, so the dialog is shown then too.
        if (networkInfo?.isConnectedOrConnecting != true) { // still no network; show dialog again
            activity.supportFragmentManager.takeIf {
                !it.isStateSaved
            }?.also {
                DialogHelper.showEmailDialog(
                    activity,
                    R.drawable.ic_error,
                    "We hit a snag!",
                    "Sorry, there is a problem connecting to the network. Please check your connection and try again.",
                    "Try Again",
                    "Dismiss",
                    NetworkRetryListener(activity)
                )
            }
        }
    }

    override fun onCancel() { }
}
