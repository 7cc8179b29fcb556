/*
 * Click listener tied to one dialog: any click on the view it is attached to dismisses that
 * dialog.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.view.View;

class ODComboAddItemActivity$22 implements View.OnClickListener {
   final ODComboAddItemActivity this$0;
   /**
    * The dialog is captured at construction, so this listener only ever closes that one instance.
    */
   final Dialog val$dialog;

   ODComboAddItemActivity$22(ODComboAddItemActivity activity, Dialog dialog) {
      this.this$0 = activity;
      this.val$dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.val$dialog.dismiss();
   }
}
