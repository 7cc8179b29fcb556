/*
 * Click listener that closes the specific Dialog given to its constructor, independent of the
 * activity's dialog field.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

class CustomOrderLocationActivity$4 implements View.OnClickListener {
    final CustomOrderLocationActivity this$0;
    final Dialog val$dialog;

    CustomOrderLocationActivity$4(final CustomOrderLocationActivity this$0, final Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }
    
    public void onClick(final View v) {
        this.val$dialog.dismiss();
    }
}
