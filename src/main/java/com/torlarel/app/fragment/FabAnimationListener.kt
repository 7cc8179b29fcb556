/*
 * Listens to an animation on the redeem screen. When the animation starts it shows the code
 * container. When it ends, and only if the fragment is still attached, it writes to the shared
 * float ref the coupon container's bottom edge minus 96 dp. For example, y 200 plus height 400,
 * minus 192 px at density 2, gives 408.
 */
package com.torlarel.app.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.util.DimensionUtils
import kotlin.jvm.internal.Ref

class FabAnimationListener(
    private val fragment: RedeemFragment,
    private val yOffset: Ref.FloatRef
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
        // The isAdded check guards requireContext, which throws once the fragment is detached.
        if (fragment.isAdded) {
            val anchorView = fragment.binding.couponContainer
            if (anchorView != null) {
                yOffset.element = anchorView.y + anchorView.getHeight() - DimensionUtils.dpToPx(fragment.requireContext(), 96)
            }
        }
    }

    override fun onAnimationStart(animation: Animator) {
        fragment.binding.codeContainer.setVisibility(View.VISIBLE)
    }
}
