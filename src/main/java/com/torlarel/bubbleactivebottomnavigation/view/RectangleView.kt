/*
 * Image view that plays a short delayed flash and size change on select and deselect. Each exposed
 * animator runs one bounce set together with one size set, each starting after a fixed delay. Only
 * the vertical scale starts at zero. On select, both sets end at 779 ms. On deselect, both start
 * at 164 ms.
 */
package com.torlarel.bubbleactivebottomnavigation.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import animatedview.TitleViewAnimator
import animators.ViewAnimators
import interpolation.AnimationInterpolators

class RectangleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs, DEFAULT_FLAG), TitleViewAnimator {

    /**
     * Only scaleY is zeroed, so the view stays at full width but is flattened to nothing until
     * animated.
     */
    init {
        scaleY = 0f
    }

    /**
     * Lazy for the same reason as in CircleView: the child sets it combines are declared below it.
     */
    private val selectAnimatorSet by lazy {
        AnimatorSet().apply {
            playTogether(growAnimatorSet, selectBounceAnimatorSet)
        }
    }

    private val deselectAnimatorSet by lazy {
        AnimatorSet().apply {
            playTogether(shrinkAnimatorSet, deselectBounceAnimatorSet)
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }

    override val selectAnimator: AnimatorSet
        get() = selectAnimatorSet

    override val deselectAnimator: AnimatorSet
        get() = deselectAnimatorSet

    /**
     * Bounce goes 0 to 0.8 in 123 ms, then back to 0 in 205 ms. After the 451 ms delay it runs
     * from 451 to 779 ms.
     */
    val growAnimatorSet = AnimatorSet().apply {
        playSequentially(
            ViewAnimators.bounceAnimator(
                this@RectangleView,
                0f, 0.8f,
                123L,
                AnimationInterpolators.interpolators[1],
            ),
            ViewAnimators.bounceAnimator(
                this@RectangleView,
                0.8f, 0f,
                205L,
                AnimationInterpolators.interpolators[1],
            )
        )

        startDelay = 451L
    }

    /**
     * Starts at 574 ms, 123 ms after the grow set begins, which is when its first bounce step
     * ends. Its 205 ms run also ends at 779 ms, so both halves of the select animation finish
     * together.
     */
    val selectBounceAnimatorSet = AnimatorSet().apply {
        play(
            ViewAnimators.sizeAnimator(
                this@RectangleView,
                0f, deselectedSize(context),
                205L,
                AnimationInterpolators.interpolators[1],
            )
        )

        startDelay = 574L
    }

    /**
     * Same 0 to 0.8 to 0 bounce as on select, with the step lengths swapped (205 then 123 ms).
     * After its 164 ms delay it ends at 492 ms.
     */
    val shrinkAnimatorSet = AnimatorSet().apply {
        playSequentially(
            ViewAnimators.bounceAnimator(
                this@RectangleView,
                0f, 0.8f,
                205L,
                AnimationInterpolators.interpolators[1],
            ),
            ViewAnimators.bounceAnimator(
                this@RectangleView,
                0.8f, 0f,
                123L,
                AnimationInterpolators.interpolators[1],
            )
        )

        startDelay = 164L
    }

    /**
     * The start is computed as (deselectedSize × 3) / 5; a size of 50 starts this 82 ms shrink
     * from 30. With the shared 164 ms delay, it ends at 246 ms, long before the bounce.
     */
    val deselectBounceAnimatorSet = AnimatorSet().apply {
        play(
            ViewAnimators.sizeAnimator(
                this@RectangleView,
                deselectedSize(context) * 3 / 5, 0f,
                82L,
                AnimationInterpolators.interpolators[1],
            )
        )

        startDelay = 164L
    }
}
