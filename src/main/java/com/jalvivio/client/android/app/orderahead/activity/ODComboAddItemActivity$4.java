/*
 * Runnable that reveals the shared description view; text over three lines gets a "More.."
 * expander, otherwise the view is filled with text taken from the activity through access$2700.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;

class ODComboAddItemActivity$4 implements Runnable {
   final ODComboAddItemActivity this$0;

   ODComboAddItemActivity$4(ODComboAddItemActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void run() {
      // getLineCount returns 0 until the view has a layout, so before layout this always takes the
      // else branch.
      if (ODComboAddItemActivity.descriptionView.getLineCount() > 3) {
         ODComboAddItemActivity.descriptionView.setVisibility(View.VISIBLE);
         ODComboAddItemActivity.makeTextViewResizable(this.this$0, ODComboAddItemActivity.descriptionView, 3, "More..", true);
      } else {
         ODComboAddItemActivity.descriptionView.setVisibility(View.VISIBLE);
         ODComboAddItemActivity.descriptionView.setText(ODComboAddItemActivity.access$2700(this.this$0));
      }

   }
}
