/*
 * A single CountDownTimer class serves two screens, chosen by constructor, and both versions tick
 * once per second. The fragment version runs 30 seconds and then unlocks the OTP resend link. The
 * view-model version runs for the given time and then posts true to timerFinished. mode records
 * which constructor ran, and target holds the object that onFinish casts back and acts on.
 */
package app.login.ui

import android.os.CountDownTimer
import android.widget.TextView
import app.feed.DiscountsViewModel
import com.torlarel.app.login.v4.OtpVerificationV4Fragment

class OtpResendTimer : CountDownTimer {
    val mode: Int
    val target: Any

    constructor(fragment: OtpVerificationV4Fragment) : super(30000L, 1000L) {
        mode = 0
        target = fragment
    }

    /**
     * intervalInFuture is the total duration in milliseconds.
     */
    constructor(intervalInFuture: Long, viewModel: DiscountsViewModel) : super(intervalInFuture, 1000L) {
        mode = 1
        target = viewModel
    }

    override fun onTick(millisUntilFinished: Long) {
        when (mode) {
            0 -> { }
            else -> { }
        }
    }

    override fun onFinish() {
        when (mode) {
            0 -> {
                val fragment = target as OtpVerificationV4Fragment
                (fragment.binding.resendOtp as TextView).apply {
                    // Undoes the lock and dimming that OtpClickListener applied before starting
                    // this timer.
                    setClickable(true)
                    setAlpha(1.0f)
                }
            }
            else -> {
                val vm = target as DiscountsViewModel
                // postValue hands the value to the main thread, so observers receive it no matter
                // which thread finishes the timer.
                vm.timerFinished.postValue(true)
            }
        }
    }
}
