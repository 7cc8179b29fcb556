/*
 * Shows a fixed drawable and moves it with preset animations when its navigation item is selected
 * or deselected. Selecting spins the view one full turn counter-clockwise while lifting it 50 px
 * above its resting height, and deselecting plays the same motions in reverse. The resting height
 * is one tenth of the inherited translation target. The select and deselect sets are built lazily
 * and the same instance is reused on each access, while the slide sets move the view between 100
 * px and the resting height.
 */
package com.torlarel.bubbleactivebottomnavigation.view

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import anim.AnimatorFactory
import com.jalvivio.client.android.app.gpm.R
import interpolator.Interpolators
import navitem.ActionClickListener

/**
 * JvmOverloads produces both the (Context) and the (Context, AttributeSet) constructors, which
 * layout inflation needs; defStyleAttr is always 0.
 */
class TopContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs, 0), ActionClickListener {

    /**
     * Built on the first read of selectAnimator and reused afterwards. Over 223 ms it rotates from
     * 0 to -360 degrees and moves translationY from target to target minus 50, so a target of 48
     * goes from 48 to -2.
     */
    private val selectAnimatorSet by lazy {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                AnimatorFactory.rotationAnimator(this, 0, -360, 223),
            AnimatorFactory.translationAnimator(
                this,
                getTranslationTarget(context),
                (getTranslationTarget(context) - 50),
                223,
                Interpolators.interpolators[1]
            )
        )
        animatorSet
    }

    /**
     * Reverses the select set over 220 ms, from -360 back to 0 degrees and from target minus 50
     * back to target, so a deselect after a select returns the view to its resting pose.
     */
    private val deselectAnimatorSet by lazy {
        val animatorSet = AnimatorSet()
        animatorSet.run {
            playTogether(
                AnimatorFactory.rotationAnimator(this@TopContainerView, -360, 0, 220),
                AnimatorFactory.translationAnimator(
                    this@TopContainerView,
                    (getTranslationTarget(context) - 50),
                    getTranslationTarget(context),
                    220,
                    Interpolators.interpolators[1]
                )
            )
        }
        animatorSet
    }

    private val slideInAnimator: AnimatorSet
    private val slideOutAnimator: AnimatorSet

    companion object {
        const val DEFAULT_FLAGS = 0
    }
    init{
        setImageDrawable(context.getDrawable(R.drawable.top))
        // Matches the start of slideInAnimator and the end of slideOutAnimator, so a slide-in
        // begins from where the view already sits.
        translationY = 100f
        val interpolators = Interpolators.interpolators

        // Built but never started or kept
        AnimatorSet().apply {
            playSequentially(
                AnimatorFactory.scaleAnimator(
                    this@TopContainerView, 1f, 1.25f, 246, interpolators[1]
                ),
                AnimatorFactory.scaleAnimator(
                    this@TopContainerView, 1.25f, 0.85f, 123, interpolators[1]
                ),
                AnimatorFactory.scaleAnimator(
                    this@TopContainerView, 0.85f, 1f, 123, interpolators[1]
                )
            )
            startDelay = 451
        }

        // Moves translationY from 100 to the resting target in 287 ms.
        slideInAnimator = AnimatorSet().apply {
            play(
                AnimatorFactory.translationAnimator(
                    this@TopContainerView,
                    100f,
                    getTranslationTarget(context),
                    287,
                    interpolators[0]
                )
            )
        }

        // Built but never started or kept
        AnimatorSet().playSequentially(
            AnimatorFactory.scaleAnimator(this@TopContainerView, 1f, 0.85f, 123, Interpolators.interpolators[1]),
            AnimatorFactory.scaleAnimator(this@TopContainerView, 0.85f, 1.25f, 123, Interpolators.interpolators[1]),
            AnimatorFactory.scaleAnimator(this@TopContainerView, 1.25f, 1f, 287, Interpolators.interpolators[1])
        )

        // Moves translationY back from the target to 100 in 410 ms, slower than the slide-in.
        slideOutAnimator = AnimatorSet().apply {
            play(
                AnimatorFactory.translationAnimator(
                    this@TopContainerView,
                    getTranslationTarget(context),
                    100f,
                    410,
                    interpolators[0]
                )
            )
        }

    }

    override val deselectAnimator: AnimatorSet
        get() = deselectAnimatorSet
    override val selectAnimator: AnimatorSet
        get() = selectAnimatorSet

    /**
     * The arithmetic is in Float, so an inherited target of 480f gives 48f and nothing is
     * truncated.
     */
    override fun getTranslationTarget(context: Context): Float = super.getTranslationTarget(context) * 1 / 10
}
