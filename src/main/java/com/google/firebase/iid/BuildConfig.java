package com.google.firebase.iid;

import java.lang.reflect.Method;

import common.DecodeState;
import common.MethodCache;

public final class BuildConfig {
    private static long xorKey = -8815304391075138636L;
    private static final byte[] encodedBytes = {};
    private static final int keyOffset = 50;
    private static int decodeIndexA = 0;
    private static int decodeIndexB = 1;
    private static int valueIndex = 0;
    private static int invokeIndex = 1;
    public static final String VERSION_NAME;

   static {
   initKey();
    int seed = 27329 - (android.view.ViewConfiguration.getKeyRepeatTimeout() >> 16);
    char[] cs = new char[]{};
    Object[] out = new Object[1];
   decodeString(seed, cs, out);
    String str = (String) out[0];
      VERSION_NAME = str.intern();
   int step = valueIndex + 113;
   invokeIndex = step % 128;
    if (step % 2 == 0) {
       int guard = 26 / 0;
    }
}

    static void initKey() {
       xorKey = -8815304391075138636L;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
     throw (T) th;
  }

    // Decodes the given chars through reflectively loaded helpers and stores the result in out[0].
    private static void decodeString(int seed, char[] encoded, Object[] out) {
      try {
         int parity = 2 % 2;
         DecodeState state = new DecodeState();
         state.seed = seed;
         int length = encoded.length;
       long[] decoded = new long[length];
        state.position = 0;
        while (state.position < encoded.length) {
          int step = decodeIndexA + 17;
          decodeIndexB = step % 128;
         int stepParity = step % 2;
              int index = state.position;
               char c = encoded[state.position];
             long longValue;
             try {
                 Object[] args = new Object[3];
                args[2] = state;
                args[1] = state;
               args[0] = (int) c;
                Object method = MethodCache.get(-1830362337);
           if (method == null) {
                 method = MethodCache.load(281 - android.graphics.Color.blue(0), (char) ((android.view.ViewConfiguration.getPressedStateDuration() >> 16) + 28834), 19 + android.view.KeyEvent.getDeadChar(0, 0), 256284267, false, "", new Class[]{Integer.TYPE, Object.class, Object.class});
          }
             Object invoke = ((Method) method).invoke(null, args);
              longValue = ((Long) invoke).longValue();
          } catch (Throwable th) {
             if (th.getCause() != null) {
                throw th.getCause();
         }
             throw th;
            }
             decoded[index] = longValue ^ (xorKey ^ 0x85d7949267df4ab6L);
             try {
                   Object[] advanceArgs = new Object[2];
                  advanceArgs[0] = state;
                   advanceArgs[1] = state;
                     Object advance = MethodCache.get(230555825);
                    if (advance == null) {
                      int lookupOffset = -16776389 - android.graphics.Color.rgb(0, 0, 0);
                      float scrollFriction = 1 - (android.view.ViewConfiguration.getScrollFriction() > 0.0f ? 1 : (android.view.ViewConfiguration.getScrollFriction() == 0.0f ? 0 : -1));
                    int lookupLength = 7 - (android.view.ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                      byte keyByte = (byte) 0;
                      byte countByte = (byte) keyByte;
                       advance = MethodCache.load(lookupOffset, (char) scrollFriction, lookupLength, -1877051963, false, decodeLookupName(keyByte, countByte, (byte) countByte), new Class[]{Object.class, Object.class});
                   }
                   ((Method) advance).invoke(null, advanceArgs);
                } catch (Throwable th) {
                if (th.getCause() != null) {
                  throw th.getCause();
              }
                throw th;
              }
        }
        char[] chars = new char[length];
          state.position = 0;
        int step = decodeIndexA + 37;
        decodeIndexB = step % 128;
        int stepParity = step % 2;
        while (state.position < encoded.length) {
         int loopStep = decodeIndexB + 73;
           decodeIndexA = loopStep % 128;
          int loopParity = loopStep % 2;
              chars[state.position] = (char) ((int) decoded[state.position]);
             try {
               Object[] advanceArgs = new Object[2];
                advanceArgs[0] = state;
               advanceArgs[1] = state;
             Object advance = MethodCache.get(230555825);
                if (advance == null) {
                  int keyCodeFromString = 827 + android.view.KeyEvent.keyCodeFromString("");
                 char red = (char) android.graphics.Color.red(0);
                int packedPositionChild = 6 - ((int) android.widget.ExpandableListView.getPackedPositionChild(0));
                  byte keyByte = (byte) 0;
                  byte countByte = (byte) keyByte;
                advance = MethodCache.load(keyCodeFromString, red, packedPositionChild, -1877051963, false, decodeLookupName(keyByte, countByte, (byte) countByte), new Class[]{Object.class, Object.class});
                }
               ((Method) advance).invoke(null, advanceArgs);
             } catch (Throwable th) {
               if (th.getCause() != null) {
                 throw th.getCause();
              }
                 throw th;
             }
        }
              out[0] = new String(chars);
    } catch (Throwable th) {
         throw rethrow$(th);
     }
  }

    // Builds a reflective lookup name from the encoded byte table.
    private static String decodeLookupName(short valueKey, int lengthKey, byte offsetKey) {
       int value = 105 - (valueKey * 4);
      int tableIndex = 3 - (offsetKey * 3);
      int scaled = lengthKey * 3;
       int length = 1 + scaled;
       byte[] table = encodedBytes;
         byte[] name = new byte[length];
       int position = 0;
       if (table == null) {
          value += length;
     }
        while (true) {
          tableIndex++;
          int next = position + 1;
          name[position] = (byte) value;
           if (next == length) {
                return new String(name, 0);
           }
           value += table[tableIndex];
          position = next;
      }
    }
}
