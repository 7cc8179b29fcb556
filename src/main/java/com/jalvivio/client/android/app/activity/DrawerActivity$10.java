/*
 * Click handler that dismisses the activity's promptDialog and stores dialog_Shown as true in the
 * private PREFERENCE preferences file.
 */
package com.jalvivio.client.android.app.activity;

import android.view.View;

class DrawerActivity$10 implements android.view.View.OnClickListener {

   final DrawerActivity this$0;


   DrawerActivity$10(DrawerActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onClick(View view) {
      this.this$0.promptDialog.dismiss();
      // apply writes asynchronously, so the flag may not be on disk yet when onClick returns.
      this.this$0.getSharedPreferences("PREFERENCE", 0).edit().putBoolean("dialog_Shown", true).apply();
   }
}
