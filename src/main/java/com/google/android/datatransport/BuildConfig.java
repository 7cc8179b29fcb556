package com.google.android.datatransport;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import guard.BlockCipherState;
import guard.MethodResolver;

public final class BuildConfig {
  public static final String APPLICATION_ID;
  public static final String BUILD_TYPE;
  public static final boolean DEBUG = false;
  public static final String FLAVOR;
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME;
  private static final byte[] encodedData;
  private static int[] keyTable;
  private static int stateB;
  private static int nextCursor;
  private static final int seed;
  private static int cursor;
  private static int stateA;

  static {
    encodedData = new byte[]{};
    seed = 65;
    cursor = 0;
    nextCursor = 1;
    stateA = 0;
    stateB = 1;
    initKeyTable();
    VERSION_NAME = "";
    FLAVOR = "";
    int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 7;
    int[] keys = {};
    Object[] result = new Object[1];
    decryptString(length, keys, result);
    BUILD_TYPE = ((String) result[0]).intern();
    int length2 = 32 - View.MeasureSpec.getSize(0);
    int[] keys2 = {};
    Object[] result2 = new Object[1];
    decryptString(length2, keys2, result2);
    APPLICATION_ID = ((String) result2[0]).intern();
    int state = stateB + 75;
    stateA = state % 128;
    if (state % 2 != 0) {
      ((Object) null).hashCode();
      throw null;
    }
  }

  private static void decryptString(int element, int[] keys, Object[] result) {
    try {
      int ignored = 2 % 2;
      BlockCipherState state = new BlockCipherState();
      char[] block = new char[4];
      char[] decryptedChars = new char[keys.length * 2];
      int[] tableKeys = keyTable;
      Throwable error;
      decrypt: {
        if (tableKeys != null) {
          int counter = nextCursor + 41;
          cursor = counter % 128;
          int keyCount;
          int[] decryptedKeys;
          if (counter % 2 != 0) {
            keyCount = tableKeys.length;
            decryptedKeys = new int[keyCount];
          } else {
            keyCount = tableKeys.length;
            decryptedKeys = new int[keyCount];
          }
          for (int k = 0; k < keyCount; k++) {
            int counter2 = cursor + 97;
            nextCursor = counter2 % 128;
            int parity = counter2 % 2;
            int val = tableKeys[k];
            int decodedKey;
            try {
              Object[] arguments = {val};
              Object method = MethodResolver.getCached(-1815423432);
              if (method == null) {
                // Resolve the key decoding method on first use
                int firstArg = TextUtils.getCapsMode("", 0, 0) + 1353;
                char secondArg = (char) KeyEvent.keyCodeFromString("");
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int thirdArg = 15 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                byte lead = (byte) 0;
                byte base = (byte) lead;
                method = MethodResolver.resolve(firstArg, secondArg, thirdArg, 241869644, false,
                    decodeString(lead, base, (byte) (base + 3)), new Class[]{int.class});
              }
              decodedKey = (Integer) ((Method) method).invoke(null, arguments);
            } catch (Throwable thrown) {
              error = thrown;
              break decrypt;
            }
            decryptedKeys[k] = decodedKey;
          }
          tableKeys = decryptedKeys;
        }
        int keyCount = tableKeys.length;
        int[] roundKeys = new int[keyCount];
        int[] sourceKeys = keyTable;
        if (sourceKeys != null) {
          int sourceCount = sourceKeys.length;
          int[] decodedKeys = new int[sourceCount];
          for (int k = 0; k < sourceCount; k++) {
            int val = sourceKeys[k];
            int decodedKey;
            try {
              Object[] arguments = {val};
              Object method = MethodResolver.getCached(-1815423432);
              if (method == null) {
                int firstArg = 1353 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                char secondArg = (char) (-16777216 - Color.rgb(0, 0, 0));
                long uptimeMillis = SystemClock.uptimeMillis();
                int thirdArg = 15 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                byte lead = (byte) 0;
                byte base = (byte) lead;
                method = MethodResolver.resolve(firstArg, secondArg, thirdArg, 241869644, false,
                    decodeString(lead, base, (byte) (base + 3)), new Class[]{int.class});
              }
              decodedKey = (Integer) ((Method) method).invoke(null, arguments);
            } catch (Throwable thrown) {
              Throwable cause = thrown.getCause();
              if (cause != null) {
                throw cause;
              }
              throw thrown;
            }
            decodedKeys[k] = decodedKey;
          }
          sourceKeys = decodedKeys;
        }
        System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
        state.index = 0;
        blocks: while (true) {
          if (state.index < keys.length) {
            block[0] = (char) (keys[state.index] >> 16);
            block[1] = (char) keys[state.index];
            block[2] = (char) (keys[state.index + 1] >> 16);
            block[3] = (char) keys[state.index + 1];
            state.left = (block[0] << 16) + block[1];
            state.right = (block[2] << 16) + block[3];
            BlockCipherState.shuffleKeys(roundKeys);
            int round = 0;
            while (round < 16) {
              state.left ^= roundKeys[round];
              int mixed = BlockCipherState.mix(state.left);
              int roundResult;
              try {
                Object[] arguments = new Object[4];
                arguments[3] = state;
                arguments[2] = state;
                arguments[1] = mixed;
                arguments[0] = state;
                Object method = MethodResolver.getCached(2059797444);
                if (method == null) {
                  int firstArg = -16776791 - Color.rgb(0, 0, 0);
                  char secondArg = (char) (Gravity.getAbsoluteGravity(0, 0) + 61156);
                  float scrollFriction = ViewConfiguration.getScrollFriction();
                  int thirdArg = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 13;
                  byte lead = (byte) 0;
                  byte base = (byte) lead;
                  method = MethodResolver.resolve(firstArg, secondArg, thirdArg, -412715344, false,
                      decodeString(lead, base, (byte) (base + 1)),
                      new Class[]{Object.class, int.class, Object.class, Object.class});
                }
                roundResult = (Integer) ((Method) method).invoke(null, arguments);
              } catch (Throwable thrown) {
                error = thrown;
                break blocks;
              }
              state.left = state.right;
              state.right = roundResult;
              round++;
              int counter = nextCursor + 5;
              cursor = counter % 128;
              int parity = counter % 2;
            }
            int temp = state.left;
            state.left = state.right;
            state.right = temp;
            state.right ^= roundKeys[16];
            state.left ^= roundKeys[17];
            int finalLeft = state.left;
            int finalRight = state.right;
            block[0] = (char) (state.left >>> 16);
            block[1] = (char) state.left;
            block[2] = (char) (state.right >>> 16);
            block[3] = (char) state.right;
            BlockCipherState.shuffleKeys(roundKeys);
            decryptedChars[state.index * 2] = block[0];
            decryptedChars[state.index * 2 + 1] = block[1];
            decryptedChars[state.index * 2 + 2] = block[2];
            decryptedChars[state.index * 2 + 3] = block[3];
            try {
              Object[] arguments = {state, state};
              Object method = MethodResolver.getCached(88457294);
              if (method == null) {
                long uptimeMillis = SystemClock.uptimeMillis();
                int firstArg = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 622;
                char secondArg = (char) (android.os.Process.myPid() >> 22);
                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int thirdArg = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 16;
                byte lead = (byte) 0;
                byte base = (byte) lead;
                method = MethodResolver.resolve(firstArg, secondArg, thirdArg, -1729776326, false,
                    decodeString(lead, base, (byte) base), new Class[]{Object.class, Object.class});
              }
              ((Method) method).invoke(null, arguments);
              continue;
            } catch (Throwable thrown) {
              error = thrown;
              break;
            }
          }
          String constructed = new String(decryptedChars, 0, element);
          int counter = nextCursor + 63;
          cursor = counter % 128;
          int parity = counter % 2;
          result[0] = constructed;
          return;
        }
      }
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static void initKeyTable() {
    keyTable = new int[]{};
  }

  private static String decodeString(int val, int total, int idx) {
    byte[] compressed = encodedData;
    int position = total * 4 + 4;
    int current = idx + 98;
    int size = 1 - val * 4;
    byte[] decompressed = new byte[size];
    done: {
      int step;
      int written;
      if (compressed == null) {
        current = size;
        step = position;
        written = 0;
      } else {
        int start = 0;
        written = start + 1;
        decompressed[start] = (byte) current;
        if (written == size) {
          break done;
        }
        step = compressed[position];
      }
      while (true) {
        position++;
        current += -step;
        int slot = written;
        written = slot + 1;
        decompressed[slot] = (byte) current;
        if (written == size) {
          break;
        }
        step = compressed[position];
      }
    }
    return new String(decompressed, 0);
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
