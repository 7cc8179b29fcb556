/*
 * Animates a bottom navigation view's indicator on each tick: the center slides from startX to the
 * anchor's horizontal center, the width scales with the animated value, and the view redraws.
 */
package app.ui.support

import android.animation.ValueAnimator
import android.view.View
import com.torlarel.app.customView.BottomNavigationViewWithIndicator

class IndicatorAnimatorListener(
    val navView: BottomNavigationViewWithIndicator,
    val startX: Float,
    val anchor: View,
    val topOffset: Float,
    val bottomOffset: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress = animator.animatedFraction
        val targetX = anchor.left + anchor.width / 2f
        val animatedCenterX = progress * targetX + (1 - progress) * startX
        val animatedScale = animator.animatedValue as Float
        // The full width is animatedScale × iconBackground × labelScale, so 1 × 48 × 1.5 gives 72,
        // or 36 on each side of the center.
        val halfWidth = animatedScale * navView.iconBackground * navView.labelScale / 2f
        navView.indicatorRect.set(
            animatedCenterX - halfWidth,
            navView.height - topOffset - navView.iconBackground,
            animatedCenterX + halfWidth,
            navView.height - bottomOffset
        )
        navView.invalidate()
    }
}
