// Library-internal kinds of the merged class AnimatorUpdateAction, moved out of AnimatorUpdateAction.kt verbatim,
// in their original order: a drawable's redraw while its marquee runs (0), Material AppBarLayout's
// lift-on-scroll drawables (2), and the fluid bottom navigation's icon and rectangle scaling (3, 4)
// and an anchor's parent redraw (else). No caller in the tree constructs these kinds (the only
// builder, BottomNavigationBubbleAbove, builds kind 1). Kept out of the build (excluded-sources.txt);
// each block says which lines of the first commit it held.
package ui

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.core6.TaggedHandler
import com.google.android.material.appbar.AppBarLayout
import com.torlarel.bubbleactivebottomnavigation.view.RectangleView
import compat.AutoDismiss
import errors.IteratorErrors
import shapes.AnimatedShapeDrawable

// AnimatorUpdateAction.kt, first-commit lines 34-42:
            0 -> {
                val drawable: Drawable = target as VisibilityDrawable
                val marquee = argument as LuxuryMarquee
                // Redraws only while the marquee is active, its mode is non-zero and the drawable
                // is visible, so hidden or idle drawables cost no frame work.
                if (marquee.isActive(true) && marquee.mode != 0 && drawable.isVisible) {
                    drawable.invalidateSelf()
                }
            }

// AnimatorUpdateAction.kt, first-commit lines 121-162:
            2 -> {
                val appBar = target as AppBarLayout
                val stateList = argument as AnimatedShapeDrawable
                val progress = animation.animatedValue as Float
                // The argument drawable always gets the progress; K0 gets the same value only when
                // it is also an AnimatedShapeDrawable.
                stateList.setProgress(progress)
                val fg = appBar.K0
                if (fg is AnimatedShapeDrawable) {
                    fg.setProgress(progress)
                }
                // Any entry in these listener lists is unexpected here and fails.
                val listeners = appBar.Q.iterator()
                if (listeners.hasNext()) {
                    throw IteratorErrors.classCastOfNext(listeners)
                }
                val otherListeners = appBar.V.iterator()
                if (otherListeners.hasNext()) {
                    throw IteratorErrors.classCastOfNext(otherListeners)
                }
            }
            3 -> {
                val imageView = target as androidx.appcompat.widget.AppCompatImageView
                val animator = argument as ValueAnimator
                // Both axes read the same animated value, so the scaling stays uniform; it comes
                // from the argument animator, not the one passed in.
                imageView.scaleX = animator.animatedValue as Float
                imageView.scaleY = animator.animatedValue as Float
            }
            4 -> {
                val rect = target as RectangleView
                val animator = argument as ValueAnimator
                // Only Y is scaled; scaleX keeps its current value.
                rect.scaleY = animator.animatedValue as Float
            }
            else -> {
                // Every kind other than 0 to 4 lands here. It throws if the anchor has no parent
                // or its parent is not a View.
                val taggedHandler = target as TaggedHandler
                val autoDismiss = taggedHandler.target as AutoDismiss
                (autoDismiss.anchor.parent as View).invalidate()
            }
