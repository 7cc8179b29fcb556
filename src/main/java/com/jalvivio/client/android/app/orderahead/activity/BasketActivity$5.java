package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

/**
 * Click handler that dismisses the overlay, hides overlayView, and only then calls
 * BasketActivity.access$3900 with the captured list position.
 */
class BasketActivity$5 implements View.OnClickListener
{
    final BasketActivity this$0;
    final int val$pos;

    BasketActivity$5(BasketActivity basketActivity, int val$pos) {
        this$0 = basketActivity;
        this.val$pos = val$pos;
    }
    
    public void onClick(final View view) {
        this$0.dismissOverlay();
        this$0.overlayView.setVisibility(View.GONE);
        BasketActivity.access$3900(this$0, this.val$pos);
    }
}
