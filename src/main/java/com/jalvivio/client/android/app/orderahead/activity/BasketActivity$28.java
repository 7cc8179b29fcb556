package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Activity;
import android.view.View;

import internal.ConfirmCallback;

/**
 * Click handler that calls onConfirm on the captured activity and then dismisses basketDialog. The
 * activity must implement ConfirmCallback, or the cast throws ClassCastException before the dialog
 * closes.
 */
class BasketActivity$28 implements View.OnClickListener
{
    final BasketActivity this$0;
    final Activity val$activitya;

    BasketActivity$28(BasketActivity basketActivity, Activity val$activitya) {
        this$0 = basketActivity;
        this.val$activitya = val$activitya;
    }
    
    public void onClick(final View view) {
        ((ConfirmCallback)this.val$activitya).onConfirm();
        this$0.basketDialog.dismiss();
    }
}
