/*
 * Swipe-to-refresh container that stops intercepting a gesture once the finger has moved sideways
 * more than the touch slop, so horizontal drags reach the child views instead of starting a
 * refresh. The distance is measured from the X of the last ACTION_DOWN.
 */
package com.jalvivio.client.android.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RestrictedSwipeRefreshLayout extends SwipeRefreshLayout {
    public RestrictedSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // Record the X value of the last ACTION_DOWN event
    // so that we can know the later MotionEvent is horizontal or vertical scroll.

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                initialX = MotionEvent.obtain(event).getX();
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(event.getX() - initialX);
                // isDragging keeps the gesture released even if the finger drifts back within the
                // slop, until the next ACTION_DOWN clears it.
                if (isDragging || xDiff > touchSlop) {
                    isDragging = true;
                    return false;
                }
        }
        // Down events and moves still within the slop fall through to the default handling.
        return super.onInterceptTouchEvent(event);
    }

    private float initialX;
    private boolean isDragging;
    private int touchSlop;
}
