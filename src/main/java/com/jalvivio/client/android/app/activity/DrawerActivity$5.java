/*
 * Click handler that toggles the drawer at the left edge and keeps the drawer button in step with
 * it. On close it sets the open icon, and on open the close icon. It then fetches the matching
 * description string, decoding it first when it carries the "%)&" marker. Finally it passes the
 * button, the description, an empty string and false to a static method that ReflectionLoader
 * resolves. A failure in that call is unwrapped to its cause when one exists and rethrown
 * unchecked.
 */
package com.jalvivio.client.android.app.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.jalvivio.client.android.app.R;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import common.ReflectionLoader;

class DrawerActivity$5 implements android.view.View.OnClickListener {

   // XOR key for encoded resource strings
   private static byte decodeKey = 78;
   private static int flowCounter = 1;
   /**
    * flowState becomes (flowCounter + 95) % 128 on the closing path and (flowCounter + 5) % 128
    * when a description is decoded there. With flowCounter at 1 these give 96 and 6.
    */
   private static int flowState;

   final DrawerActivity this$0;


   DrawerActivity$5(DrawerActivity activity) {
      this.this$0 = activity;
   }

   // Base64-decodes the text, reverses the bytes and XORs each one with decodeKey
   private void decodeString(String encoded, Object[] result) {
      // Flag 0 is Base64.DEFAULT. Malformed input makes decode throw IllegalArgumentException,
      // which reaches onClick's outer catch. Because the bytes are reversed before the XOR, three
      // decoded bytes b0, b1, b2 become b2^key, b1^key, b0^key.
      byte[] decoded = Base64.decode(encoded, 0);
      byte[] output = new byte[decoded.length];
      for (int i = 0; i < decoded.length; i++) {
         output[i] = (byte) (decoded[decoded.length - i - 1] ^ decodeKey);
      }
      // Bytes that do not form valid UTF-8 turn into replacement characters rather than raising an
      // error.
      result[0] = new String(output, StandardCharsets.UTF_8);
   }

   @Override
   public void onClick(View view) {
      try {
         int unused = 2 % 2;
         Throwable failure;
         // Gravity 3 is the left edge; the drawer's current state picks both the action and which
         // icon and description follow.
         if(this.this$0.drawerLayout.isDrawerOpen(3)) {
            int counter = flowCounter + 95;
            flowState = counter % 128;
            int parity = counter % 2;
            this.this$0.drawerLayout.closeDrawers();
            DrawerActivity.drawerButton.requestFocus();
            DrawerActivity.drawerButton.setBackground(this.this$0.getResources().getDrawable(R.drawable.side_drawer_icon));
            Button button = DrawerActivity.drawerButton;
            String description = this.this$0.getResources().getString(R.string.ada_voice_note_for_sidedrawer_open);
            // Only strings that start with the three-character marker are decoded, with
            // substring(3) removing the marker; any other string is used as it is.
            if(description.startsWith("%)&")) {
               int nextCounter = flowCounter + 5;
               flowState = nextCounter % 128;
               int nextParity = nextCounter % 2;
               String encoded = description.substring(3);
               Object[] decoded = new Object[1];
               decodeString(encoded, decoded);
               description = ((String)decoded[0]).intern();
            }

            try {
               // These four arguments must match, in order, the Class array given to loadMethod:
               // View, String, String, boolean.
               Object[] args = new Object[]{button, description, "", false};
               // resolves the target method once and invokes it statically
               Object cached = ReflectionLoader.getCached(-788638590);
               ((Method)(cached == null
                     ? ReflectionLoader.loadMethod(ExpandableListView.getPackedPositionChild(0L) + 2737,
                     (char) Color.blue(0), 18 - TextUtils.lastIndexOf("", '0', 0), 1298014710, false, "invoke",
                     new Class[]{View.class, String.class, String.class, boolean.class}) : cached)).invoke((Object)null, args);
               // Returning here skips the failure handling below, which runs only when the
               // reflective call threw.
               return;
            } catch (Throwable thrown) {
               failure = thrown;
            }

         } else {
            // This branch mirrors the closing one but sets the close icon and the closing
            // description, and it leaves flowState unchanged.
            this.this$0.drawerLayout.openDrawer(3);
            DrawerActivity.drawerButton.requestFocus();
            DrawerActivity.drawerButton.setBackground(this.this$0.getResources().getDrawable(R.drawable.side_drawer_close_icon));
            Button button = DrawerActivity.drawerButton;
            String description = this.this$0.getResources().getString(R.string.ada_voice_note_for_sidedrawer_close);
            if(description.startsWith("%)&")) {
               String encoded = description.substring(3);
               Object[] decoded = new Object[1];
               decodeString(encoded, decoded);
               description = ((String)decoded[0]).intern();
            }

            try {
               Object[] args = new Object[]{button, description, "", false};
               Object cached = ReflectionLoader.getCached(-788638590);
               ((Method)(cached == null
                     ? ReflectionLoader.loadMethod(2736 - Color.blue(0), (char) (-1 - TextUtils.lastIndexOf("", '0')),
                     View.getDefaultSize(0, 0) + 19, 1298014710, false, "invoke",
                     new Class[]{View.class, String.class, String.class, boolean.class}) : cached)).invoke((Object)null, args);
               return;
            } catch (Throwable thrown) {
               failure = thrown;
            }

         }

         // A target's own exception arrives wrapped in InvocationTargetException, so its cause is
         // thrown rather than the wrapper; a throwable without a cause is thrown itself.
         Throwable cause = failure.getCause();
         if(cause != null) {
            throw cause;
         }

         throw failure;
      } catch (Throwable thrown) {
         // rethrow lets any Throwable, checked ones included, leave onClick without wrapping, even
         // though onClick declares no exceptions.
         throw rethrow(thrown);
      }
   }

   // throws any Throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is unchecked and erased, so the original object propagates unchanged. The
      // RuntimeException return type exists only so callers can write throw rethrow(...).
      throw (T) thrown;
   }
}
