/*
 * Releases a SurfaceRenderer off the calling thread. Kind 0 resubmits this work as kind 1 to the
 * background executor, and kind 1 releases the renderer unless it is already marked released.
 */
package app.surface2;

import app.support2.BackgroundExecutor;

public final class DelayedTaskRunnable implements Runnable {
   public final SurfaceRenderer owner;
   public final int kind;

   public DelayedTaskRunnable(SurfaceRenderer owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.kind) {
         case 0:
            // Hand the release over to the background executor.
            BackgroundExecutor.getExecutor().execute(new DelayedTaskRunnable(this.owner, 1));
            break;
         default:
            SurfaceRenderer renderer = this.owner;
            // The released flag keeps a repeated run from releasing the renderer twice.
            if (!renderer.released) {
               renderer.release();
            }
      }
   }
}
