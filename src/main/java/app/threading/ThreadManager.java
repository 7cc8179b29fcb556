/*
 * Lazily creates the one process-wide ThreadManager, which owns an ExecutorHandlerPool.
 */
package app.threading;

import app.core7.SingletonBase;

public final class ThreadManager extends SingletonBase {
   public static volatile ThreadManager instance;
   public final ExecutorHandlerPool handlerPool = new ExecutorHandlerPool();

   public static ThreadManager getInstance() {
      ThreadManager current = instance;
      if (current != null) {
         return current;
      } else {
         // The volatile read gives a lock-free path once set, and the second null check under the
         // class lock stops racing threads from each creating an instance.
         synchronized(ThreadManager.class) {
            if (instance == null) {
               instance = new ThreadManager();
            }

            current = instance;
         }

         return current;
      }
   }
}
