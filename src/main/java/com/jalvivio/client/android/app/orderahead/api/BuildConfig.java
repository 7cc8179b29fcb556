package com.jalvivio.client.android.app.orderahead.api;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import shared.DecodeState;
import shared.MethodCache;

public final class BuildConfig {
   public static final String BUILD_TYPE;
   public static final boolean DEBUG = false;
   public static final String LIBRARY_PACKAGE_NAME;
   private static final byte[] encodedBytes = {};
   private static final int shift = 44;
   private static int cursor = 0;
   private static int cursorNext = 1;
   private static int seed;
   private static int base = 0;
   private static int mode = 1;

   static {
      initSeed();
      final char[] decoded_chars = {};
      final int CODON_BASE = 34 - View.MeasureSpec.getMode(0);
      final int CODON_SIZE = 47 - ExpandableListView.getPackedPositionGroup(0L);
      final int CODON_OFFSET = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 271;
      final Object[] string_data = new Object[1];
      decodeString(decoded_chars, CODON_BASE, CODON_SIZE, true, CODON_OFFSET, string_data);
      LIBRARY_PACKAGE_NAME = ((String)string_data[0]).intern();
      final char[] decoded_chars2 = {};
      final int CODON_BASE2 = 5 - (android.os.Process.myPid() >> 22);
      final int CODON_SIZE2 = View.combineMeasuredStates(0, 0) + 7;
      final int CODON_OFFSET2 = 277 - TextUtils.indexOf("", '0', 0, 0);
      final Object[] string_data2;
      decodeString(decoded_chars2, CODON_BASE2, CODON_SIZE2, true, CODON_OFFSET2, string_data2 = new Object[1]);
      BUILD_TYPE = ((String)string_data2[0]).intern();
      int mod31_T = base + 71;
      mode = mod31_T % 128;
      if (mod31_T % 2 == 0) {
         ((Object)null).hashCode();
         throw null;
      }

   }

   static void initSeed() {
      seed = -443929051;
   }

   // Decodes the encoded chars and stores the resulting string in stringData[0]
   private static void decodeString(final char[] array, final int offset, final int length, final boolean reversed, final int switchBase, final Object[] stringData) {
      DecodeState st = new DecodeState();
      char[] calcBuffer = new char[length];
      st.index = 0;

      while (st.index < length) {
         int counter = cursor + 69;
         cursorNext = counter % 128;
         st.value = array[st.index];
         calcBuffer[st.index] = (char)(switchBase + st.value);
         final int position = st.index;
         final char encoded = calcBuffer[position];
         final int currentSeed = seed;
         char decoded;
         try {
            Object[] args = new Object[2];
            args[1] = currentSeed;
            args[0] = (int)encoded;
            Object method = MethodCache.lookup(-835028799);
            if (method == null) {
               long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
               method = MethodCache.resolve(193 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1), (char)(View.resolveSize(0, 0) + 7502), 20 - KeyEvent.getDeadChar(0, 0), 1402604981, false, "", new Class[]{int.class, int.class});
            }
            decoded = (Character)((Method)method).invoke(null, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw rethrow(cause != null ? cause : e);
         }
         calcBuffer[position] = decoded;
         try {
            Object[] args = new Object[]{st, st};
            Object method = MethodCache.lookup(-407129105);
            if (method == null) {
               float complexValue = TypedValue.complexToFloat(0);
               int firstKey = (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1) + 1165;
               long elapsedNanos = SystemClock.elapsedRealtimeNanos();
               char secondKey = (char)((elapsedNanos < 0L ? -1 : elapsedNanos == 0L ? 0 : 1) + 1957);
               float minVolume = AudioTrack.getMinVolume();
               int thirdKey = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 14;
               method = MethodCache.resolve(firstKey, secondKey, thirdKey, 2048640667, false, decodeName(0, 0, (byte)0), new Class[]{Object.class, Object.class});
            }
            // Advances st.index
            ((Method)method).invoke(null, args);
         } catch (Throwable e) {
            Throwable cause = e.getCause();
            throw rethrow(cause != null ? cause : e);
         }
      }

      if (offset > 0) {
         st.offset = offset;
         final char[] buffer = new char[length];
         System.arraycopy(calcBuffer, 0, buffer, 0, length);
         System.arraycopy(buffer, 0, calcBuffer, length - st.offset, st.offset);
         System.arraycopy(buffer, st.offset, calcBuffer, 0, length - st.offset);
      }

      if (reversed) {
         int counter = cursorNext + 87;
         cursor = counter % 128;
         final char[] buffer2;
         if (counter % 2 != 0) {
            buffer2 = new char[length];
            st.index = 1;
         } else {
            buffer2 = new char[length];
            st.index = 0;
         }

         while (st.index < length) {
            buffer2[st.index] = calcBuffer[length - st.index - 1];
            try {
               Object[] args = new Object[]{st, st};
               Object method = MethodCache.lookup(-407129105);
               if (method == null) {
                  method = MethodCache.resolve(1164 - ImageFormat.getBitsPerPixel(0), (char)(1958 - (ViewConfiguration.getScrollBarSize() >> 8)), TextUtils.lastIndexOf("", '0', 0) + 15, 2048640667, false, decodeName(0, 0, (byte)0), new Class[]{Object.class, Object.class});
               }
               ((Method)method).invoke(null, args);
            } catch (Throwable e) {
               Throwable cause = e.getCause();
               throw rethrow(cause != null ? cause : e);
            }
         }

         counter = cursor + 35;
         cursorNext = counter % 128;
         calcBuffer = buffer2;
      }

      String result = new String(calcBuffer);
      int counter = cursor + 33;
      cursorNext = counter % 128;
      if (counter % 2 == 0) {
         ((Object)null).hashCode();
         throw null;
      }
      stringData[0] = result;
   }

   private static String decodeName(final int start, final int length, final byte offset) {
      final byte[] name = encodedBytes;
      int value = 120 - length * 2;
      final int count = offset * 4;
      int index = start * 3 + 4;
      final byte[] result = new byte[1 - count];
      final int last = 0 - count;
      int position = -1;
      if (name == null) {
         int previous = index;
         index++;
         value = previous + last;
      }

      while (true) {
         position++;
         result[position] = (byte)value;
         if (position == last) {
            return new String(result, 0);
         }

         byte delta = name[index];
         index++;
         value += delta;
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
