package com.google.firebase.messaging;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import support.MethodCache;
import support.StringCipher;

public
final class BuildConfig {
  private static long seed;
  private static final byte[] encodedData = {};
  private static final int byteMask;
  private static int sequence;
  private static int sequenceNext;
  private static int initCounter;
  private static int initFlag;
  public static final String VERSION_NAME;

  static {
    byteMask = 45;
    sequence = 0;
    sequenceNext = 1;
    initCounter = 0;
    initFlag = 1;
    initSeed();
    long uptime = SystemClock.elapsedRealtime();
    int sign = uptime < 0L ? -1 : uptime == 0L ? 0 : 1;
    char[] encoded = {};
    Object[] result = new Object[1];
    decode(sign, encoded, result);
    VERSION_NAME = ((String) result[0]).intern();
    int step = initCounter + 27;
    initFlag = step % 128;
    if (step % 2 == 0) {
      throw null;
    }
  }

  /**
   * Decrypts the given chars with {@link #seed}; the result is stored in {@code result[0]}.
   */
  private static void decode(int offset, char[] chars, Object[] result) {
    try {
      int unused = 2 % 2;
      StringCipher cipher = new StringCipher();
      char[] decoded = StringCipher.decrypt(seed ^ 0x7a0b5325af0a9b01L, chars, offset);
      cipher.position = 4;
      int step = sequenceNext + 3;
      sequence = step % 128;
      int parity = step % 2;
      while (cipher.position < decoded.length) {
        int loopStep = sequence + 71;
        sequenceNext = loopStep % 128;
        int loopParity = loopStep % 2;
        cipher.offset = cipher.position - 4;
        int index = cipher.position;
        long mixed = decoded[cipher.position] ^ decoded[cipher.position % 4];
        long keyOffset = cipher.offset;
        long key = BuildConfig.seed;
        char value;
        try {
          Object[] args = new Object[3];
          args[2] = key;
          args[1] = keyOffset;
          args[0] = mixed;
          Object method = MethodCache.lookup(1836662190);
          if (method == null) {
            // Resolves the char decryption method on first use.
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int first = 826 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            char second = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
            int third = 7 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            byte zero = (byte) 0;
            method = MethodCache.resolve(first, second, third, -254195494, false, decodeName(zero, zero, zero),
                new Class[]{long.class, long.class, long.class});
          }
          value = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable th) {
          Throwable cause = th.getCause();
          if (cause != null) {
            throw cause;
          }
          throw th;
        }
        decoded[index] = value;
        try {
          // Advances the cipher position.
          Object[] args = {cipher, cipher};
          Object method = MethodCache.lookup(-1359962041);
          if (method == null) {
            int first = 1244 - (ViewConfiguration.getPressedStateDuration() >> 16);
            char second = (char) (KeyEvent.getMaxKeyCode() >> 16);
            int third = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 14;
            byte zero = (byte) 0;
            byte one = (byte) (zero + 1);
            method = MethodCache.resolve(first, second, third, 860935475, false, decodeName(zero, one, (byte) (one - 1)),
                new Class[]{Object.class, Object.class});
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable th) {
          Throwable cause = th.getCause();
          if (cause != null) {
            throw cause;
          }
          throw th;
        }
      }
      result[0] = new String(decoded, 4, decoded.length - 4);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static void initSeed() {
    seed = -436016068880784644L;
  }

  /**
   * Builds a method name from {@link #encodedData}.
   */
  private static String decodeName(int start, byte base, short count) {
    int value = base * 5 + 110;
    int last = count * 4;
    int position = start * 4 + 4;
    byte[] data = encodedData;
    byte[] out = new byte[last + 1];
    int index;
    if (data == null) {
      int next = position;
      next++;
      index = 0;
      value = -position + last;
      position = next;
    } else {
      index = 0;
    }
    while (true) {
      out[index] = (byte) value;
      if (index == last) {
        return new String(out, 0);
      }
      index++;
      byte delta = data[position];
      position++;
      value = -delta + value;
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
