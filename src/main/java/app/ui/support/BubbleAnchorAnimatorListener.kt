/*
 * Slides and resizes a bubble's indicator rectangle on each animation tick: its center moves from
 * startX toward the anchor's horizontal center, its width scales with the animated value, and then
 * the bubble redraws.
 */
package app.ui.support

import android.animation.ValueAnimator
import android.view.View
import com.torlarel.app.customView.BottomNavigationBubbleAbove

class BubbleAnchorAnimatorListener(
    val bubble: BottomNavigationBubbleAbove,
    val startX: Float,
    val anchor: View
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress = animator.animatedFraction
        val targetX = anchor.left + anchor.width / 2f
        // Linear blend of the two positions: a fraction of 0.25 with startX 0 and a target of 100
        // gives 25.
        val animatedCenterX = progress * targetX + (1 - progress) * startX
        val animatedScale = animator.animatedValue as Float
        val halfWidth = animatedScale * bubble.padding / 2f
        bubble.indicatorRect.set(
            animatedCenterX - halfWidth,
            bubble.radius + 0,
            animatedCenterX + halfWidth,
            bubble.radius + bubble.padding
        )
        bubble.invalidate()
    }
}
