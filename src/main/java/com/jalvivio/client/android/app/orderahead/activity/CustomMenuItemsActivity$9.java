/*
 * Click listener that dismisses the particular Dialog captured when it was built. This differs
 * from handlers that read the activity's current dialog field at click time.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

class CustomMenuItemsActivity$9 implements View.OnClickListener {
    final CustomMenuItemsActivity this$0;
    final Dialog val$dialog;

    CustomMenuItemsActivity$9(final CustomMenuItemsActivity this$0, final Dialog val$dialog) {
        this.this$0 = this$0;
        this.val$dialog = val$dialog;
    }
    
    public void onClick(final View v) {
        this.val$dialog.dismiss();
    }
}
