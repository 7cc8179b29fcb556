package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that closes the captured dialog and then calls BasketActivity.access$2900 with the
 * activity and the captured from string, so the dialog is already dismissed when that call runs.
 */
class BasketActivity$10 implements View.OnClickListener
{
    final BasketActivity this$0;
    final Dialog val$confdia;
    final String val$from;

    BasketActivity$10(BasketActivity basketActivity, Dialog val$confdia, String val$from) {
        this$0 = basketActivity;
        this.val$confdia = val$confdia;
        this.val$from = val$from;
    }
    
    public void onClick(final View view) {
        this.val$confdia.dismiss();
        BasketActivity.access$2900(this$0, this.val$from);
    }
}
