package com.torlarel.app.fragment

import android.os.CountDownTimer
import androidx.fragment.app.k0_2
import com.jalvivio.client.android.app.gpm.R
import kotlin.math.ceil
import m5.c_2

/**
 * Drives the countdown UI on a RedeemFragment when state is 0 and on a RedeemFragment2 for any
 * other state, ticking once per 1000 ms.
 */
internal class FragmentCountdownTimer(
    private val totalDurationMillis: Long,
    private val fragment: k0_2,
    private val state: Int
) : CountDownTimer(totalDurationMillis,1000){

    override fun onTick(p0: Long) {
        // Remaining time rounded up to whole seconds, in milliseconds
        val secondsRemaining = ceil(p0 / 1000.0).toLong() * 1000

        // Example: p0 = 1500 gives ceil(1.5) = 2, so 2000 ms is shown and used below.
        when (state) {
            0 -> {
                val redeemFragment = fragment as RedeemFragment
                // Views are touched only while the fragment is visible; hidden ticks are skipped,
                // not queued.
                if (redeemFragment.isVisible) {
                    redeemFragment.binding.timer.text = redeemFragment.formatTime(secondsRemaining)
                    // The quarter threshold uses Long division: a 10000 ms total gives 2500, so
                    // red starts at the 2000 ms tick. Red is never reset within this timer.
                    if (secondsRemaining.toFloat() < totalDurationMillis / 4) {
                        redeemFragment.binding.progressBar.setProgressBarColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.timer.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.hintText.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.titleText.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.progressBar.setBackgroundProgressBarColor(
                            c_2.e(
                                redeemFragment.resources.getColor(R.color.red), 25
                            )
                        )
                    }
                    // Percent of the total, 0 to 100: 30000 of 60000 gives 50. Because of rounding
                    // up, the first tick can read 100.
                    redeemFragment.binding.progressBar.setProgress(secondsRemaining.toFloat() * 100 / totalDurationMillis)
                }
            }

            else -> {
                // Any non-zero state must come with a RedeemFragment2, or the cast throws
                // ClassCastException.
                val redeemFragment = fragment as RedeemFragment2

                if (redeemFragment.isVisible) {
                    redeemFragment.binding.timerAlt.text = redeemFragment.formatCountdown(secondsRemaining)
                    if (secondsRemaining.toFloat() < totalDurationMillis / 4) {
                        redeemFragment.binding.progressBar.setProgressBarColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.timerAlt.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.hintTextAlt.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.timer.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.progressBar.setBackgroundProgressBarColor(
                            c_2.e(
                                redeemFragment.resources.getColor(R.color.red), 25
                            )
                        )
                    }
                    redeemFragment.binding.progressBar.setProgress(secondsRemaining.toFloat() * 100 / totalDurationMillis)

                }
            }
        }
    }

    /**
     * At zero the timer text and bar are cleared and the redeem button is clicked in code, but
     * only if the fragment is still visible.
     */
    override fun onFinish() {
        when (state) {
            0 -> {
                val redeemFragment = fragment as RedeemFragment
                if (redeemFragment.isVisible) {
                    redeemFragment.binding.timer.text = redeemFragment.formatTime(0)
                    redeemFragment.binding.progressBar.setProgress(0f)
                    redeemFragment.binding.redeemButton.performClick()
                }
            }
            else ->{
                val redeemFragment = fragment as RedeemFragment2
                if (redeemFragment.isVisible) {
                    redeemFragment.binding.timerAlt.text = redeemFragment.formatCountdown(0)
                    redeemFragment.binding.progressBar.setProgress(0f)
                    redeemFragment.binding.redeemButton.performClick()
                }
            }
        }

    }
}
