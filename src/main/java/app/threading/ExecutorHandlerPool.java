/*
 * Holds a fixed executor and builds asynchronous Handlers for a given Looper. On API 28 and later
 * it uses the public factory, and before that it uses the hidden constructor.
 */
package app.threading;

import compat.HandlerFactory;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import core.NamedThreadFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core7.SingletonBase;

public final class ExecutorHandlerPool extends SingletonBase {
   /**
    * Four worker threads; tasks submitted beyond four wait in the executor's queue.
    */
   public final ExecutorService executor = Executors.newFixedThreadPool(4, new NamedThreadFactory(2));
   public final Object lock = new Object();
   public volatile Handler handler;

   public static Handler createHandler(Looper looper) {
      if (Build.VERSION.SDK_INT >= 28) {
         return HandlerFactory.create(looper);
      }

      // Before API 28 the async Handler constructor is hidden, so it is reached by reflection.
      try {
         Class[] types = {Looper.class, Handler.Callback.class, Boolean.TYPE};
         // The final true requests an asynchronous handler. If reflection fails in any of the
         // caught ways, a plain Handler on the same looper is returned instead.
         return (Handler)Handler.class.getDeclaredConstructor(types).newInstance(looper, null, true);
      } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
         return new Handler(looper);
      } catch (InvocationTargetException e) {
         return new Handler(looper);
      }
   }
}
