package com.facebook.login;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import cipher.CipherCursor;
import cipher.MethodRegistry;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  private static char key0;
  private static char key1;
  private static char key2;
  private static char key3;
  private static final byte[] NAME_BYTES = {};
  private static final int NAME_SEED;
  private static int decodeTick;
  private static int decodeTock;
  private static int initTick;
  private static int initTock;
  public static final String LIBRARY_PACKAGE_NAME;
  public static final String BUILD_TYPE;

  static {
    NAME_SEED = 144;
    decodeTick = 0;
    decodeTock = 1;
    initTick = 0;
    initTock = 1;
    initKeys();
    int packageNameLength = KeyEvent.getDeadChar(0, 0) + 18;
    char[] packageNameData = {};
    Object[] packageNameOut = new Object[1];
    decode(packageNameLength, packageNameData, packageNameOut);
    LIBRARY_PACKAGE_NAME = ((String) packageNameOut[0]).intern();
    int buildTypeLength = KeyEvent.getDeadChar(0, 0) + 7;
    char[] buildTypeData = {};
    Object[] buildTypeOut = new Object[1];
    decode(buildTypeLength, buildTypeData, buildTypeOut);
    BUILD_TYPE = ((String) buildTypeOut[0]).intern();
    int tick = initTick + 5;
    initTock = tick % 128;
    int parity = tick % 2;
  }

  /**
   * Decodes pairs of chars from {@code data} in 16 rounds each and stores a string of
   * {@code length} chars in {@code out[0]}.
   */
  private static void decode(int length, char[] data, Object[] out) {
    try {
      int unused = 2 % 2;
      CipherCursor cursor = new CipherCursor();
      char[] result = new char[data.length];
      cursor.index = 0;
      char[] block = new char[2];
      int tick = decodeTick + 101;
      decodeTock = tick % 128;
      int parity = tick % 2;
      while (cursor.index < data.length) {
        block[0] = data[cursor.index];
        block[1] = data[cursor.index + 1];
        int sum = 58224;
        int round = 0;
        while (true) {
          Throwable error;
          failure: {
            if (round < 16) {
              int roundTick = decodeTock + 59;
              decodeTick = roundTick % 128;
              int roundParity = roundTick % 2;
              char high = block[1];
              char low = block[0];
              int mixedLow = low + sum ^ (low << 4) + (char) (int) (key0 ^ 0x99d8153777dca1efL);
              int shiftedLow = low >>> 5;
              char firstKey = BuildConfig.key1;
              char highValue;
              try {
                Object[] args = new Object[4];
                args[3] = (int) firstKey;
                args[2] = shiftedLow;
                args[1] = mixedLow;
                args[0] = (int) high;
                Object method = MethodRegistry.lookup(1094384985);
                if (method == null) {
                  int methodId = (ViewConfiguration.getTapTimeout() >> 16) + 2501;
                  long threadTime = SystemClock.currentThreadTimeMillis();
                  method = MethodRegistry.resolve(methodId,
                      (char) ((threadTime < -1L ? -1
                      : threadTime == -1L ? 0 : 1) - 1),
                      11 - (ViewConfiguration.getEdgeSlop() >> 16), -593852371, false, "",
                      new Class[]{int.class, int.class, int.class, int.class});
                }
                highValue = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                error = thrown;
                break failure;
              }
              block[1] = highValue;
              char currentLow = block[0];
              int mixedHigh = highValue + sum
                  ^ (highValue << 4) + (char) (int) (key2 ^ 0x99d8153777dca1efL);
              int shiftedHigh = highValue >>> 5;
              char secondKey = BuildConfig.key3;
              char lowValue;
              try {
                Object[] args = new Object[4];
                args[3] = (int) secondKey;
                args[2] = shiftedHigh;
                args[1] = mixedHigh;
                args[0] = (int) currentLow;
                Object method = MethodRegistry.lookup(1094384985);
                if (method == null) {
                  method = MethodRegistry.resolve(2500 - android.os.Process.getGidForName(""),
                      (char) TextUtils.indexOf("", "", 0), KeyEvent.normalizeMetaState(0) + 11,
                      -593852371, false, "",
                      new Class[]{int.class, int.class, int.class, int.class});
                }
                lowValue = (Character) ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                error = thrown;
                break failure;
              }
              block[0] = lowValue;
              sum -= 40503;
              round++;
              int nextTick = decodeTick + 113;
              decodeTock = nextTick % 128;
              int nextParity = nextTick % 2;
              continue;
            }
            result[cursor.index] = block[0];
            result[cursor.index + 1] = block[1];
            // Advances the cursor to the next pair.
            try {
              Object[] args = {cursor, cursor};
              Object method = MethodRegistry.lookup(310465315);
              if (method == null) {
                int methodId = ImageFormat.getBitsPerPixel(0) + 1487;
                char methodKey = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 21793);
                int nameLength = TextUtils.lastIndexOf("", '0', 0, 0) + 16;
                byte zero = (byte) 0;
                byte zeroCopy = (byte) zero;
                method = MethodRegistry.resolve(methodId, methodKey, nameLength, -1893652905, false,
                    decodeName(zero, zeroCopy, (byte) zeroCopy),
                    new Class[]{Object.class, Object.class});
              }
              ((Method) method).invoke(null, args);
              break;
            } catch (Throwable thrown) {
              error = thrown;
            }
          }
          Throwable cause = error.getCause();
          if (cause != null) {
            throw cause;
          }
          throw error;
        }
      }
      out[0] = new String(result, 0, length);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static void initKeys() {
    key2 = '\u566a';
    key3 = '\u937a';
    key0 = '\ue186';
    key1 = '\ubfd7';
  }

  private static String decodeName(byte first, byte second, int third) {
    int position = third * 3 + 4;
    byte[] source = NAME_BYTES;
    int current = first * 3 + 103;
    int size = second * 2 + 1;
    byte[] output = new byte[size];
    int written;
    if (source == null) {
      position++;
      current = -current + size;
      written = 0;
    } else {
      written = 0;
    }
    while (true) {
      int next = written + 1;
      output[written] = (byte) current;
      if (next == size) {
        return new String(output, 0);
      }
      byte delta = source[position];
      position++;
      current = -delta + current;
      written = next;
    }
  }

  /** Rethrows any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
