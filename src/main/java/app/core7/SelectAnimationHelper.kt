/*
 * Starts the select animators of the listener's four options together in one AnimatorSet, so all
 * four play at once.
 */
package app.core7

import android.animation.AnimatorSet
import app.select.ActionClickListener

fun ActionClickListener.playSelectAnimations() {
    AnimatorSet().apply {
        playTogether(
            firstOption.getSelectAnimator(),
            secondOption.getSelectAnimator(),
            thirdOption.getSelectAnimator(),
            fourthOption.getSelectAnimator()
        )
        start()
    }
}
