package com.facebook.messenger;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import cipher.CipherState;
import cipher.MethodRegistry;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  private static long xorKey;
  private static final byte[] NAME_BYTES = {};
  private static final int NAME_SEED;
  private static int decodeTick;
  private static int decodeTock;
  private static int initTick;
  private static int initTock;
  public static final String LIBRARY_PACKAGE_NAME;
  public static final String BUILD_TYPE;

  static {
    NAME_SEED = 148;
    decodeTick = 0;
    decodeTock = 1;
    initTick = 0;
    initTock = 1;
    initKey();
    int packageNameLength = -TextUtils.indexOf("", '0');
    char[] packageNameData = {};
    Object[] packageNameOut = new Object[1];
    decode(packageNameLength, packageNameData, packageNameOut);
    LIBRARY_PACKAGE_NAME = ((String) packageNameOut[0]).intern();
    int buildTypeLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 1;
    char[] buildTypeData = {};
    Object[] buildTypeOut = new Object[1];
    decode(buildTypeLength, buildTypeData, buildTypeOut);
    BUILD_TYPE = ((String) buildTypeOut[0]).intern();
    int tick = initTock + 93;
    initTick = tick % 128;
    if (tick % 2 != 0) {
      throw null;
    }
  }

  /**
   * Decodes {@code data} char by char, starting after a 4-char header, and stores the result
   * in {@code out[0]}.
   */
  private static void decode(int length, char[] data, Object[] out) {
    try {
      int unused = 2 % 2;
      CipherState state = new CipherState();
      char[] result = CipherState.expand(BuildConfig.xorKey ^ 0x7a0b5325af0a9b01L, data, length);
      state.index = 4;
      int tick = decodeTock + 91;
      decodeTick = tick % 128;
      int parity = tick % 2;
      while (state.index < result.length) {
        int loopTick = decodeTock + 13;
        decodeTick = loopTick % 128;
        int loopParity = loopTick % 2;
        state.offset = state.index - 4;
        int position = state.index;
        long mixed = result[state.index] ^ result[state.index % 4];
        long offset = state.offset;
        long key = BuildConfig.xorKey;
        Throwable error;
        failure: {
          char decoded;
          try {
            Object[] args = new Object[3];
            args[2] = key;
            args[1] = offset;
            args[0] = mixed;
            Object method = MethodRegistry.lookup(1836662190);
            if (method == null) {
              int methodId = 826 - android.os.Process.getGidForName("");
              char methodKey = (char) TextUtils.indexOf("", "", 0);
              int nameLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 7;
              byte minusOne = (byte) -1;
              byte one = (byte) -minusOne;
              method = MethodRegistry.resolve(methodId, methodKey, nameLength, -254195494, false,
                  decodeName(minusOne, one, (byte) (one - 1)),
                  new Class[]{long.class, long.class, long.class});
            }
            decoded = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break failure;
          }
          result[position] = decoded;
          // Advances the state to the next char.
          try {
            Object[] args = {state, state};
            Object method = MethodRegistry.lookup(-1359962041);
            if (method == null) {
              int methodId = 1243 - TextUtils.indexOf("", '0', 0);
              char methodKey = (char) (ViewConfiguration.getDoubleTapTimeout() >> 16);
              int nameLength = KeyEvent.normalizeMetaState(0) + 14;
              byte minusOne = (byte) -1;
              byte zero = (byte) (minusOne + 1);
              method = MethodRegistry.resolve(methodId, methodKey, nameLength, 860935475, false,
                  decodeName(minusOne, zero, (byte) zero),
                  new Class[]{Object.class, Object.class});
            }
            ((Method) method).invoke(null, args);
            continue;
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
      out[0] = new String(result, 4, result.length - 4);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  static void initKey() {
    xorKey = 3209655263299860504L;
  }

  private static String decodeName(short first, byte second, byte third) {
    byte[] source = NAME_BYTES;
    int current = 115 - second * 5;
    int position = first + 4;
    int size = third * 4 + 1;
    byte[] output = new byte[size];
    int written;
    if (source == null) {
      written = 0;
      current = position + size;
    } else {
      written = 0;
    }
    while (true) {
      int next = written + 1;
      output[written] = (byte) current;
      position++;
      if (next == size) {
        return new String(output, 0);
      }
      byte delta = source[position];
      written = next;
      current = delta + current;
    }
  }

  /** Rethrows any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
