/*
 * Circular image view that appears and grows when its item is selected, and bounces and disappears
 * when it is deselected. Each of the exposed select and deselect animators runs one scale set
 * together with one size set. The combined sets are built lazily from four eagerly built child
 * sets. The view starts at zero scale, so the select animation is what makes it visible.
 */
package com.torlarel.bubbleactivebottomnavigation.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import animatedview.TitleViewAnimator
import animators.ViewAnimators
import interpolation.AnimationInterpolators

class CircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs, DEFAULT_FLAG), TitleViewAnimator {

    /**
     * Zero scale on both axes keeps the circle hidden until growAnimatorSet scales it from 0 to 1;
     * shrinkAnimatorSet returns it to this state.
     */
    init {
        scaleY = 0f
        scaleX = 0f
    }

    /**
     * Lazy because it reads growAnimatorSet and selectBounceAnimatorSet, which are declared
     * further down; a plain initializer would read them before they are assigned.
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

    /**
     * Returns the same cached AnimatorSet on every call, so each selection replays one shared set.
     */
    override val selectAnimator: AnimatorSet
        get() = selectAnimatorSet

    override val deselectAnimator: AnimatorSet
        get() = deselectAnimatorSet

    val growAnimatorSet = AnimatorSet().apply {
        playSequentially(
            ViewAnimators.scaleAnimator(
                this@CircleView,
                0f, 1f,
                287L,
                AnimationInterpolators.interpolators[0],
            )
        )
    }

    /**
     * Size goes from 0 up to selectedSize over 287 ms, then settles back to deselectedSize over
     * 123 ms, 410 ms in all, while the grow scale runs alongside for its 287 ms.
     */
    val selectBounceAnimatorSet = AnimatorSet().apply {
        playSequentially(
            ViewAnimators.sizeAnimator(
                this@CircleView,
                0f, selectedSize(context),
                287L,
                AnimationInterpolators.interpolators[0],
            ),
            ViewAnimators.sizeAnimator(
                this@CircleView,
                selectedSize(context), deselectedSize(context),
                123L,
                AnimationInterpolators.interpolators[4],
            )
        )
    }

    val shrinkAnimatorSet = AnimatorSet().apply {
        playSequentially(
            ViewAnimators.scaleAnimator(
                this@CircleView,
                1f, 0f,
                123L,
                AnimationInterpolators.interpolators[1],
            )
        )
    }

    /**
     * Mirrors the select bounce: 123 ms up to selectedSize, then 287 ms down to 0, 410 ms in all,
     * so the 123 ms scale shrink ends well before the size reaches 0.
     */
    val deselectBounceAnimatorSet = AnimatorSet().apply {
        playSequentially(
            ViewAnimators.sizeAnimator(
                this@CircleView,
                deselectedSize(context), selectedSize(context),
                123L,
                AnimationInterpolators.interpolators[4],
            ),
            ViewAnimators.sizeAnimator(
                this@CircleView,
                selectedSize(context), 0f,
                287L,
                AnimationInterpolators.interpolators[0],
            )
        )
    }
}
