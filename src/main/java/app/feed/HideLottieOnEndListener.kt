/*
 * Animator listener that hides the owning fragment's full-screen Lottie view once its animation
 * ends.
 */
package app.feed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.airbnb.lottie.LottieAnimationView

class HideLottieOnEndListener(private val owner: DiscountListFragment) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animation: Animator) {
    super.onAnimationEnd(animation)
    (owner.binding.fullScreenAnimation as LottieAnimationView).visibility = View.GONE
  }
}
