/*
 * Runs one of three actions on a SurfaceSession, chosen by kind: 0 starts it, 1 stops it, and any
 * other value cancels its pending work.
 */
package app.surface2;

import concurrent.TaskFuture;

import concurrent.TaskHolder;

public final class CleanupRunnable implements Runnable {
   public final SurfaceSession owner;
   public final int kind;

   public CleanupRunnable(SurfaceSession owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      switch(this.kind) {
         case 0:
            this.owner.start();
            break;
         case 1:
            this.owner.stop();
            break;
         default:
            // Cancels the current task. Only when no pendingTask is recorded does it also mark the
            // holder cancelled, and if the future's handle cancels, clear the callback, future and
            // listener. pendingTask is cleared in every case.
            SurfaceSession session = this.owner;
            PendingTask pending = session.task;
            if (pending != null) {
               pending.cancel();
            }

            if (session.pendingTask == null) {
               TaskHolder holder = session.holder;
               holder.cancelled = true;
               TaskFuture future = holder.future;
               if (future != null && future.handle.cancel(true)) {
                  holder.callback = null;
                  holder.future = null;
                  holder.listener = null;
               }
            }

            session.pendingTask = null;
      }
   }
}
