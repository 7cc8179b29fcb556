/*
 * Touch listener that sets, by action code, whether a holder's parent may intercept touches. Code
 * 2 allows it for a CarouselHolder's parent; any other code forbids it for a WebViewHolder's
 * parent. Both branches return false, so the touch still goes to the view.
 */
package com.torlarel.app.fragment;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.feed.ui.CarouselHolder;
import app.feed.ui.WebViewHolder;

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
            case 2:
                View root = ((CarouselHolder) this.target).itemView;
                root.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            default:
                // target must be a WebViewHolder for every code except 2, or this cast throws.
                View root2 = ((WebViewHolder) this.target).itemView;
                root2.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
        }
    }
}
