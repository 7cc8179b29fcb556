/*
 * Draws a pill-shaped indicator with a white ring behind the selected item of a bottom navigation
 * bar, and animates it toward each newly selected item. The view registers itself with the
 * superclass as the item-selected listener and forwards each selection to an outside listener,
 * which can veto it. An accepted selection starts an AnimatorSet of two animators, and their
 * update listeners receive this view and the target item. indicatorRect is only read in this
 * class: its center and width seed each animation, and its bounds are drawn.
 */
package com.torlarel.app.customView

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import ui.AnimatorUpdateAction
import com.jalvivio.client.android.app.gpm.R
import app.concurrent.DispatchRunnable
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener
import app.ui.support.BubbleAnchorAnimatorListener
import kotlin.math.abs
import androidx.core.view.OneShotPreDrawListener

/**
 * A bottom navigation bar that draws a round indicator behind the selected item
 * and animates it to the newly selected item.
 */
@SuppressLint("Range")
class BottomNavigationBubbleAbove(
    context: Context, attrs: AttributeSet?
) : BottomNavigationViewCustom(context, attrs), OnItemSelectedListener {

    /**
     * Holds the outside listener; setOnItemSelectedListener stores it here because the superclass
     * slot holds this view.
     */
    var itemSelectedListener: OnItemSelectedListener? = null
    val indicatorRect = RectF()

    val indicatorPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply { color = context.getColor(R.color.RT_PRIMARY) }

    val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 5f
    }

    /**
     * Replaced on each animateToItem call and kept so that the next call, or detaching, can stop
     * the running animation.
     */
    var animatorSet: AnimatorSet = AnimatorSet()

    init {
        // Resolved but not used.
        resources.getDimension(R.dimen.padding_5dp)
    }

    val radius = resources.getDimension(R.dimen.radius_2dp)
    val padding = resources.getDimension(R.dimen.padding_10dp)



    init {
        // Must call super, because the override below would store this view in
        // itemSelectedListener and make onNavigationItemSelected call itself without end.
        super.setOnItemSelectedListener(this)
        // Color int 0 is fully transparent, so only the drawn indicator and the items show.
        setBackgroundColor(0)
    }

    val spacing = resources.getDimension(R.dimen.padding_10dp)
    val bubbleHeight = spacing + spacing / 2
    val neckWidth = spacing / 6
    val bubbleWidth = spacing + spacing / 2
    val neckHeight = spacing / 4
    val arcRadius = spacing * 3
    val pointTopLeft = PointF()
    val pointTopRight = PointF()
    val pointLeft = PointF()
    val pointRight = PointF()
    val pointCenterLeft = PointF()
    val pointCenterRight = PointF()
    val pointBottomLeft = PointF()
    val pointBottomRight = PointF()

    val bubblePath = Path()
    val bubblePaint = Paint().apply {
        style = Paint.Style.FILL_AND_STROKE
        color = Color.WHITE
    }

    fun setIndicatorColor(@ColorInt color: Int) {
        indicatorPaint.color = color
    }

    fun animateToItem(@IdRes ItemId: Int, animate: Boolean) {
        // Before layout the item views have no positions to animate toward, so the call does
        // nothing.
        if (!isLaidOut) return

        // Stops an animation still in flight and drops its listeners so that it no longer updates
        // this view.
        animatorSet.cancel()
        animatorSet.removeAllListeners()

        val target = findViewById<View>(ItemId) ?: return
        val currentCenter = indicatorRect.centerX()

        // Scale runs from the indicator's current width divided by padding, up to 2 and back to 1.
        // For example, a 40 px wide indicator with 20 px padding starts at 2.
        val circleScaleAnimator = ValueAnimator.ofFloat(indicatorRect.width() / padding, 2f, 1f)
        circleScaleAnimator.addUpdateListener(
            BubbleAnchorAnimatorListener(
                this,
                currentCenter,
                target
            )
        )

        circleScaleAnimator.interpolator = LinearOutSlowInInterpolator()
        // Duration grows with travel: 540 px between centers on a 1080 px bar gives fraction 0.5
        // and 450 ms. A distance of the full width or more caps at 600 ms, and animate false gives
        // 0.
        circleScaleAnimator.duration = if (animate) {
            val distance = abs(currentCenter - (target.left + target.width / 2f))
            val distanceFraction: Float = (distance / width.toFloat()).coerceIn(0f, 1f)
            (300 + 300 * distanceFraction).toLong()
        } else {
            0
        }

        val xTransition = currentCenter - target.width / 2

        // Runs from xTransition to the target's left edge, playing together with the scale
        // animator under the same timing rule.
        val animator = ValueAnimator.ofFloat(xTransition, target.left.toFloat()).apply {
            addUpdateListener(AnimatorUpdateAction(1, this@BottomNavigationBubbleAbove, target))
            interpolator = LinearOutSlowInInterpolator()
            val distance = abs(currentCenter - (target.left + target.width / 2f))
            val distanceFraction = (distance / width.toFloat()).coerceIn(0f, 1f)
            duration = if (animate) {
                (300 + 300 * distanceFraction).toLong()
            } else {
                0
            }
        }

        animatorSet = AnimatorSet()
        animatorSet.playTogether(circleScaleAnimator, animator)
        animatorSet.start()
    }

    override fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        itemSelectedListener = listener
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // No outside listener counts as acceptance; a false return leaves the indicator where it
        // is.
        val callbackReturn = itemSelectedListener?.onNavigationItemSelected(item) ?: true
        if (!callbackReturn) {
            return false
        }
        animateToItem(item.itemId, true)
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (isLaidOut) {
            indicatorRect.run {
                // Half the height rounds the ends fully, and the white ring uses the same radius
                // around the rect's center.
                val cornerRadius = height() / 2f
                canvas.drawRoundRect(this, cornerRadius, cornerRadius, indicatorPaint)
                canvas.drawCircle(centerX(), centerY(), cornerRadius, strokePaint)
            }
        }
        // The indicator is drawn before the children so that it sits behind the item icons and
        // labels.
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs DispatchRunnable once just before the next draw, when layout has placed the items.
        OneShotPreDrawListener.add(this, DispatchRunnable(7, this, this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // end() jumps the animators to their final values instead of cancelling them. The
        // listeners are then removed so nothing updates this view after detach.
        animatorSet.end()
        animatorSet.removeAllListeners()
    }

    override fun onDraw(canvas: Canvas) {
        // View.draw calls onDraw before dispatchDraw, so bubblePath is painted beneath the
        // indicator and the items.
        super.onDraw(canvas)
        canvas.run {
            drawPath(bubblePath, bubblePaint)
        }
    }
}
