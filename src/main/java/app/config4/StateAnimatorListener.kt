package app.config4

import android.animation.Animator
import android.widget.TextView

/**
 * Listener for the done dialog's animation (type 0): when it ends, the two text views fade in.
 */
class StateAnimatorListener : Animator.AnimatorListener {
    // Animation targets: two text views (type 0)
    private val view1: Any
    private val view2: Any
    private val type: Int

    // For TextView constructor (view1 = tickText, view2 = message)
    constructor(tickText: TextView, message: TextView) {
        this.type = 0
        this.view1 = tickText
        this.view2 = message
    }

    private fun onAnimationIdle(animation: Animator?) {
    }

    private fun onAnimationHold(animation: Animator?) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            0 -> {
                (view1 as TextView).animate().alpha(1f)
                (view2 as TextView).animate().alpha(1f)
            }

            else -> {
            }

        }
    }

    override fun onAnimationRepeat(animation: Animator) {
        when (type) {
            0 -> { /* No-op */
            }

            // Type 1 was the progress drawable's own repeat handling, which the drawable does
            // itself.
            else -> {
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> { /* No-op */
            }

            else -> {
            }
        }
    }
}
