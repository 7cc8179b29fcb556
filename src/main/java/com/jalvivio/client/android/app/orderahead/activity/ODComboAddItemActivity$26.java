/*
 * Runnable that reveals the activity's shared description view and picks how to fill it: text over
 * three lines is collapsed behind a "More.." expander, shorter text is set from the captured
 * string.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

class ODComboAddItemActivity$26 implements Runnable {
   final ODComboAddItemActivity this$0;
   final String val$text;

   ODComboAddItemActivity$26(ODComboAddItemActivity activity, String text) {
      this.this$0 = activity;
      this.val$text = text;
   }

   @Override
   public void run() {
      // getLineCount returns 0 before the view has a layout, so this check only gives a real count
      // once the view has been laid out.
      if (ODComboAddItemActivity.descriptionView.getLineCount() > 3) {
         ODComboAddItemActivity.descriptionView.setVisibility(View.VISIBLE);
         ODComboAddItemActivity.makeTextViewResizable(this.this$0, ODComboAddItemActivity.descriptionView, 3, "More..", true);
      } else {
         ODComboAddItemActivity.descriptionView.setVisibility(View.VISIBLE);
         // In the short case the view's text is replaced by the captured val$text.
         ODComboAddItemActivity.descriptionView.setText(this.val$text);
      }

   }
}
