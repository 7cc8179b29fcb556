package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

/**
 * Click handler that runs dismissOverlay and then also hides overlayView by setting it to GONE.
 */
class BasketActivity$3 implements View.OnClickListener
{
    final BasketActivity this$0;

    BasketActivity$3(BasketActivity basketActivity) {
        this$0 = basketActivity;
    }
    
    public void onClick(final View view) {
        this$0.dismissOverlay();
        this$0.overlayView.setVisibility(View.GONE);
    }
}
