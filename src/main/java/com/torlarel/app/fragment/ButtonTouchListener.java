package com.torlarel.app.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.feed.ui.CarouselHolder;
import app.feed.ui.WebViewHolder;
import gestures.TouchGate;

/**
 * One listener class serves several targets, and the action picks both the behaviour and the
 * target's type. The target must match its action or the cast fails. Every branch returns false,
 * so the view still handles the event.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    public final int action;
    public final Object target;

    public ButtonTouchListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.action) {
            case 0:
                RedeemListFragment redeemListFragment = (RedeemListFragment) this.target;
                // Pull-to-refresh is disabled on every touch event and re-enabled only on
                // ACTION_UP (1).
                redeemListFragment.refreshLayout.setEnabled(false);
                if (motionEvent.getAction() == 1) {
                    redeemListFragment.refreshLayout.setEnabled(true);
                }
                return false;
            case 1:
                TouchGate touchGate = (TouchGate) this.target;
                if (motionEvent.getAction() == 1) {
                    // A gap outside 0–300 ms since the last tap clears armed before onTap runs.
                    // For example, 450 ms clears it, while 120 ms leaves it set from the previous
                    // tap. A negative gap means the stored time is ahead of the clock.
                    long uptimeMillis = SystemClock.uptimeMillis() - touchGate.lastTouchTime;
                    if (uptimeMillis < 0 || uptimeMillis > 300) {
                        touchGate.armed = false;
                    }
                    touchGate.onTap();
                    touchGate.armed = true;
                    touchGate.lastTouchTime = SystemClock.uptimeMillis();
                }
                return false;
            case 2:
                View root = ((CarouselHolder) this.target).itemView;
                // The carousel lets its parent intercept touches again. The web-view holder (the
                // default case) stops the parent intercepting, so the page gets the gestures.
                root.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            default:
                View root2 = ((WebViewHolder) this.target).itemView;
                root2.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
        }
    }
}
