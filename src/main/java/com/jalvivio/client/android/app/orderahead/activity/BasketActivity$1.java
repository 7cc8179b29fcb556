package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Layout listener for the basket screen. After every global layout pass it sets scrollShadow to
 * GONE while scrollView's scrollY is zero or less, and to VISIBLE otherwise, so the shadow is
 * rechecked on each relayout.
 */
class BasketActivity$1
implements ViewTreeObserver.OnGlobalLayoutListener
{
    final BasketActivity this$0;

    BasketActivity$1(BasketActivity basketActivity) {
        this$0 = basketActivity;
    }
    
    // Shows the scroll shadow only once the list has been scrolled down.
    public void onGlobalLayout() {
        this$0.scrollView.getChildAt(this$0.scrollView.getChildCount() - 1);
        if (this$0.scrollView.getScrollY() <= 0) {
            this$0.scrollShadow.setVisibility(View.GONE);
        }
        else {
            this$0.scrollShadow.setVisibility(View.VISIBLE);
        }
    }
}
