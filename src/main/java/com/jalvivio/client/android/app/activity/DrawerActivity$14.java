/*
 * Ellipsis listener that hands each change, along with its activity, to the static accessor
 * access$3800 on DrawerActivity.
 */
package com.jalvivio.client.android.app.activity;

import com.jalvivio.client.android.app.util.EllipsisTextView;

class DrawerActivity$14 implements EllipsisTextView.EllipsisListener {

   final DrawerActivity this$0;


   DrawerActivity$14(DrawerActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void onEllipsisChanged(boolean ellipsized) {
      DrawerActivity.access$3800(this.this$0, ellipsized);
   }
}
