package pl.droidsonroids.gif;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import runtime.DecodeState;
import runtime.MethodCache;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = -1;

  private static long key = 0;
  private static final byte[] encodedData = {};
  private static final int unusedKey = 75;
  private static int counterA = 0;
  private static int counterB = 1;
  private static int flagIndex = 0;
  private static int seed = 1;

  public static final String VERSION_NAME;
  public static final String LIBRARY_PACKAGE_NAME;
  public static final String FLAVOR;
  public static final String BUILD_TYPE;
  @Deprecated
  public static final String APPLICATION_ID;

  static {
    initKey();
    VERSION_NAME = "";
    int ___packageReference = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 4231;
    char[] ___packageData = new char[]{
    };
    Object[] ___packageResult = new Object[1];
    decodeString(___packageReference, ___packageData, ___packageResult);
    LIBRARY_PACKAGE_NAME = ((String) ___packageResult[0]).intern();
    FLAVOR = "";
    int ___buildTypeReference = Color.blue(0) + 62653;
    char[] ___buildTypeData = new char[]{
    };
    Object[] ___buildTypeResult = new Object[1];
    decodeString(___buildTypeReference, ___buildTypeData, ___buildTypeResult);
    BUILD_TYPE = ((String) ___buildTypeResult[0]).intern();
    int ___applicationIdReference = MotionEvent.axisFromString("") + 4232;
    char[] ___applicationIdData = new char[]{
    };
    Object[] ___applicationIdResult = new Object[1];
    decodeString(___applicationIdReference, ___applicationIdData, ___applicationIdResult);
    APPLICATION_ID = ((String) ___applicationIdResult[0]).intern();
    int ___step = seed + 39;
    flagIndex = ___step % 128;
    int ___parity = ___step % 2;
  }

  // Decodes an obfuscated string and stores it in ___result[0].
  private static void decodeString(int ___reference, char[] ___data, Object[] ___result) {
    try {
      int ___unused = 2 % 2;
      DecodeState ___arr = new DecodeState();
      ___arr.key = ___reference;
      int ___length = ___data.length;
      long[] ___codes = new long[___length];
      ___arr.index = 0;
      int ___step = counterB + 43;
      counterA = ___step % 128;
      int ___parity = ___step % 2;
      while (true) {
        Throwable ___error;
        decode: {
          if (___arr.index >= ___data.length) {
            char[] ___chars = new char[___length];
            ___arr.index = 0;
            while (___arr.index < ___data.length) {
              int ___charStep = counterB + 79;
              counterA = ___charStep % 128;
              int ___charParity = ___charStep % 2;
              ___chars[___arr.index] = (char) (int) ___codes[___arr.index];
              try {
                Object[] ___args = {___arr, ___arr};
                // Cached decoder method, loaded on first use.
                Object ___method = MethodCache.get(230555825);
                if (___method == null) {
                  int ___loadA = 826 - TextUtils.indexOf("", '0');
                  char ___loadB = (char) Drawable.resolveOpacity(0, 0);
                  int ___loadC = TextUtils.getOffsetBefore("", 0) + 7;
                  byte ___seed = (byte) 0;
                  byte ___seedCopy = (byte) ___seed;
                  ___method = MethodCache.load(___loadA, ___loadB, ___loadC, -1877051963, false,
                      decryptString(___seed, ___seedCopy, (byte) ___seedCopy),
                      new Class[]{Object.class, Object.class});
                }
                ((Method) ___method).invoke(null, ___args);
              } catch (Throwable ___e) {
                ___error = ___e;
                break decode;
              }
              int ___afterStep = counterA + 79;
              counterB = ___afterStep % 128;
              int ___afterParity = ___afterStep % 2;
            }
            ___result[0] = new String(___chars);
            return;
          }
          int ___round = counterA + 33;
          counterB = ___round % 128;
          if (___round % 2 != 0) {
            int arrSize = ___arr.index;
            char ___ch = ___data[___arr.index];
            long ___value;
            try {
              Object[] ___args = new Object[3];
              ___args[2] = ___arr;
              ___args[1] = ___arr;
              ___args[0] = (int) ___ch;
              Object ___method = MethodCache.get(-1830362337);
              if (___method == null) {
                int ___loadA = 280 - TextUtils.indexOf("", '0', 0, 0);
                long ___cpuTime = android.os.Process.getElapsedCpuTime();
                ___method = MethodCache.load(___loadA,
                    (char) (28835 - (___cpuTime < 0L ? -1 : ___cpuTime == 0L ? 0 : 1)),
                    -16777197 - Color.rgb(0, 0, 0), 256284267, false, "",
                    new Class[]{int.class, Object.class, Object.class});
              }
              ___value = (Long) ((Method) ___method).invoke(null, ___args);
            } catch (Throwable ___e) {
              Throwable ___cause = ___e.getCause();
              if (___cause != null) {
                throw ___cause;
              }
              throw ___e;
            }
            ___codes[arrSize] = ___value ^ (key ^ 0x85d7949267df4ab6L);
            try {
              Object[] ___args = {___arr, ___arr};
              Object ___method = MethodCache.get(230555825);
              if (___method == null) {
                int ___loadA = 827 - TextUtils.indexOf("", "", 0, 0);
                float ___pointLength = PointF.length(0.0F, 0.0F);
                char ___loadB = (char) (___pointLength > 0.0F ? 1 : ___pointLength == 0.0F ? 0 : -1);
                long ___cpuTime = android.os.Process.getElapsedCpuTime();
                int ___loadC = (___cpuTime < 0L ? -1 : ___cpuTime == 0L ? 0 : 1) + 6;
                byte ___seed = (byte) 0;
                byte ___seedCopy = (byte) ___seed;
                ___method = MethodCache.load(___loadA, ___loadB, ___loadC, -1877051963, false,
                    decryptString(___seed, ___seedCopy, (byte) ___seedCopy),
                    new Class[]{Object.class, Object.class});
              }
              ((Method) ___method).invoke(null, ___args);
              continue;
            } catch (Throwable ___e) {
              Throwable ___cause = ___e.getCause();
              if (___cause != null) {
                throw ___cause;
              }
              throw ___e;
            }
          }
          int arrSize = ___arr.index;
          char ___ch = ___data[___arr.index];
          long ___value;
          try {
            Object[] ___args = new Object[3];
            ___args[2] = ___arr;
            ___args[1] = ___arr;
            ___args[0] = (int) ___ch;
            Object ___method = MethodCache.get(-1830362337);
            if (___method == null) {
              ___method = MethodCache.load(TextUtils.getTrimmedLength("") + 281,
                  (char) (28834 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                  (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19, 256284267, false, "",
                  new Class[]{int.class, Object.class, Object.class});
            }
            ___value = (Long) ((Method) ___method).invoke(null, ___args);
          } catch (Throwable ___e) {
            ___error = ___e;
            break decode;
          }
          ___codes[arrSize] = ___value % (key + -8802403590143522122L);
          try {
            Object[] ___args = {___arr, ___arr};
            Object ___method = MethodCache.get(230555825);
            if (___method == null) {
              long ___zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
              int ___loadA = (___zoomTimeout < 0L ? -1 : ___zoomTimeout == 0L ? 0 : 1) + 826;
              char ___loadB = (char) Color.green(0);
              int ___loadC = (ViewConfiguration.getEdgeSlop() >> 16) + 7;
              byte ___seed = (byte) 0;
              byte ___seedCopy = (byte) ___seed;
              ___method = MethodCache.load(___loadA, ___loadB, ___loadC, -1877051963, false,
                  decryptString(___seed, ___seedCopy, (byte) ___seedCopy),
                  new Class[]{Object.class, Object.class});
            }
            ((Method) ___method).invoke(null, ___args);
            continue;
          } catch (Throwable ___e) {
            ___error = ___e;
          }
        }
        Throwable ___cause = ___error.getCause();
        if (___cause != null) {
          throw ___cause;
        }
        throw ___error;
      }
    } catch (Throwable ___e) {
      throw rethrowUnchecked(___e);
    }
  }

  static void initKey() {
    key = -6453311869013894954L;
  }

  // Builds a short string from encodedData, used as a name for the decoder method lookup.
  private static String decryptString(short valueSeed, int offsetSeed, byte lengthSeed) {
    int scaledLength = lengthSeed * 3;
    int xOfs = offsetSeed * 4 + 4;
    byte[] xData = encodedData;
    int value = 105 - valueSeed * 4;
    byte[] stringBuf = new byte[1 - scaledLength];
    int lastOfs = 0 - scaledLength;
    int stringBufOfs;
    if (xData == null) {
      value = lastOfs + -xOfs;
      xOfs++;
      stringBufOfs = 0;
    } else {
      stringBufOfs = 0;
    }
    while (true) {
      stringBuf[stringBufOfs] = (byte) value;
      if (stringBufOfs == lastOfs) {
        return new String(stringBuf, 0);
      }
      stringBufOfs++;
      value += -xData[xOfs];
      xOfs++;
    }
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ___e) throws T {
    throw (T)___e;
  }
}
