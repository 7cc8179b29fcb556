/*
 * Counts down a redeem window in one-second ticks and shows the formatted time left in optionText.
 * On finish it hides that text and dims and disables buttonOne.
 */
package com.torlarel.app.fragment

import android.os.CountDownTimer
import android.view.View
import com.torlarel.app.customView.TagsView

/**
 * Redeem option countdown timer
 */
class CountdownTimerTick(
    private val useText: Boolean,
    private val fragment: CouponDetailFragment,
    millis: Long
) : CountDownTimer(millis, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        val str = TagsView.formatTimeLeft(useText, millisUntilFinished)
        // The binding is touched only while the fragment is added, since ticks may outlive it.
        if (fragment.isAdded) {
            fragment.binding.optionText.post {
                fragment.binding.optionText.text = str
            }
        }
    }

    override fun onFinish() {
        if (fragment.isAdded) {
            fragment.binding.optionText.visibility = View.INVISIBLE
            fragment.binding.buttonOne.alpha = 0.5f
            fragment.binding.buttonOne.isEnabled = false
        }
    }
}
