/*
 * Runnable that, when run, passes its activity to the static accessor access$2300 on
 * GpmSplashActivity.
 */
package com.jalvivio.client.android.app.activity;

class GpmSplashActivity$3 implements Runnable {

   final GpmSplashActivity this$0;


   GpmSplashActivity$3(GpmSplashActivity activity) {
      this.this$0 = activity;
   }

   @Override
   public void run() {
      GpmSplashActivity.access$2300(this.this$0);
   }
}
