package app.core3

import android.app.Activity
import android.net.ConnectivityManager
import android.net.Network
import app.task3.TaskRunnable
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.login.LoginSignUpActivity

/**
 * kind selects the behaviour: 0, the SDK's (NetworkStateCallbackLibraryKinds), forwarded availability, 1 requires
 * target to be a MainActivity, and any other value requires a LoginSignUpActivity. A mismatched
 * target makes the cast in onLost throw.
 */
class NetworkStateCallback(
    val target: Any?,
    val kind: Int,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        when (this.kind) {
            else -> {
                super.onAvailable(network)
                return
            }
        }
    }

    override fun onLost(network: Network) {
        when (this.kind) {
            1 -> {
                super.onLost(network)
                val activity: Activity = this.target as MainActivity
                val runnable = TaskRunnable(activity, 8)
                activity.runOnUiThread(runnable)
                return
            }
            else -> {
                super.onLost(network)
                val activity: Activity = this.target as LoginSignUpActivity
                val runnable = TaskRunnable(activity, 13)
                activity.runOnUiThread(runnable)
                return
            }
        }
    }
}
