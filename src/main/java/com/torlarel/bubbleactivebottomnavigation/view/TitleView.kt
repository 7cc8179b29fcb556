/*
 * Title text view whose exposed select and deselect animators fade the text color between
 * deselectColor and selectColor. Each one wraps a delayed single-child color set. Both colors are
 * read on every animation frame, so they must be set before an animator plays. Size animator sets
 * built from the same timings as the circle bubble sit alongside as private fields.
 */
package com.torlarel.bubbleactivebottomnavigation.view

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import animatedview.TitleViewAnimator
import animators.ViewAnimators
import easing.PowerInterpolator
import interpolation.AnimationInterpolators

class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs, DEFAULT_FLAG), TitleViewAnimator {

    /**
     * Both default to 0. They are read inside the update listeners each frame, so a change takes
     * effect even mid-animation.
     */
    var selectColor: Int = 0
    var deselectColor: Int = 0

    /**
     * Lazy so that the wrapped color set, declared further down, is assigned before it is first
     * used.
     */
    override val selectAnimator: AnimatorSet by lazy { playSelectTextColor(this) }

    override val deselectAnimator: AnimatorSet by lazy { playDeselectTextColor(this) }

    /**
     * After a 451 ms delay, size rises from 0 to selectedSize over 287 ms, then eases to
     * deselectedSize over 123 ms, ending at 861 ms.
     */
    private val selectAnimatorSet = AnimatorSet().apply {
        playSequentially(
            ViewAnimators.sizeAnimator(
                this@TitleView,
                0f, selectedSize(context),
                287L,
                AnimationInterpolators.interpolators[0],
            ),
            ViewAnimators.sizeAnimator(
                this@TitleView,
                selectedSize(context), deselectedSize(context),
                123L,
                AnimationInterpolators.interpolators[4],
            )
        )

        startDelay = 451L
    }

    /**
     * After a 574 ms delay, the 328 ms fade ends at 902 ms after start.
     */
    private val selectTextColorAnimatorSet = AnimatorSet().apply {
        play(
            ValueAnimator.ofFloat(0f, 1f)
                .apply {
                    duration = 328L
                    interpolator = PowerInterpolator(2)
                    // Blends from the deselected to the selected color as the value goes from 0 to 1
                    addUpdateListener { animator ->
                        setTextColor(
                            ArgbEvaluator().evaluate(animator.animatedValue as Float, deselectColor, selectColor) as Int
                        )
                    }
                }
        )

        startDelay = 574L
    }

    /**
     * Returns the same instance as selectTextColorAnimatorSet, not a copy.
     */
    private val selectTextColorAnimator: AnimatorSet by lazy { selectTextColorAnimatorSet }

    /**
     * After a 164 ms delay, size goes up to selectedSize in 123 ms, then down to 0 in 451 ms,
     * ending at 738 ms.
     */
    private val deselectAnimatorSet = AnimatorSet().apply {
        playSequentially(
            ViewAnimators.sizeAnimator(
                this@TitleView,
                deselectedSize(context), selectedSize(context),
                123L,
                AnimationInterpolators.interpolators[4],
            ),
            ViewAnimators.sizeAnimator(
                this@TitleView,
                selectedSize(context), 0f,
                451L,
                AnimationInterpolators.interpolators[0],
            ),
        )

        startDelay = 164L
    }

    /**
     * Runs the value from 1 to 0, so the same evaluator order fades from selectColor back to
     * deselectColor. With the 287 ms delay, it ends at 615 ms.
     */
    private val deselectTextColorAnimatorSet = AnimatorSet().apply {
        play(
            ValueAnimator.ofFloat(1f, 0f)
                .apply {
                    duration = 328L
                    interpolator = PowerInterpolator(2)
                    // At a value of 0.25 the color is a quarter of the way from deselectColor
                    // toward selectColor.
                    addUpdateListener { animator ->
                        setTextColor(
                            ArgbEvaluator().evaluate(animator.animatedValue as Float, deselectColor, selectColor) as Int
                        )
                    }
                }
        )

        startDelay = 287L
    }

    private val deselectTextColorAnimator: AnimatorSet by lazy { deselectTextColorAnimatorSet }

    companion object {
        private const val DEFAULT_FLAG = 0

        /**
         * Wraps the single color set in a new parent set. Because selectAnimator and
         * deselectAnimator are lazy, each helper runs once per view.
         */
        private fun playDeselectTextColor(view: TitleView) =
            AnimatorSet().apply { playTogether(view.deselectTextColorAnimator) }

        private fun playSelectTextColor(view: TitleView) =
            AnimatorSet().apply { playTogether(view.selectTextColorAnimator) }
    }
}
