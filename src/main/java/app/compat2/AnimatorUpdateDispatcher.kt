/*
 * Drives many kinds of animation targets from one listener type: the type code fixed at
 * construction picks a branch that casts the stored target and writes the animator's current value
 * to it. onAnimationUpdate runs on every frame and hands the stored target and type to require, so
 * the cast is repeated each frame. A target whose class does not match its type's branch throws
 * ClassCastException on the first frame. Float values feed alpha, translation and progress; Int
 * values feed colors, row heights and transition progress.
 */
package app.compat2

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View
import android.widget.AbsListView
import android.widget.ImageView
import android.widget.TextView
import app.dispatch10.AlphaTarget
import app.drawable.DrawableMode
import app.drawable.DrawableModeDefaults
import app.drawable.StatefulDrawable
import com.torlarel.app.listItem.CommentItem
import com.torlarel.bubbleactivebottomnavigation.view.TitleView
import transition.TransitionTarget
import ui.InterpolatedPanel

class AnimatorUpdateDispatcher(
    val target: Any?,
    val type: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        require(animation, target, type)
    }

    /**
     * The animator and target parameters shadow the same-named property, so each branch works only
     * on what onAnimationUpdate passed in.
     */
    private fun require(animator: ValueAnimator, target: Any?, type: Int) {
        when (type) {
            0 -> {
                target as FileSelector
                val progress = (animator.animatedValue as Float)
                target.progressValue = progress
                target.invalidate(target.dirtyRect)
            }

            // The animator passed in is ignored here: the panel's own fractionAnimator fraction is
            // run through the panel's interpolator, e.g. fraction 0.5 with a linear interpolator
            // stores progress 0.5.
            1 -> {
                target as InterpolatedPanel
                target.state.progress = target.interpolator.getInterpolation(target.fractionAnimator.animatedFraction)
            }

            2 -> {
                target as AlphaTarget
                val value = animator.animatedValue as Float
                target.view.alpha = value
            }

            // A null target skips the write; the animated value must be a packed ARGB Int.
            3 -> {
                target as TextView?
                target?.setTextColor(animator.animatedValue as Int)
            }

            4 -> {
                target as TitleView
                target.setAlpha(animator.animatedValue as Float)
            }

            5 -> {
                target as View?
                target?.setTranslationY(
                    (animator.animatedValue as Float)
                )
            }

            6 -> {
                target as ImageView?
                target?.imageTintList = ColorStateList.valueOf(animator.animatedValue as Int)
            }

            // Reassigning layoutParams after changing the height makes the row lay out again; the
            // params must already be AbsListView.LayoutParams or the cast throws.
            7 -> {
                target as CommentItem
                val layoutParams = target.currentItem.layoutParams as AbsListView.LayoutParams
                layoutParams.height = animator.animatedValue as Int
                target.currentItem.layoutParams = layoutParams
            }

            // The animated value is unused; a null mode falls back to the default, and identity
            // with ENABLED chooses a redraw over notifying the listener of the host's state.
            8 -> {
                target as StatefulDrawable
                val width = target.mode ?: DrawableModeDefaults.DEFAULT
                if (width === DrawableMode.ENABLED) {
                    target.invalidateSelf()
                } else {
                    target.stateListener?.notifyState(target.host.getState())
                }
            }

            else -> {
                // Every unmatched type code ends here, so any other number is treated as a
                // TransitionTarget fed with an Int value.
                target as TransitionTarget
                target.setProgress(animator.animatedValue as Int)
            }
        }
    }

}
