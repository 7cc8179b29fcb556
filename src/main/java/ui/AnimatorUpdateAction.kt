/*
 * Redraws a bar background with a bubble-shaped dip that follows an animated horizontal offset. On
 * each frame, kind 1 places the dip's anchor points relative to the item view given as argument.
 * It then rebuilds bubblePath from those points and invalidates the view, so the next draw uses
 * the new path. The points and the path are fields of the target view and are overwritten in place
 * on every frame.
 */
package ui

import android.animation.ValueAnimator
import android.view.View
import com.torlarel.app.customView.BottomNavigationBubbleAbove

/**
 * Consolidated AnimatorUpdateListener implementations, selected by [kind]:
 *
 * - 0: invalidates a drawable while its owner is active and the drawable is visible
 * - 1: rebuilds the bubble path of a [BottomNavigationBubbleAbove]
 * - 2: forwards the animated value to an [AppBarLayout]'s drawables
 * - 3: scales an [AppCompatImageView] on both axes
 * - 4: scales a [RectangleView] vertically
 * - else: invalidates the parent of a view
 */
class AnimatorUpdateAction(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val argument: Any) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            1 -> {
                val view = target as BottomNavigationBubbleAbove
                val item = argument as View
                // animatedValue must be a Float, so this needs a float animator; an int animator
                // throws ClassCastException here.
                val state = animation.animatedValue as Float
                // toInt truncates toward zero: 30.7 gives 30 and -30.7 gives -30, so the dip moves
                // in whole pixels.
                val shiftX = state.toInt()
                // Integer division: an item width of 121 with a shift of 30 gives 60 + 30 = 90.
                val centerX = item.width / 2 + shiftX
                val arcRadius = view.arcRadius
                val neckWidth = view.neckWidth
                val bubbleHeight = view.bubbleHeight
                val curveOffset = view.bubbleWidth
                view.pointTopLeft.apply {
                    x = centerX - arcRadius
                    y = 0f
                }
                view.pointTopRight.apply {
                    // Float division here, so width 121 with shift 30 gives 90.5, half a pixel
                    // right of centerX. y is spacing * 5/3, e.g. 20 for spacing 12.
                    x = item.width / 2f + shiftX
                    y = view.spacing + view.spacing / 1.5f
                }
                view.pointLeft.apply {
                    x = view.pointTopLeft.x + bubbleHeight
                    y = view.neckWidth
                }
                view.pointRight.apply {
                    x = view.pointTopRight.x - curveOffset
                    y = view.pointTopRight.y - view.neckHeight
                }
                // The second curve mirrors the first from this copy. pointBottomLeft sits
                // curveOffset right of the dip bottom where pointRight sits curveOffset left.
                // pointBottomRight sits bubbleHeight inside pointCenterRight as pointLeft does
                // inside pointTopLeft, both at y = neckWidth.
                view.pointCenterLeft.set(view.pointTopRight.x, view.pointTopRight.y)
                view.pointCenterRight.apply {
                    x = centerX + arcRadius
                    y = 0f
                }
                view.pointBottomLeft.apply {
                    x = view.pointCenterLeft.x + curveOffset
                    y = view.pointCenterLeft.y - view.neckHeight
                }
                view.pointBottomRight.apply {
                    x = view.pointCenterRight.x - bubbleHeight
                    y = neckWidth
                }
                view.bubblePath.apply {
                    // Clears the previous frame's segments; without it every update would append
                    // another outline to the path.
                    reset()
                    moveTo(0f, 0f)
                    // The top edge runs from the left corner to the start of the dip at centerX -
                    // arcRadius.
                    lineTo(view.pointTopLeft.x, view.pointTopLeft.y)
                    // The first curve descends to the bottom of the dip at pointTopRight.
                    cubicTo(
                        view.pointLeft.x,
                        view.pointLeft.y,
                        view.pointRight.x,
                        view.pointRight.y,
                        view.pointTopRight.x,
                        view.pointTopRight.y
                    )
                    // The second curve climbs back to y 0 at centerX + arcRadius, e.g. 130 for
                    // centerX 90 and arcRadius 40.
                    cubicTo(
                        view.pointBottomLeft.x,
                        view.pointBottomLeft.y,
                        view.pointBottomRight.x,
                        view.pointBottomRight.y,
                        view.pointCenterRight.x,
                        view.pointCenterRight.y
                    )
                    // The right edge, bottom and left edge follow, so the closed path fills the
                    // whole view except the dip.
                    lineTo(view.width.toFloat(), 0f)
                    lineTo(view.width.toFloat(), view.height.toFloat())
                    lineTo(0f, view.height.toFloat())
                    close()
                }
                view.invalidate()
            }
            // Kinds 0, 2, 3, 4 and else (library internals that no caller here builds) are in
            // AnimatorUpdateActionLibraryKinds.kt.
        }
    }
}
