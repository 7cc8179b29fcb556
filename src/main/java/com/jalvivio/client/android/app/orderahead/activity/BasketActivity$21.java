package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Handles a click by dismissing the captured dialog and nothing else; no preferences, intents or
 * basket fields are touched on this path.
 */
class BasketActivity$21 implements View.OnClickListener
{
    final BasketActivity this$0;
    final Dialog val$confdialog1;

    BasketActivity$21(BasketActivity basketActivity, Dialog val$confdialog1) {
        this$0 = basketActivity;
        this.val$confdialog1 = val$confdialog1;
    }
    
    public void onClick(final View view) {
        this.val$confdialog1.dismiss();
    }
}
