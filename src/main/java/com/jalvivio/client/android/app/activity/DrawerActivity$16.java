/*
 * Dialog button listener that acts only on the okButton id. It closes the drawers, dismisses the
 * dialog and sets DrawerActivity.dialogResult to 1; any other button changes nothing.
 */
package com.jalvivio.client.android.app.activity;

import android.app.Dialog;

import com.jalvivio.client.android.app.R;

import common.DialogButtonListener;

class DrawerActivity$16 implements DialogButtonListener {

   final DrawerActivity this$0;


   DrawerActivity$16(DrawerActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onButtonClick(int buttonId, Dialog dialog, String text) {
      if(buttonId == R.id.okButton) {
         this.this$0.drawerLayout.closeDrawers();
         dialog.dismiss();
         // dialogResult is static, so the value outlives this activity instance.
         DrawerActivity.dialogResult = 1;
      }

   }
}
