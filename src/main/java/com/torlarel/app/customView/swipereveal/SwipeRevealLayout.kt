/*
 * Lets a row's main view be dragged left to uncover the first child pinned at the row's right
 * edge, then settle fully open or closed. Touch events go to a ViewDragHelper, whose callback
 * limits the drag, chooses open or close on release and reports settle results through setState.
 * open and close either start a settle that computeScroll advances frame by frame, or jump the
 * view at once. onLayout keeps the main view's current offset, so a relayout mid-drag or while
 * open does not snap the row shut.
 */
package com.torlarel.app.customView.swipereveal

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.customview.widget.ViewDragHelper

/**
 * A row that slides its main view (the last child) sideways to reveal the view behind it (the
 * first child), which lies at the row's end. Drag states: 0 closed, 1 closing, 2 open, 3 opening,
 * 4 dragging.
 */
class SwipeRevealLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    fun interface DragStateChangeListener {
        fun onDragStateChanged(state: Int)
    }

    /** How many layout passes have run; rows check it to force their first layout. */
    var layoutCount = 0

    /** Set while a drag is being cancelled, so the settle does not report a state change. */
    var aborted = false

    /**
     * Changed only through setState, which tells the listener only when the value actually
     * changes.
     */
    private var state = STATE_CLOSE
    private var lockDrag = false
    private var swipeEnabled = true
    private var listener: DragStateChangeListener? = null

    private val mainView: View? get() = if (childCount > 0) getChildAt(childCount - 1) else null
    private val secondaryView: View? get() = if (childCount > 1) getChildAt(0) else null
    /**
     * Negative width of the hidden view, e.g. -200 for a 200 px view; the main view's left edge
     * stays between this and 0.
     */
    private val openLeft: Int get() = -(secondaryView?.measuredWidth ?: 0)

    val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            aborted = false
            // Only the main view can be grabbed, and only while dragging is unlocked and swiping
            // is enabled; each new grab clears aborted.
            return !lockDrag && swipeEnabled && child === mainView
        }

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(openLeft, 0)

        override fun getViewHorizontalDragRange(child: View): Int = -openLeft

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Any leftward fling opens and any rightward fling closes; with no velocity the
            // position decides, e.g. for openLeft -200 a release at -150 is past -100 and opens,
            // while -100 itself closes.
            val open = xvel < 0 || (xvel == 0f && releasedChild.left < openLeft / 2)
            if (open) open(true) else close(true)
        }

        override fun onViewDragStateChanged(dragState: Int) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) setState(STATE_DRAGGING)
            else if (dragState == ViewDragHelper.STATE_IDLE && !aborted) {
                // Once settling ends, the final position decides the state, so a settle toward
                // either side reports OPEN or CLOSE.
                setState(if (mainView?.left == 0) STATE_CLOSE else STATE_OPEN)
            }
        }
    })

    fun setDragStateChangeListener(listener: DragStateChangeListener?) {
        this.listener = listener
    }

    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    fun isOpened(): Boolean = state == STATE_OPEN

    fun open(animation: Boolean) {
        moveTo(openLeft, animation, STATE_OPENING, STATE_OPEN)
    }

    fun close(animation: Boolean) {
        moveTo(0, animation, STATE_CLOSING, STATE_CLOSE)
    }

    private fun moveTo(left: Int, animation: Boolean, moving: Int, done: Int) {
        val main = mainView ?: return
        // smoothSlideViewTo returns false when no movement is needed, so the else branch also
        // covers a view already in place.
        if (animation && dragHelper.smoothSlideViewTo(main, left, main.top)) {
            setState(moving)
            // Starts the redraws that make computeScroll run and advance the settle.
            postInvalidateOnAnimation()
        } else {
            dragHelper.abort()
            // Jumps straight to the target by moving the view by the remaining distance.
            main.offsetLeftAndRight(left - main.left)
            setState(done)
        }
    }

    private fun setState(newState: Int) {
        if (state != newState) {
            state = newState
            listener?.onDragStateChanged(newState)
        }
    }

    override fun computeScroll() {
        // Keeps requesting frames until the helper reports the settle finished.
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Claims every event so the helper keeps getting the rest of the gesture.
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            width = maxOf(width, child.measuredWidth)
            height = maxOf(height, child.measuredHeight)
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        // While open, the offset is recomputed from the hidden view's current width; otherwise the
        // main view keeps its present left, or 0 before its first layout.
        val offset = if (state == STATE_OPEN) openLeft else mainView?.left ?: 0
        secondaryView?.let { it.layout(width - it.measuredWidth, 0, width, it.measuredHeight) }
        // The main view always spans the full row width, covering the hidden view when its offset
        // is 0.
        mainView?.let { it.layout(offset, 0, offset + width, it.measuredHeight) }
        layoutCount++
    }

    companion object {
        const val STATE_CLOSE = 0
        const val STATE_CLOSING = 1
        const val STATE_OPEN = 2
        const val STATE_OPENING = 3
        const val STATE_DRAGGING = 4
    }
}
