package app.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.torlarel.app.fragment.OfferDetailsFragment

/** [kind] 1: the offer details' full-screen clip animation is hidden once it has played. */
class AnimatorCallback(private val target: Any, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind == 1) (target as OfferDetailsFragment).binding?.let { (it.actionElement as View).visibility = View.GONE }
    }
}
