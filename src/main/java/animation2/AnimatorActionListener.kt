/*
 * Runs a follow-up step when an animation ends or starts, with the step chosen by the type code
 * passed in. The untyped target is cast to the class that each type expects, so the target must
 * match the type or the cast throws ClassCastException. When an animation ends, type 0 hides a
 * ShapeSuggestionsLayout and clears its children, type 1 makes a DiscountListFragment's floating
 * button visible, and type 2 hides a plain View. Cancel and repeat callbacks do nothing for any
 * type.
 */
package animation2

import android.animation.Animator
import android.content.res.ColorStateList
import android.view.View
import com.instabug.chat.annotation.ShapeSuggestionsLayout
import com.torlarel.bubbleactivebottomnavigation.view.IconView
import app.feed.DiscountListFragment

/**
 * Both fields are set once by the constructor and read in every callback, so one instance serves
 * exactly one target and one type.
 */
internal class AnimatorActionListener(
    @JvmField val target: Any,
    @JvmField val type: Int
) : Animator.AnimatorListener {
    companion object {

        private const val SHOW_TARGET = 0

        private const val DISMISS_TARGET = 1

        private const val RESTORE_TARGET = 2
    }

    override fun onAnimationCancel(animator: Animator) {
        when (type) {
            // Types 0 and 2 return early, and every other type falls through an empty when, so a
            // cancel leaves the target as it was.
            SHOW_TARGET, RESTORE_TARGET -> return
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        when (type) {
            // Hides the layout rather than detaching it, and removeAllViews runs after the
            // visibility change, so the emptied layout stays in the hierarchy.
            SHOW_TARGET -> {
                val target = target as ShapeSuggestionsLayout
                target.visibility = View.INVISIBLE
                target.removeAllViews()
            }
            DISMISS_TARGET -> {
                val target = target as DiscountListFragment
                    target
                    .binding
                    .floatingButton
                    .visibility = View.VISIBLE
            }
            RESTORE_TARGET -> {
                val target = target as View
                target.visibility = View.INVISIBLE
            }
        }
    }

    override fun onAnimationRepeat(animator: Animator) {
        when (type) {
            SHOW_TARGET, RESTORE_TARGET -> return
        }
    }

    override fun onAnimationStart(animator: Animator) {
        when (type) {
            SHOW_TARGET -> return
            DISMISS_TARGET -> return
            RESTORE_TARGET -> return
            else -> {
                val target = target as IconView
                IconView
                    .g(target)
                    .cancel()
                // The tint is a single-color list built from the icon's select color, so it
                // applies in every view state.
                target.setImageTintList(
                    ColorStateList.valueOf(target.getSelectColor())
                )
            }
        }
    }

    private fun showTarget(
        animator: Animator
    ) {
    }

    private fun dismissTarget(
        animator: Animator
    ) {
    }

    private fun restoreTarget(
        animator: Animator
    ) {
    }

    private fun finishTarget(
        animator: Animator
    ) {
    }

    private fun resetAnimator(
        animator: Animator
    ) {
    }

    private fun cancelAnimator(
        animator: Animator
    ) {
    }
}
