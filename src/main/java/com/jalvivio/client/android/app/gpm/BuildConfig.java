package com.jalvivio.client.android.app.gpm;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import internal.LongKeyCursor;
import internal.MethodCache;
import internal.ShiftCursor;

/**
 * Build-time constants for this app.
 */
public final class BuildConfig {

  /**
   * Whether a build is for development and debugging.
   */
  public static final boolean DEBUG = false;

  /**
   * The version code of this build.
   */
  public static final int VERSION_CODE = 2025082801;

  private static int keyInt;
  private static long keyLong;
  private static final byte[] cipherBytes = {};
  private static final int cipherLength;
  private static int cursorA = 0;
  private static int cursorB = 1;
  private static int stateIndex = 0;
  private static int stateSeed = 1;

  /**
   * Zipline PDI third party integration identifier
   */
  public static final String zipline_pdi_third_party_integration_identifier;

  /**
   * Zipline PDI sign out callback uri
   */
  public static final String zipline_pdi_sdk_sign_out_callback_url;
  /**
   * Zipline PDI sign in callback uri
   */
  public static final String zipline_pdi_sdk_sign_in_callback_url;
  /**
   * Zipline PDI client id
   */
  public static final String zipline_pdi_sdk_client_id;
  /**
   * Zipline PDI merchant id
   */
  public static final String zipline_pdi_merchant_id;
  /**
   * Zipline PDI merchant code
   */
  public static final String zipline_pdi_merchant_code;
  /**
   * Zipline PDI iframe enrollment emc
   */
  public static final String zipline_pdi_iframe_enroll_emc;
  /**
   * Zipline PDI api key
   */
  public static final String zipline_pdi_api_key;

  /**
   * The version name of this build.
   */
  public static final String VERSION_NAME;

  /**
   * The product flavor used to build this application.
   */
  public static final String FLAVOR;

  /**
   * The build type for which the app is compiled.
   */
  public static final String BUILD_TYPE;

  /**
   * The application ID of this app.
   */
  public static final String APPLICATION_ID;

  /**
   * Sets the keys used to decode the constants.
   */
  static void initKeys() {
    keyInt = -443928917;
    keyLong = 4338502957887735963L;
  }

  static {
    cipherLength = 120;
    initKeys();
    {
      char[] chars = {};
      float fraction = TypedValue.complexToFloat(0);
      int shift = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 37;
      int length = 42 - TextUtils.getOffsetBefore("", 0);
      int offset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 118;
      Object[] out = new Object[1];
      decodeShifted(chars, shift, length, true, offset, out);
      zipline_pdi_third_party_integration_identifier = ((String) out[0]).intern();
    }
    {
      char[] chars = {};
      int shift = 15 - TextUtils.lastIndexOf("", '0', 0, 0);
      int length = 45 - (KeyEvent.getMaxKeyCode() >> 16);
      int offset = 131 - MotionEvent.axisFromString("");
      Object[] out = new Object[1];
      decodeShifted(chars, shift, length, false, offset, out);
      zipline_pdi_sdk_sign_out_callback_url = ((String) out[0]).intern();
    }
    {
      int seed = KeyEvent.keyCodeFromString("");
      char[] chars = {};
      Object[] out = new Object[1];
      decodeString(seed, chars, out);
      zipline_pdi_sdk_sign_in_callback_url = ((String) out[0]).intern();
    }
    {
      int seed = Color.red(0);
      char[] chars = {};
      Object[] out = new Object[1];
      decodeString(seed, chars, out);
      zipline_pdi_sdk_client_id = ((String) out[0]).intern();
    }
    {
      char[] chars = {};
      int shift = Color.argb(0, 0, 0, 0) + 1;
      int length = 3 - TextUtils.indexOf("", '0', 0);
      int offset = 110 - (ViewConfiguration.getWindowTouchSlop() >> 8);
      Object[] out = new Object[1];
      decodeShifted(chars, shift, length, true, offset, out);
      zipline_pdi_merchant_id = ((String) out[0]).intern();
    }
    {
      int seed = TextUtils.getOffsetBefore("", 0);
      char[] chars = {};
      Object[] out = new Object[1];
      decodeString(seed, chars, out);
      zipline_pdi_merchant_code = ((String) out[0]).intern();
    }
    {
      float maxVolume = AudioTrack.getMaxVolume();
      int seed = 1 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
      char[] chars = {};
      Object[] out = new Object[1];
      decodeString(seed, chars, out);
      zipline_pdi_iframe_enroll_emc = ((String) out[0]).intern();
    }
    {
      int seed = View.getDefaultSize(0, 0);
      char[] chars = {};
      Object[] out = new Object[1];
      decodeString(seed, chars, out);
      zipline_pdi_api_key = ((String) out[0]).intern();
    }
    {
      int seed = View.resolveSizeAndState(0, 0, 0);
      char[] chars = {};
      Object[] out = new Object[1];
      decodeString(seed, chars, out);
      VERSION_NAME = ((String) out[0]).intern();
    }
    {
      long threadTime = SystemClock.currentThreadTimeMillis();
      int seed = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1;
      char[] chars = {};
      Object[] out = new Object[1];
      decodeString(seed, chars, out);
      FLAVOR = ((String) out[0]).intern();
    }
    {
      char[] chars = {};
      float scrollFriction = ViewConfiguration.getScrollFriction();
      int shift = 5 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
      int length = 6 - (byte) KeyEvent.getModifierMetaStateMask();
      float minVolume = AudioTrack.getMinVolume();
      int offset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 140;
      Object[] out = new Object[1];
      decodeShifted(chars, shift, length, true, offset, out);
      BUILD_TYPE = ((String) out[0]).intern();
    }
    {
      char[] chars = {};
      int shift = 1 - View.MeasureSpec.getSize(0);
      int length = 36 - View.MeasureSpec.getSize(0);
      int offset = 134 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
      Object[] out = new Object[1];
      decodeShifted(chars, shift, length, false, offset, out);
      APPLICATION_ID = ((String) out[0]).intern();
    }
    int next = stateSeed + 13;
    stateIndex = next % 128;
    if (next % 2 != 0) {
      int unused = 69 / 0;
    }
  }

  /**
   * Decodes an obfuscated string with the long key and stores it in out[0].
   */
  private static void decodeString(int seed, char[] chars, Object[] out) {
    try {
      int unused = 2 % 2;
      LongKeyCursor cursor = new LongKeyCursor();
      char[] buffer = LongKeyCursor.prepare(BuildConfig.keyLong ^ 0x7a0b5325af0a9b01L, chars, seed);
      cursor.index = 4;
      while (cursor.index < buffer.length) {
        int counter = cursorB + 125;
        cursorA = counter % 128;
        int parity = counter % 2;
        cursor.offset = cursor.index - 4;
        int position = cursor.index;
        long mixed = buffer[cursor.index] ^ buffer[cursor.index % 4];
        long offset = cursor.offset;
        long key = BuildConfig.keyLong;
        char decoded;
        try {
          Object[] args = new Object[3];
          args[2] = key;
          args[1] = offset;
          args[0] = mixed;
          Object method = MethodCache.get(1836662190);
          if (method == null) {
            int lookupId = (android.os.Process.myPid() >> 22) + 827;
            char lookupChar = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
            int lookupLength = ExpandableListView.getPackedPositionChild(0L) + 8;
            byte start = (byte) 0;
            byte count = (byte) start;
            method = MethodCache.resolve(lookupId, lookupChar, lookupLength, -254195494, false,
                unpackBytes(start, count, (byte) count),
                new Class[]{long.class, long.class, long.class});
          }
          decoded = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        buffer[position] = decoded;
        try {
          Object[] args = {cursor, cursor};
          Object method = MethodCache.get(-1359962041);
          if (method == null) {
            int lookupId = 1243 - MotionEvent.axisFromString("");
            char lookupChar = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int lookupLength =
                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 13;
            byte start = (byte) 1;
            byte count = (byte) (start - 1);
            method = MethodCache.resolve(lookupId, lookupChar, lookupLength, 860935475, false,
                unpackBytes(start, count, (byte) count),
                new Class[]{Object.class, Object.class});
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
      }
      String result = new String(buffer, 4, buffer.length - 4);
      int counter = cursorB + 37;
      cursorA = counter % 128;
      int parity = counter % 2;
      out[0] = result;
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Decodes an obfuscated string, rotating it by shift and optionally reversing it, and stores it
   * in out[0].
   */
  private static void decodeShifted(char[] chars, int shift, int length, boolean reverse,
      int offset, Object[] out) {
    try {
      int unused = 2 % 2;
      ShiftCursor cursor = new ShiftCursor();
      char[] buffer = new char[length];
      cursor.index = 0;
      while (cursor.index < length) {
        cursor.current = chars[cursor.index];
        buffer[cursor.index] = (char) (offset + cursor.current);
        int position = cursor.index;
        char plain = buffer[position];
        int key = BuildConfig.keyInt;
        char decoded;
        try {
          Object[] args = new Object[2];
          args[1] = key;
          args[0] = (int) plain;
          Object method = MethodCache.get(-835028799);
          if (method == null) {
            int lookupId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 192;
            long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            method = MethodCache.resolve(lookupId,
                (char) (7502 - (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1)),
                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 20, 1402604981,
                false, "", new Class[]{int.class, int.class});
          }
          decoded = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        buffer[position] = decoded;
        try {
          Object[] args = {cursor, cursor};
          Object method = MethodCache.get(-407129105);
          if (method == null) {
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            int lookupId = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 1165;
            char lookupChar = (char) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 1958);
            int lookupLength = ExpandableListView.getPackedPositionGroup(0L) + 14;
            byte start = (byte) 2;
            byte count = (byte) (start - 2);
            method = MethodCache.resolve(lookupId, lookupChar, lookupLength, 2048640667, false,
                unpackBytes(start, count, (byte) count),
                new Class[]{Object.class, Object.class});
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable e) {
          Throwable cause = e.getCause();
          if (cause != null) {
            throw cause;
          }
          throw e;
        }
        int counter = cursorB + 71;
        cursorA = counter % 128;
        int parity = counter % 2;
      }
      if (shift > 0) {
        int counter = cursorB + 125;
        cursorA = counter % 128;
        int parity = counter % 2;
        cursor.shift = shift;
        char[] copy = new char[length];
        System.arraycopy(buffer, 0, copy, 0, length);
        System.arraycopy(copy, 0, buffer, length - cursor.shift, cursor.shift);
        System.arraycopy(copy, cursor.shift, buffer, 0, length - cursor.shift);
      }
      if (reverse) {
        int counter = cursorB + 63;
        cursorA = counter % 128;
        int parity = counter % 2;
        char[] reversed = new char[length];
        cursor.index = 0;
        while (cursor.index < length) {
          reversed[cursor.index] = buffer[length - cursor.index - 1];
          try {
            Object[] args = {cursor, cursor};
            Object method = MethodCache.get(-407129105);
            if (method == null) {
              int lookupId = android.os.Process.getGidForName("") + 1166;
              char lookupChar = (char) (1958 - Color.red(0));
              int lookupLength = TextUtils.indexOf("", "", 0) + 14;
              byte start = (byte) 2;
              byte count = (byte) (start - 2);
              method = MethodCache.resolve(lookupId, lookupChar, lookupLength, 2048640667, false,
                  unpackBytes(start, count, (byte) count),
                  new Class[]{Object.class, Object.class});
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e) {
            Throwable cause = e.getCause();
            if (cause != null) {
              throw cause;
            }
            throw e;
          }
        }
        buffer = reversed;
      }
      String result = new String(buffer);
      int counter = cursorA + 61;
      cursorB = counter % 128;
      int parity = counter % 2;
      out[0] = result;
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  /**
   * Builds a string from the bytes of cipherBytes.
   */
  private static String unpackBytes(int start, byte count, int position) {
    int last = count * 3;
    int value = (start * 5) + 110;
    byte[] source = cipherBytes;
    int cursor = 3 - (position * 2);
    byte[] result = new byte[last + 1];
    int written;
    if (source == null) {
      value += cursor;
      written = 0;
    } else {
      written = 0;
    }
    while (true) {
      cursor++;
      result[written] = (byte) value;
      int next = written + 1;
      if (written == last) {
        return new String(result, 0);
      }
      value = source[cursor] + value;
      written = next;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    throw (T) th;
  }
}
