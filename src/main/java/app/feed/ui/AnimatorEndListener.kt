/*
 * Fades the holder's right container back to fully transparent once the animation it listens to
 * has ended.
 */
package app.feed.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class AnimatorEndListener(holder: ClubHolder): AnimatorListenerAdapter() {
    val holder = holder
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        holder.binding.rightContainer.animate().alpha(0.0f)
    }
}
