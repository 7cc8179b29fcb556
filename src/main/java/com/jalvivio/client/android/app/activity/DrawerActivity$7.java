/*
 * Observer that treats each delivered value as a TextResult and takes its text. It passes that
 * text as the single argument to a static method that ReflectionLoader resolves and caches under a
 * key. An error from the call is unwrapped to its cause when there is one and rethrown unchecked,
 * so neither onValue nor handleItems declares exceptions.
 */
package com.jalvivio.client.android.app.activity;

import android.graphics.Color;
import android.view.View;

import java.lang.reflect.Method;

import common.ReflectionLoader;
import common.TextResult;
import common.ValueObserver;

class DrawerActivity$7 implements ValueObserver {

   final DrawerActivity activity;


   DrawerActivity$7(DrawerActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onValue(Object value) {
      // A value that is not a TextResult throws ClassCastException here; a null value passes the
      // cast but fails inside handleItems at getText.
      this.handleItems((TextResult)value);
   }

   public void handleItems(TextResult result) {
      try {
         String text = result.getText();

         try {
            Object[] args = new Object[]{text};
            // resolves the target method once and invokes it statically
            Object cached = ReflectionLoader.getCached(-506333848);
            ((Method)(cached == null
                  ? ReflectionLoader.loadMethod(2735 - android.os.Process.getGidForName(""),
                  (char) (Color.rgb(0, 0, 0) + 16777216), 19 - View.combineMeasuredStates(0, 0), 2087813148,
                  false, "read", new Class[]{String.class}) : cached)).invoke((Object)null, args);
            return;
         } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if(cause != null) {
               throw cause;
            }

            throw thrown;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }

   }

   // throws any Throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
