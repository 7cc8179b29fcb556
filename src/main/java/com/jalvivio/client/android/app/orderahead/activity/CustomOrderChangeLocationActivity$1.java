/*
 * Click listener bound to one Dialog instance at construction, so clicking always dismisses that
 * dialog, even if the activity has since opened another.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

class CustomOrderChangeLocationActivity$1 implements View.OnClickListener {
    final CustomOrderChangeLocationActivity this$0;
    final Dialog val$dialog;

    CustomOrderChangeLocationActivity$1(final CustomOrderChangeLocationActivity this$0, final Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }
    
    public void onClick(final View v) {
        this.val$dialog.dismiss();
    }
}
