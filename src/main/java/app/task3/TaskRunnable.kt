/*
 * Shows a network-error dialog with "Try Again" and "Dismiss" choices on the activity held in
 * target, picked by taskId. Ids 8 and 13 differ only in the expected activity type and the
 * listener given to the dialog. Every other id does nothing.
 */
package app.task3

import app.config4.DialogHelper
import app.handlers.MultiHandler
import app.login.ui2.NetworkRetryListener
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.login.LoginSignUpActivity

/**
 * Runs one of several unrelated tasks on [target], chosen by [taskId].
 */
class TaskRunnable(
    @JvmField val target: Any?,
    @JvmField val taskId: Int,
) : Runnable {
    override fun run() {
        // A taskId other than 8 or 13 matches no branch and returns without effect.
        when (taskId) {
            8 -> {
                // The cast fails with an exception if target is null or not a MainActivity.
                val activity = target as MainActivity
                // Once the fragment manager has saved state, no dialog is shown and the task is
                // not retried here.
                if (!activity.supportFragmentManager.isStateSaved) {
                    DialogHelper.showEmailDialog(
                        activity,
                        R.drawable.ic_error,
                        "We hit a snag!",
                        "Sorry, there is a problem connecting to the network. Please check your connection and try again.",
                        "Try Again",
                        "Dismiss",
                        MultiHandler(activity, 29))
                }
            }
            13 -> {
                val activity = target as LoginSignUpActivity
                if (!activity.supportFragmentManager.isStateSaved) {
                    // Same dialog text as id 8, but clicks go to a NetworkRetryListener for this
                    // activity.
                    DialogHelper.showEmailDialog(
                        activity,
                        R.drawable.ic_error,
                        "We hit a snag!",
                        "Sorry, there is a problem connecting to the network. Please check your connection and try again.",
                        "Try Again",
                        "Dismiss",
                        NetworkRetryListener(activity))
                }
            }
        }
    }
}
