package com.skyfishjy.library;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import runtime.Counter;
import runtime.MethodCache;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 2;

  private static long baseKey;

  private static char[] charTable;

  private static final byte[] encodedBytes = {};

  private static final int seedValue;

  private static int cursorA;

  private static int cursorB;

  private static int stateA;
  private static int stateB;

  public static final String VERSION_NAME;
  @Deprecated
  public static final String PACKAGE_NAME;
  public static final String FLAVOR;
  public static final String BUILD_TYPE;
  public static final String APPLICATION_ID;

  static {
    seedValue = 196;
    cursorA = 0;
    cursorB = 1;
    stateA = 0;
    stateB = 1;
    initTables();
    float versionScaled = TypedValue.complexToFloat(0);
    int versionOffset = versionScaled > 0.0F ? 1 : versionScaled == 0.0F ? 0 : -1;
    char versionKey = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 42969);
    int versionLength = 5 - TextUtils.indexOf("", "", 0, 0);
    Object[] versionResult = new Object[1];
    decrypt(versionOffset, versionKey, versionLength, versionResult);
    VERSION_NAME = ((String) versionResult[0]).intern();
    float maxVolume = AudioTrack.getMaxVolume();
    int packageOffset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 4;
    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
    char packageKey = (char) ((packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 38943);
    float minVolume = AudioTrack.getMinVolume();
    int packageLength = 21 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
    Object[] packageResult = new Object[1];
    decrypt(packageOffset, packageKey, packageLength, packageResult);
    PACKAGE_NAME = ((String) packageResult[0]).intern();
    FLAVOR = "";
    int buildTypeOffset = 26 - TextUtils.getOffsetBefore("", 0);
    char buildTypeKey = (char) (47654 - (ViewConfiguration.getScrollBarSize() >> 8));
    int buildTypeLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 7;
    Object[] buildTypeResult = new Object[1];
    decrypt(buildTypeOffset, buildTypeKey, buildTypeLength, buildTypeResult);
    BUILD_TYPE = ((String) buildTypeResult[0]).intern();
    float applicationScaled = TypedValue.complexToFloat(0);
    int applicationOffset = (applicationScaled > 0.0F ? 1 : applicationScaled == 0.0F ? 0 : -1) + 5;
    char applicationKey = (char) (38942 - (KeyEvent.getMaxKeyCode() >> 16));
    int applicationLength = android.os.Process.getGidForName("") + 22;
    Object[] applicationResult = new Object[1];
    decrypt(applicationOffset, applicationKey, applicationLength, applicationResult);
    APPLICATION_ID = ((String) applicationResult[0]).intern();
    int checkCount = stateA + 111;
    stateB = checkCount % 128;
    if (checkCount % 2 == 0) {
      throw null;
    }
  }

  // Decodes a string from charTable through reflectively resolved helper methods.
  private static void decrypt(int offset, char keyShift, int dataLen, Object[] returnArray) {
    try {
      int parity = 2 % 2;
      Counter iterator = new Counter();
      long[] tempValue = new long[dataLen];
      iterator.index = 0;
      Throwable error;
      while (true) {
        if (iterator.index >= dataLen) {
          char[] outputArray = new char[dataLen];
          iterator.index = 0;
          while (true) {
            if (iterator.index >= dataLen) {
              returnArray[0] = new String(outputArray);
              return;
            }
            int innerState = cursorA + 117;
            cursorB = innerState % 128;
            if (innerState % 2 == 0) {
              outputArray[iterator.index] = (char) (int) tempValue[iterator.index];
              try {
                Object[] args = {iterator, iterator};
                Object method = MethodCache.lookup(-1961812712);
                if (method == null) {
                  int methodId = (ViewConfiguration.getScrollBarSize() >> 8) + 853;
                  char methodSalt = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 50909);
                  long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                  int nameSize = (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1)
                          + 15;
                  byte nameBase = (byte) 0;
                  byte nameCount = (byte) nameBase;
                  method = MethodCache.resolve(methodId, methodSalt, nameSize, 380725356, false, decodeString(nameBase, nameCount, (byte) nameCount),
                          new Class[]{Object.class, Object.class});
                }
                ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                error = thrown;
                break;
              }
              int trap = 71 / 0;
              continue;
            }
            outputArray[iterator.index] = (char) (int) tempValue[iterator.index];
            try {
              Object[] args = {iterator, iterator};
              Object method = MethodCache.lookup(-1961812712);
              if (method == null) {
                long cpuTime = android.os.Process.getElapsedCpuTime();
                int methodId = 854 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
                char methodSalt = (char) ((ViewConfiguration.getScrollDefaultDelay() >> 16) + 50909);
                int nameSize = Color.red(0) + 16;
                byte nameBase = (byte) 0;
                byte nameCount = (byte) nameBase;
                method = MethodCache.resolve(methodId, methodSalt, nameSize, 380725356, false, decodeString(nameBase, nameCount, (byte) nameCount),
                        new Class[]{Object.class, Object.class});
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              error = thrown;
              break;
            }
          }
          break;
        }
        int outerState = cursorB + 45;
        cursorA = outerState % 128;
        int checks = outerState % 2;
        int position = iterator.index;
        char encodedChar = charTable[offset + position];
        long charValue;
        try {
          Object[] args = {(int) encodedChar};
          Object method = MethodCache.lookup(-1316234808);
          if (method == null) {
            int methodId = (ViewConfiguration.getPressedStateDuration() >> 16) + 469;
            char methodSalt = (char) Color.green(0);
            int nameSize = 16 - View.MeasureSpec.makeMeasureSpec(0, 0);
            byte nameBase = (byte) 5;
            byte nameCount = (byte) (nameBase - 5);
            method = MethodCache.resolve(methodId, methodSalt, nameSize, 741059772, false, decodeString(nameBase, nameCount, (byte) nameCount),
                    new Class[]{int.class});
          }
          charValue = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          error = thrown;
          break;
        }
        long positionValue = position;
        long keyValue = BuildConfig.baseKey;
        long decodedValue;
        try {
          Object[] args = new Object[4];
          args[3] = (int) keyShift;
          args[2] = keyValue;
          args[1] = positionValue;
          args[0] = charValue;
          Object method = MethodCache.lookup(-477371877);
          if (method == null) {
            float maxVolume = AudioTrack.getMaxVolume();
            int methodId = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 299;
            char methodSalt = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
            int nameSize = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 17;
            byte nameBase = (byte) 2;
            byte nameCount = (byte) (nameBase - 2);
            method = MethodCache.resolve(methodId, methodSalt, nameSize, 2116786031, false, decodeString(nameBase, nameCount, (byte) nameCount),
                    new Class[]{long.class, long.class, long.class, int.class});
          }
          decodedValue = (Long) ((Method) method).invoke(null, args);
        } catch (Throwable thrown) {
          error = thrown;
          break;
        }
        tempValue[position] = decodedValue;
        try {
          Object[] args = {iterator, iterator};
          Object method = MethodCache.lookup(-1961812712);
          if (method == null) {
            float minVolume = AudioTrack.getMinVolume();
            int methodId = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 853;
            char methodSalt = (char) (50908 - TextUtils.lastIndexOf("", '0'));
            int nameSize = 15 - TextUtils.indexOf("", '0', 0, 0);
            byte nameBase = (byte) 0;
            byte nameCount = (byte) nameBase;
            method = MethodCache.resolve(methodId, methodSalt, nameSize, 380725356, false, decodeString(nameBase, nameCount, (byte) nameCount),
                    new Class[]{Object.class, Object.class});
          }
          ((Method) method).invoke(null, args);
          continue;
        } catch (Throwable thrown) {
          error = thrown;
        }
        break;
      }
      // Unwrap reflection failures to their original cause
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }


  static void initTables() {
    charTable = new char[]{};
    baseKey = -2983904619214626636L;
  }

  private static String decodeString(byte shiftCounter, byte byteCount, int arraySkipper) {
    byte[] readingBytes = encodedBytes;
    int lastIndex = byteCount * 4;
    int value = 4 - arraySkipper * 3;
    int start = 102 - shiftCounter;
    byte[] finalValue = new byte[lastIndex + 1];
    decode: {
      int delta;
      int readIndex;
      int written;
      if (readingBytes == null) {
        delta = lastIndex;
        readIndex = value;
        written = 0;
      } else {
        int slot = 0;
        readIndex = value;
        value = start;
        finalValue[slot] = (byte) value;
        written = slot + 1;
        if (slot == lastIndex) {
          break decode;
        }
        delta = readingBytes[readIndex];
      }
      while (true) {
        value += -delta;
        readIndex++;
        int slot = written;
        finalValue[slot] = (byte) value;
        written = slot + 1;
        if (slot == lastIndex) {
          break;
        }
        delta = readingBytes[readIndex];
      }
    }
    return new String(finalValue, 0);
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
