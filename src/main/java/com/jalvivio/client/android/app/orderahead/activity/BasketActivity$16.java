package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the captured dialog when clicked and does nothing more, so the basket screen keeps
 * whatever state it had.
 */
class BasketActivity$16 implements View.OnClickListener
{
    final BasketActivity this$0;
    final Dialog val$confdialog;

    BasketActivity$16(BasketActivity basketActivity, Dialog val$confdialog) {
        this$0 = basketActivity;
        this.val$confdialog = val$confdialog;
    }
    
    public void onClick(final View view) {
        this.val$confdialog.dismiss();
    }
}
