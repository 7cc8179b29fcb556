package com.google.android.datatransport.backend.cct;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import guard.MethodResolver;
import guard.StreamCipherState;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE;
  public static final String LIBRARY_PACKAGE_NAME;
  public static final String VERSION_NAME;
  private static final byte[] encodedData;
  private static char keyChar;
  private static int keyInt;
  private static long keyLong;
  private static int nextCursor;
  private static int seedA;
  private static final int seed;
  private static int cursor;
  private static int seedB;

  static {
    encodedData = new byte[]{};
    seed = 48;
    cursor = 0;
    nextCursor = 1;
    seedA = 0;
    seedB = 1;
    initKeys();

    // VERSION_NAME
    char[] enc1 = {};
    int offset1 = android.os.Process.getGidForName("") + 348557823;
    char mask1 = (char) (49808 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
    char[] table1 = {};
    char[] seeds1 = {};
    Object[] args1 = new Object[1];
    decryptString(enc1, offset1, mask1, table1, seeds1, args1);
    VERSION_NAME = ((String) args1[0]).intern();

    // LIBRARY_PACKAGE_NAME
    char[] enc2 = {};
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    int offset2 = 1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
    char mask2 = (char) (56746 - (ViewConfiguration.getScrollBarSize() >> 8));
    char[] table2 = {};
    char[] seeds2 = {};
    Object[] args2 = new Object[1];
    decryptString(enc2, offset2, mask2, table2, seeds2, args2);
    LIBRARY_PACKAGE_NAME = ((String) args2[0]).intern();

    // BUILD_TYPE
    char[] enc3 = {};
    int offset3 = -1205334316 - TextUtils.indexOf("", "");
    char mask3 = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
    char[] table3 = {};
    char[] seeds3 = {};
    Object[] args3 = new Object[1];
    decryptString(enc3, offset3, mask3, table3, seeds3, args3);
    BUILD_TYPE = ((String) args3[0]).intern();
    int tmp = seedA + 27;
    seedB = tmp % 128;
    if (tmp % 2 == 0) {
      throw null;
    }
  }

  private static void decryptString(char[] encrypted, int keyOffset, char keyMask, char[] keys, char[] seeds,
      Object[] result) {
    try {
      int ignored = 2 % 2;
      StreamCipherState state = new StreamCipherState();
      int seedCount = seeds.length;
      char[] secret = new char[seedCount];
      int keyCount = keys.length;
      char[] keyCopy = new char[keyCount];
      System.arraycopy(seeds, 0, secret, 0, seedCount);
      System.arraycopy(keys, 0, keyCopy, 0, keyCount);
      secret[0] ^= keyMask;
      keyCopy[2] += (char) keyOffset;
      int length = encrypted.length;
      char[] decrypted = new char[length];
      state.index = 0;
      while (state.index < length) {
        Throwable error;
        failed: {
          int firstIndex;
          int secondIndex;
          try {
            Object[] args = {state};
            Object method = MethodResolver.getCached(417250516);
            if (method == null) {
              // Resolve the index methods on first use
              int firstArg = 1367 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
              char secondArg = (char) (ViewConfiguration.getTouchSlop() >> 8);
              int thirdArg = TextUtils.lastIndexOf("", '0', 0, 0) + 21;
              byte lead = (byte) 0;
              byte base = (byte) lead;
              method = MethodResolver.resolve(firstArg, secondArg, thirdArg, -2055288416, false,
                  decodeString(lead, base, (byte) (base - 1)), new Class[]{Object.class});
            }
            firstIndex = (Integer) ((Method) method).invoke(null, args);
            Object[] args2 = {state};
            Object method2 = MethodResolver.getCached(741890856);
            if (method2 == null) {
              int firstArg = (byte) KeyEvent.getModifierMetaStateMask() + 1030;
              long elapsedRealtime = SystemClock.elapsedRealtime();
              char secondArg = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1);
              int thirdArg = ImageFormat.getBitsPerPixel(0) + 16;
              byte lead = (byte) 3;
              byte base = (byte) (lead - 3);
              method2 = MethodResolver.resolve(firstArg, secondArg, thirdArg, -1315426724, false,
                  decodeString(lead, base, (byte) (base - 1)), new Class[]{Object.class});
            }
            secondIndex = (Integer) ((Method) method2).invoke(null, args2);
          } catch (Throwable thrown) {
            error = thrown;
            break failed;
          }
          int hackMethodIndex = secret[state.index % 4] * 32718;
          char shiftValue = keyCopy[firstIndex];
          try {
            Object[] args = new Object[3];
            args[2] = (int) shiftValue;
            args[1] = hackMethodIndex;
            args[0] = state;
            Object shiftMethod = MethodResolver.getCached(512966215);
            if (shiftMethod == null) {
              int firstArg = TextUtils.lastIndexOf("", '0', 0) + 1030;
              char secondArg = (char) View.resolveSize(0, 0);
              int thirdArg = View.combineMeasuredStates(0, 0) + 15;
              byte lead = (byte) encodedData.length;
              byte base = (byte) (lead - 4);
              shiftMethod = MethodResolver.resolve(firstArg, secondArg, thirdArg, -2093790413, false,
                  decodeString(lead, base, (byte) (base - 1)),
                  new Class[]{Object.class, int.class, int.class});
            }
            ((Method) shiftMethod).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break failed;
          }
          int obfIndex = secret[secondIndex] * 32718;
          char keyValue = keyCopy[firstIndex];
          char enc;
          try {
            Object[] invokeArgs = new Object[2];
            invokeArgs[1] = (int) keyValue;
            invokeArgs[0] = obfIndex;
            Object castMethod = MethodResolver.getCached(-1254331933);
            if (castMethod == null) {
              int firstArg = (android.os.Process.myPid() >> 22) + 300;
              float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
              char secondArg = (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
              int thirdArg = 17 - KeyEvent.keyCodeFromString("");
              byte lead = (byte) 2;
              byte base = (byte) (lead - 2);
              castMethod = MethodResolver.resolve(firstArg, secondArg, thirdArg, 681319575, false,
                  decodeString(lead, base, (byte) (base - 1)), new Class[]{int.class, int.class});
            }
            enc = (Character) ((Method) castMethod).invoke(null, invokeArgs);
          } catch (Throwable thrown) {
            error = thrown;
            break failed;
          }
          keyCopy[secondIndex] = enc;
          secret[secondIndex] = state.current;
          int create = state.index;
          char input = encrypted[state.index];
          decrypted[create] = (char) (int) (secret[secondIndex] ^ input ^ (keyLong ^ 0x38aeaae0b118870cL)
              ^ (int) (keyInt ^ 0x38aeaae0b118870cL)
              ^ (char) (int) (keyChar ^ 0x38aeaae0b118870cL));
          state.index++;
          int tmp6 = cursor + 29;
          nextCursor = tmp6 % 128;
          if (tmp6 % 2 == 0) {
            int unusedRemainder = 3 % 5;
          }
          continue;
        }
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }
      String decoded = new String(decrypted);
      int tmp11 = nextCursor + 15;
      cursor = tmp11 % 128;
      if (tmp11 % 2 != 0) {
        throw null;
      }
      result[0] = decoded;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static void initKeys() {
    keyLong = 4084389794092189452L;
    keyInt = 1126882266;
    keyChar = '\u870c';
  }

  private static String decodeString(int num, int offset, short start) {
    int size = offset * 4 + 1;
    int current = 111 - num;
    byte[] compressed = encodedData;
    int position = start + 4;
    byte[] key = new byte[size];
    int count;
    if (compressed == null) {
      current = -current + size;
      count = 0;
    } else {
      count = 0;
    }
    while (true) {
      position++;
      key[count] = (byte) current;
      if (++count == size) {
        return new String(key, 0);
      }
      current = -compressed[position] + current;
    }
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
