/*
 * Click listener that dismisses the Dialog instance captured when it was created, not the one the
 * activity currently holds.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

class CustomOrderLocationActivity$5 implements View.OnClickListener {
    final CustomOrderLocationActivity this$0;
    final Dialog val$dialog;

    CustomOrderLocationActivity$5(final CustomOrderLocationActivity this$0, final Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }
    
    public void onClick(final View v) {
        this.val$dialog.dismiss();
    }
}
