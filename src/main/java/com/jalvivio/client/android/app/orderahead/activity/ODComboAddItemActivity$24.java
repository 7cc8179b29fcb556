/*
 * Click listener that shows a short toast with the development-in-progress string, using the
 * owning activity both as context and to read resources.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.view.View;
import android.widget.Toast;

import com.jalvivio.client.android.app.orderahead.R;

class ODComboAddItemActivity$24 implements View.OnClickListener {
   final ODComboAddItemActivity this$0;

   ODComboAddItemActivity$24(ODComboAddItemActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onClick(View view) {
      // The literal 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.this$0, this.this$0.getResources().getString(R.string.development_in_progress), 0).show();
   }
}
