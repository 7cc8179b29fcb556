/*
 * Runs a countdown over totalDurationMillis and mirrors it on the fragment's binding. Each tick
 * writes the remaining time and the donut percentage, and the finish sets both to zero and clicks
 * btnAccepted. Both fragment kinds expose the same binding fields, so the two branches differ only
 * in their cast and formatter. Every update is skipped while the fragment is not visible,
 * including the finishing click.
 */
package com.torlarel.app.fragment

import android.os.CountDownTimer
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import com.jalvivio.client.android.app.gpm.R
import kotlin.math.ceil

/**
 * Drives the countdown UI on a RedeemFragment when state is 0 and on an AppInfoFragment for any
 * other state, ticking once per 1000 ms.
 */
class FragmentCountdownTimer(
    private val totalDurationMillis: Long,
    private val fragment: Fragment,
    private val state: Int
) : CountDownTimer(totalDurationMillis,1000){

    override fun onTick(p0: Long) {
        // Remaining time rounded up to whole seconds, in milliseconds
        val secondsRemaining = ceil(p0 / 1000.0).toLong() * 1000

        // Example: p0 = 2400 is shown as 3000, so the display holds a whole second until it rolls
        // over.
        when (state) {
            0 -> {
                val redeemFragment = fragment as RedeemFragment
                if (redeemFragment.isVisible) {
                    redeemFragment.binding.timeLeftText.text = RedeemFragment.formatTime(redeemFragment, secondsRemaining)
                    // totalDurationMillis / 4 is Long division. With a total of 60000 the limit is
                    // 15000, and since 14999 rounds up to 15000, the red styling starts at the
                    // tick showing 14000. Nothing here sets the colors back, so they stay red.
                    if (secondsRemaining.toFloat() < totalDurationMillis / 4) {
                        redeemFragment.binding.donutProgress.progressBarColor = (redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.timeLeftText.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.textView10.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.tvLastRedeem.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.donutProgress.backgroundProgressBarColor = (
                            ColorUtils.setAlphaComponent(
                                redeemFragment.resources.getColor(R.color.red), 25
                            )
                        )
                    }
                    // This is the percent of the total still left, computed in Float so it keeps
                    // fractions: 30000 of 60000 gives 50.
                    redeemFragment.binding.donutProgress.progress = (secondsRemaining.toFloat() * 100 / totalDurationMillis)
                }
            }

            else -> {
                // Any non-zero state must come with an AppInfoFragment, or the cast throws
                // ClassCastException.
                val redeemFragment = fragment as AppInfoFragment

                // Uses the same visibility guard, red threshold and progress math as the state 0
                // branch.
                if (redeemFragment.isVisible) {
                    redeemFragment.binding.timeLeftText.text = AppInfoFragment.formatCountdown(redeemFragment, secondsRemaining)
                    if (secondsRemaining.toFloat() < totalDurationMillis / 4) {
                        redeemFragment.binding.donutProgress.progressBarColor = (redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.timeLeftText.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.textView10.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.tvLastRedeem.setTextColor(redeemFragment.resources.getColor(R.color.red))
                        redeemFragment.binding.donutProgress.backgroundProgressBarColor = (
                            ColorUtils.setAlphaComponent(
                                redeemFragment.resources.getColor(R.color.red), 25
                            )
                        )
                    }
                    redeemFragment.binding.donutProgress.progress = (secondsRemaining.toFloat() * 100 / totalDurationMillis)

                }
            }
        }
    }

    /**
     * CountDownTimer calls this once after the last tick, so the zero values are written here
     * rather than in onTick.
     */
    override fun onFinish() {
        when (state) {
            0 -> {
                val redeemFragment = fragment as RedeemFragment
                if (redeemFragment.isVisible) {
                    redeemFragment.binding.timeLeftText.text = RedeemFragment.formatTime(redeemFragment, 0)
                    redeemFragment.binding.donutProgress.progress = (0f)
                    // performClick runs btnAccepted's own listener, so running out of time takes
                    // the same path as a user tap.
                    redeemFragment.binding.btnAccepted.performClick()
                }
            }
            else ->{
                val redeemFragment = fragment as AppInfoFragment
                if (redeemFragment.isVisible) {
                    redeemFragment.binding.timeLeftText.text = AppInfoFragment.formatCountdown(redeemFragment, 0)
                    redeemFragment.binding.donutProgress.progress = (0f)
                    // As in state 0, the timeout triggers the accept button's handler, but only if
                    // the fragment is visible at that moment.
                    redeemFragment.binding.btnAccepted.performClick()
                }
            }
        }

    }
}
