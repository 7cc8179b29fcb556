/*
 * Handler bound to a caller-chosen looper that routes messages to the activity by their what code.
 * Codes 257 and 258 carry a MessagePayload key/value; 258 stores it in the activity's map and then
 * releases a latch. Codes 259 and 260 read a list back from that map and pass it on. Code 263
 * replaces the activity's item list and pushes it into the adapter. Any other code only reaches
 * super.handleMessage.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import shared.SeedSource;

class ODComboAddItemActivity$8 extends Handler {
   final ODComboAddItemActivity val$activity;

   ODComboAddItemActivity$8(ODComboAddItemActivity activity, Looper looper) {
      super(looper);
      this.val$activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      ODComboAddItemActivity.MessagePayload payload;
      switch(message.what) {
      case 257:
         // For 257 and 258, obj must be a MessagePayload; any other type throws ClassCastException
         // on the looper's thread.
         payload = (ODComboAddItemActivity.MessagePayload)message.obj;
         ODComboAddItemActivity.access$3900(this.val$activity, payload.key, payload.value);
         break;
      case 258:
         payload = (ODComboAddItemActivity.MessagePayload)message.obj;
         // The entry is stored before countDown, so a thread waiting on the latch finds it already
         // in the map once released.
         ODComboAddItemActivity.access$2300(this.val$activity).put(payload.key, payload.value);
         Object[] args = new Object[]{this.val$activity};
         int firstSeed = SeedSource.next();
         int secondSeed = SeedSource.next();
         // Resolves the activity's latch reflectively and releases it
         ((CountDownLatch)ODComboAddItemActivity.invokeByHash(1692484834, SeedSource.next(), secondSeed, args, firstSeed, SeedSource.next(), -1692484830)).countDown();
         break;
      case 259:
         // The list is read from the map under the fixed key "size"; a missing entry passes null
         // on.
         ODComboAddItemActivity.access$3200(this.val$activity, (List)ODComboAddItemActivity.access$2300(this.val$activity).get("size"));
         break;
      case 260:
         String key = (String)message.obj;
         boolean useKey;
         // Example: arg1 261 with obj "M" reads the list stored under "M"; any other arg1 ignores
         // obj and reads "size".
         if (message.arg1 == 261) {
            useKey = true;
         } else {
            useKey = false;
         }

         ODComboAddItemActivity.access$3200(this.val$activity, (List)ODComboAddItemActivity.access$2300(this.val$activity).get(useKey?key:"size"));
         break;
      case 263:
         // A null obj keeps the current list unchanged, but the adapter is still refreshed with it
         // below.
         if (message.obj != null) {
            ODComboAddItemActivity.access$4000(this.val$activity).clear();
            ODComboAddItemActivity.access$4000(this.val$activity).addAll((List)message.obj);
         }

         this.val$activity.adapter.setItems(ODComboAddItemActivity.access$4000(this.val$activity));
      }

      // Runs for every message, handled or not.
      super.handleMessage(message);
   }
}
