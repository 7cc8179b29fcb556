package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the captured dialog on click and returns; it triggers no follow-up call on the
 * activity.
 */
class BasketActivity$6 implements View.OnClickListener
{
    final BasketActivity this$0;
    final Dialog val$confir;

    BasketActivity$6(BasketActivity basketActivity, Dialog val$confir) {
        this$0 = basketActivity;
        this.val$confir = val$confir;
    }
    
    public void onClick(final View view) {
        this.val$confir.dismiss();
    }
}
