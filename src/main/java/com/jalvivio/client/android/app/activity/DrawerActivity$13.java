/*
 * Click handler that dismisses promptDialog, then calls openZiplinePdi only when the
 * is_zipline_pdi_enabled resource is true and ziplineHelper reports it available. In every other
 * case it calls continueWithoutPdi.
 */
package com.jalvivio.client.android.app.activity;

import android.view.View;

import com.jalvivio.client.android.app.R;

class DrawerActivity$13 implements android.view.View.OnClickListener {

   final DrawerActivity this$0;


   DrawerActivity$13(DrawerActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onClick(View view) {
      this.this$0.promptDialog.dismiss();
      // The resource flag is checked first, so ziplineHelper is not queried when the flag is
      // false.
      if(this.this$0.getResources().getBoolean(R.bool.is_zipline_pdi_enabled)) {
         if(this.this$0.ziplineHelper.isAvailable()) {
            DrawerActivity activity = this.this$0;
            activity.openZiplinePdi(activity);
         } else {
            this.this$0.continueWithoutPdi();
         }
      } else {
         this.this$0.continueWithoutPdi();
      }

   }
}
