/*
 * Draws a rounded-rect indicator behind the selected item of a bottom navigation bar and slides it
 * to each newly selected item. The view installs itself as the superclass's item-selected listener
 * and forwards each selection to an outside listener that can veto it. An accepted selection
 * starts a single ValueAnimator, whose IndicatorAnimatorListener receives the start center, the
 * target view and the vertical bounds. The vertical bounds and the corner radius depend on whether
 * labelVisibilityMode is 1.
 */
package com.torlarel.app.customView

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import com.jalvivio.client.android.app.gpm.R
import app.concurrent.DispatchRunnable
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.google.android.material.navigation.NavigationBarView.OnItemSelectedListener
import app.ui.support.IndicatorAnimatorListener
import kotlin.math.abs
import androidx.core.view.OneShotPreDrawListener

/**
 * A bottom navigation bar that draws a round rect indicator behind the selected item
 * and animates it to the newly selected item.
 */
@SuppressLint("Range")
class BottomNavigationViewWithIndicator(
    context: Context, attrs: AttributeSet?
) : BottomNavigationViewCustom(context, attrs), OnItemSelectedListener {

    /**
     * Outside listener, kept here because init gives the superclass slot to this view.
     */
    var itemSelectedListener: OnItemSelectedListener? = null
    var indicatorAnimator: ValueAnimator? = null
    val indicatorRect = RectF()

    /**
     * Tracked separately so that getIndicatorColor can report it; setIndicatorColor updates it
     * together with a new Paint.
     */
    private var indicatorColor = context.getColor(R.color.RT_PRIMARY)
    var indicatorPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).apply { color = indicatorColor }

    val iconBackground = resources.getDimension(R.dimen.bottom_bar_icon_background)

    /**
     * Computed once at construction, so a later change to labelVisibilityMode does not update it.
     */
    val labelScale =
        if (labelVisibilityMode == 1) 1.55f else 1.45f

    init {
        // Must bypass the override, which would store this view as its own outside listener and
        // make selection handling loop.
        super.setOnItemSelectedListener(this)
    }

    fun setIndicatorColor(@ColorInt color: Int) {
        // The new Paint shows on the next draw; nothing here requests one.
        indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        indicatorColor = color
    }

    fun getIndicatorColor(): Int {
        return indicatorColor
    }

    fun animateToItem(@IdRes itemId: Int, animate: Boolean) {
        if (!isLaidOut) return

        // Cancels any running slide and clears its listeners before starting another.
        indicatorAnimator?.run {
            cancel()
            removeAllUpdateListeners()
            indicatorAnimator = null
        }

        val target = findViewById<View>(itemId) ?: return
        val currentCenter = indicatorRect.centerX()
        // Example: height 160 and iconBackground 64 leave 96. Mode 1 gives top 64 and bottom about
        // 34.9, and other modes give 48 for both.
        val top = (height - iconBackground) / if (labelVisibilityMode == 1) 1.5f else 2f
        val bottom = (height - iconBackground) / if (labelVisibilityMode == 1) 2.75f else 2f
        // The single value makes the animator a progress value ending at 1, which the listener
        // receives.
        indicatorAnimator = ValueAnimator.ofFloat(1f).apply {
            addUpdateListener(IndicatorAnimatorListener(this@BottomNavigationViewWithIndicator, currentCenter, target, top, bottom))
            interpolator = LinearOutSlowInInterpolator()
            val distance = abs(currentCenter - (target.left + target.width / 2f))
            val distanceFraction = (distance / width.toFloat()).coerceIn(0f, 1f)
            // Duration scales with distance: halfway across the bar gives 450 ms, the full width
            // or more gives 600 ms, and animate false gives 0.
            duration = if (animate) {
                (300 + 300 * distanceFraction).toLong()
            } else {
                0
            }
            start()
        }
    }

    override fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        itemSelectedListener = listener
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // A null listener accepts; false keeps the old item and skips the animation.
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
                // Mode 1 uses a smaller radius: height 48 gives 20 instead of the fully rounded
                // 24.
                val cornerRadius = if (labelVisibilityMode == 1) height() / 2.4f else height() / 2f
                canvas.drawRoundRect(this, cornerRadius, cornerRadius, indicatorPaint)
            }
        }
        // The indicator is painted first so that the items draw over it.
        super.dispatchDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs DispatchRunnable once before the next draw, after the items are laid out.
        OneShotPreDrawListener.add(this, DispatchRunnable(8, this, this))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the animation at its final value and drops the listener so it stops touching this
        // view after detach.
        indicatorAnimator?.run {
            end()
            removeAllUpdateListeners()
            indicatorAnimator = null
        }
    }
}
