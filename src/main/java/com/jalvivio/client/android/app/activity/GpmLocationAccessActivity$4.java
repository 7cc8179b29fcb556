/*
 * Click handler that ignores the clicked view and forwards every click to the activity's
 * onActionButtonClick.
 */
package com.jalvivio.client.android.app.activity;

import android.view.View;

class GpmLocationAccessActivity$4 implements android.view.View.OnClickListener {

   final GpmLocationAccessActivity this$0;


   GpmLocationAccessActivity$4(GpmLocationAccessActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onClick(View view) {
      this.this$0.onActionButtonClick();
   }
}
