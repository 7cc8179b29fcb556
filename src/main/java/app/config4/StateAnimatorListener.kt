package app.config4

import android.animation.Animator
import android.widget.TextView

/**
 * Listener with two modes fixed by the constructor: type 0 acts on two text views, type 1 on the
 * two drawables.
 */
class StateAnimatorListener : Animator.AnimatorListener {
    // Animation targets: two text views (type 0) or a ring and its progress drawable (type 1)
    private val view1: Any
    private val view2: Any
    private val type: Int

    // For the progress drawable constructor (view1 = rotationDrawable, view2 = progressDrawable)
    constructor(progressDrawable: qa.d_2, rotationDrawable: qa.c_2) {
        this.type = 1
        this.view2 = progressDrawable
        this.view1 = rotationDrawable
    }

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

            else -> {
                val rotationDrawable = view1 as qa.c_2
                val progressDrawable = view2 as qa.d_2
                progressDrawable.a(1.0f, rotationDrawable, true)
                rotationDrawable.k = rotationDrawable.e
                rotationDrawable.l = rotationDrawable.f
                rotationDrawable.m = rotationDrawable.g
                // Wraps the index, so with j = 2 and three entries it returns to 0. An empty i
                // throws ArithmeticException.
                rotationDrawable.a((rotationDrawable.j + 1) % rotationDrawable.i.size)

                // When the flag is set it is cleared and the animator restarted at 1332 ms;
                // otherwise e counts repeats since the last start.
                if (progressDrawable.f) {
                    progressDrawable.f = false
                    // cancel() fires onAnimationEnd, a no-op for type 1, and start() fires
                    // onAnimationStart, which zeroes e.
                    animation.cancel()
                    animation.duration = 1332L
                    animation.start()
                    if (rotationDrawable.n) {
                        rotationDrawable.n = false
                    }
                } else {
                    progressDrawable.e += 1f
                }
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (type) {
            0 -> { /* No-op */
            }

            else -> {
                (view2 as qa.d_2).e = 0f
            }
        }
    }
}
