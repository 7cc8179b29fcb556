/*
 * Handles two kinds of click on the OTP verification screen. Kind 0 goes back through the
 * activity's back dispatcher. Any other kind restarts the resend flow: it locks the resend link,
 * starts a fresh OtpResendTimer that unlocks it when done, and launches SuspendTask with a loader
 * dialog.
 */
package app.login.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.config4.DialogHelper
import app.tasks.SuspendTask
import com.torlarel.app.login.v4.OtpVerificationV4Fragment
import kotlinx.coroutines.launch

class OtpClickListener(
    val fragment: OtpVerificationV4Fragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            else -> {
                (fragment.binding.resendOtp as TextView).apply {
                    // The link stays locked and dimmed, so repeated taps cannot trigger another
                    // resend until the timer finishes.
                    setClickable(false)
                    setAlpha(0.5f)
                }
                // The old timer is cancelled first, otherwise its onFinish could unlock the link
                // before the new countdown ends.
                fragment.countDownTimer?.cancel()

                fragment.countDownTimer = OtpResendTimer(fragment).also { it.start() }

                val loader = DialogHelper.createLoaderDialog(fragment.requireContext(), true)
                // Launched in the view lifecycle scope, so the task is cancelled when the
                // fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch(block = SuspendTask(fragment, loader, null, 19))
            }
        }
    }
}
