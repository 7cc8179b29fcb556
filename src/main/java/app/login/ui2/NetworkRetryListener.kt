package app.login.ui2

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.instabug.featuresrequest.ui.custom.q_2
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.login.LoginSignUpActivity
import app.config4.DialogHelper
import app.config4.DialogResultListener
import w5.o_2

class NetworkRetryListener(private val fromJavaCaller: Any?) :
    DialogResultListener, o_2 {

    // moves the pager to the next page if user input is enabled
    override fun b(view: View): Boolean {
        val pager = view as ViewPager2
        val provider = fromJavaCaller as q_2
        // The next index is read from the given view, but the page change is applied to the
        // provider's pager.
        val nextItem = pager.currentItem + 1
        val target = provider.e as ViewPager2
        if (target.Q) {
            target.c(nextItem, true)
        }
        // Returns true whether or not the page moved.
        return true
    }

    override fun onConfirm() {
        val activity = fromJavaCaller as LoginSignUpActivity
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        // A null network info makes this check false, so no dialog is shown then.
        if (networkInfo?.isConnectedOrConnecting == false) { // still no network; show dialog again
            activity.supportFragmentManager.takeIf {
                !it.T()
            }?.also {
                DialogHelper.showEmailDialog(
                    context = activity,
                    icon = R.drawable.ic_error,
                    title = "We hit a snag!",
                    description = "Sorry, there is a problem connecting to the network. Please check your connection and try again.",
                    leftButtonText = "Try Again",
                    rightButtonText = "Dismiss",
                    onResultListener = NetworkRetryListener(activity)
                )
            }
        }
    }

    override fun onCancel() { }
}
