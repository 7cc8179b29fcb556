/*
 * Animator listener for the coupon area. On start it shows codeContainer. On end, if the fragment
 * is still added, it writes couponContainer's bottom edge minus 96dp into the shared FloatRef.
 */
package com.torlarel.app.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import kotlin.jvm.internal.Ref
import app.util.DimensionUtils

class FadeInAnimatorListener(private val fragment: AppInfoFragment, private val ref: Ref.FloatRef) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        super.onAnimationEnd(animation, isReverse)
        if (!fragment.isAdded) {
            return
        }
        val contentView = fragment.binding.couponContainer
        contentView?.let { reference ->
            val childOffset = reference.y
            val innerHeight = reference.height
            // For example, y 200 and height 600, with 96dp converting to 192px, store 608.
            ref.element = (childOffset + innerHeight) - DimensionUtils.dpToPx(
                fragment.requireContext(), 96
            )
        }
    }

    override fun onAnimationStart(animation: Animator) {
        fragment.binding.codeContainer.visibility = View.VISIBLE
    }
}
