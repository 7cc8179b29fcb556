/*
 * Click listener that dismisses only the Dialog passed to its constructor, regardless of which
 * dialog the activity holds later.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

class CustomOrderChangeLocationActivity$3 implements View.OnClickListener {
    final CustomOrderChangeLocationActivity this$0;
    final Dialog val$dialog;

    CustomOrderChangeLocationActivity$3(final CustomOrderChangeLocationActivity this$0, final Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }
    
    public void onClick(final View v) {
        this.val$dialog.dismiss();
    }
}
