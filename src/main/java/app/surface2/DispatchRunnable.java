/*
 * Wraps a RenderTarget call as a Runnable so it can be posted: kind 0 calls render and any other
 * kind calls present.
 */
package app.surface2;

import rendering.RenderTarget;

public final class DispatchRunnable implements Runnable {
   public final RenderTarget target;
   public final int kind;

   public DispatchRunnable(RenderTarget target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.kind) {
         case 0:
            this.target.render();
            break;
         default:
            this.target.present();
      }
   }
}
