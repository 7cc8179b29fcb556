/*
 * Builds the single version component this registrar returns, whose version text is produced at
 * run time by decode rather than stored as a literal. decode maps the static char table through a
 * method fetched from MethodCache and gets a shift from keyValue the same way. It then picks one
 * input array by the two flags and reads it back to front, turning each element into a table index
 * and subtracting the shift. decodeName builds the method names passed to MethodCache.resolve from
 * encodedData. Static counters are rolled modulo 128 on each call, and their parity picks between
 * branches.
 */
package com.google.firebase.ktx;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.firebase.components.ComponentRegistrar;

import java.lang.reflect.Method;
import java.util.List;

import support.IndexCounter;
import support.LibraryVersions;
import support.Lists;
import support.MethodCache;
import support.RegistrarComponent;

public final class FirebaseCommonLegacyRegistrar implements ComponentRegistrar {
  private static final byte[] encodedData = {};
  private static final int byteMask;

  /**
   * sequence, sequenceNext, tempCounter and counter are shared rolling counters: each update
   * stores a step modulo 128, and the step's parity selects a branch.
   */
  private static int sequence;
  private static int sequenceNext;
  private static int tempCounter;
  private static int counter;
  /**
   * Source table for decode; it is remapped char by char on every call before any input element
   * indexes it.
   */
  private static char[] charTable;
  private static int keyValue;
  private static boolean useCharInput;
  private static boolean useByteInput;

  static {
    byteMask = 255;
    sequence = 0;
    sequenceNext = 1;
    tempCounter = 0;
    counter = 1;
    charTable = new char[]{};
    // Passed through a MethodCache method to get the shift that decode subtracts from every output
    // char.
    keyValue = -962051260;
    // The static block sets both flags true and nothing shown changes them, so decode always takes
    // the byte-input path.
    useCharInput = true;
    useByteInput = true;
  }

  @Override
  public List<RegistrarComponent<?>> getComponents() {
    int unused = 2 % 2;
    int step = tempCounter + 49;
    counter = step % 128;
    int parity = step % 2;
    byte[] encoded = {};
    int size = TextUtils.indexOf("", "", 0) + 127;
    Object[] result = new Object[1];
    // codes and chars are null here; only the byte array and offset feed the byte-input path.
    decode(null, encoded, size, null, result);
    // The decoded string is interned, paired with the fixed label by LibraryVersions.create, and
    // wrapped as the list's only element.
    List components = Lists.of(LibraryVersions.create("fire-core-ktx",
        ((String) result[0]).intern()));
    // Rolls the counter forward so the next call sees a different parity.
    int nextStep = counter + 81;
    tempCounter = nextStep % 128;
    if (nextStep % 2 != 0) {
      int crash = 31 / 0;
    }
    return components;
  }

  /**
   * Decodes a string from one of the given inputs through the char table; the result is stored in {@code result[0]}.
   */
  private static void decode(int[] codes, byte[] bytes, int offset, char[] chars, Object[] result) {
    try {
      int unused = 2 % 2;
      IndexCounter cursor = new IndexCounter();
      char[] table = FirebaseCommonLegacyRegistrar.charTable;
      if (table != null) {
        int step = sequenceNext + 31;
        sequence = step % 128;
        int length;
        char[] mappedTable;
        int index;
        // An odd step starts the mapping loop at index 1, so slot 0 of the mapped table keeps the
        // default char.
        if (step % 2 != 0) {
          length = table.length;
          mappedTable = new char[length];
          index = 1;
        } else {
          length = table.length;
          mappedTable = new char[length];
          index = 0;
        }
        for (; index < length; index++) {
          char original = table[index];
          char mapped;
          try {
            Object[] args = {(int) original};
            // Each method is cached under an integer key; resolve runs only on a cache miss, so
            // later calls skip rebuilding its arguments.
            Object method = MethodCache.lookup(962539783);
            if (method == null) {
              // Resolves the char mapping method on first use.
              float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
              // The nested ternary is the sign of the fraction, giving 1178, 1179 or 1180.
              int first = 1179 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
              char second = (char) (52738 - View.MeasureSpec.makeMeasureSpec(0, 0));
              // Shifting right by 16 yields 0 for any fade duration below 65536.
              int third = 15 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
              byte seed = encodedData[0];
              method = MethodCache.resolve(first, second, third, -1526774669, false,
                  decodeName((byte) (seed - 1), seed, seed), new Class[]{int.class});
            }
            mapped = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable th) {
            // Method.invoke wraps the target's exception in InvocationTargetException, so the
            // cause is rethrown when present; otherwise the reflective failure itself propagates.
            Throwable cause = th.getCause();
            if (cause != null) {
              throw cause;
            }
            throw th;
          }
          mappedTable[index] = mapped;
        }
        // Only the local copy is replaced; the static charTable stays unmapped, so the mapping
        // repeats on every call.
        table = mappedTable;
      }
      int key = FirebaseCommonLegacyRegistrar.keyValue;
      int keyShift;
      try {
        Object[] args = {key};
        Object method = MethodCache.lookup(-1237423899);
        keyShift = (Integer) ((Method) (method == null
            ? MethodCache.resolve(225 - View.getDefaultSize(0, 0),
            (char) (3113 - TextUtils.indexOf("", "")), 19 - (ViewConfiguration.getScrollBarSize() >> 8),
            731782545, false, "", new Class[]{int.class}) : method)).invoke(null, args);
      } catch (Throwable th) {
        Throwable cause = th.getCause();
        if (cause != null) {
          throw cause;
        }
        throw th;
      }
      if (useByteInput) {
        cursor.length = bytes.length;
        char[] decoded = new char[cursor.length];
        cursor.index = 0;
        int step = sequenceNext + 111;
        sequence = step % 128;
        int parity = step % 2;
        // The loop has no increment of its own and ends only because the reflective call advances
        // cursor.index.
        while (cursor.index < cursor.length) {
          int loopStep = sequence + 9;
          sequenceNext = loopStep % 128;
          int loopParity = loopStep % 2;
          // Input is read back to front: with length 3, output position 0 uses bytes[2]. A byte b
          // selects table[b + offset], so an offset of 128 would send byte -128 to index 0.
          decoded[cursor.index] = (char) (table[bytes[cursor.length - 1 - cursor.index] + offset]
              - keyShift);
          try {
            // Advances the cursor index.
            Object[] args = {cursor, cursor};
            Object method = MethodCache.lookup(1925142713);
            if (method == null) {
              int first = View.resolveSize(0, 0) + 827;
              char second = (char) (-1 - MotionEvent.axisFromString(""));
              int third = 7 - (ViewConfiguration.getTouchSlop() >> 8);
              byte seed = encodedData[0];
              method = MethodCache.resolve(first, second, third, -283169331, false,
                  decodeName((byte) (seed - 1), seed, (byte) (seed + 1)),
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
        // The chars are already in forward order because the reversal happened while reading.
        result[0] = new String(decoded);
        return;
      }
      if (useCharInput) {
        cursor.length = chars.length;
        char[] decoded = new char[cursor.length];
        cursor.index = 0;
        while (cursor.index < cursor.length) {
          int step = sequenceNext + 35;
          sequence = step % 128;
          if (step % 2 != 0) {
            // The odd-step branch indexes chars at length times index, shifts the char right by
            // offset and takes the remainder by keyShift instead of subtracting.
            decoded[cursor.index] = (char) (table[chars[cursor.length * cursor.index] >> offset]
                % keyShift);
            try {
              Object[] args = {cursor, cursor};
              Object method = MethodCache.lookup(1925142713);
              if (method == null) {
                float maxVolume = AudioTrack.getMaxVolume();
                int first = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 826;
                float maxVolumeAgain = AudioTrack.getMaxVolume();
                char second = (char) ((maxVolumeAgain > 0.0F ? 1 : maxVolumeAgain == 0.0F ? 0 : -1) - 1);
                long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                int third = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 7;
                byte seed = encodedData[0];
                method = MethodCache.resolve(first, second, third, -283169331, false,
                    decodeName((byte) (seed - 1), seed, (byte) (seed + 1)),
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
          } else {
            // The even-step branch matches the byte path but subtracts offset from the element
            // instead of adding it.
            decoded[cursor.index] = (char) (table[chars[cursor.length - 1 - cursor.index] - offset]
                - keyShift);
            try {
              Object[] args = {cursor, cursor};
              Object method = MethodCache.lookup(1925142713);
              if (method == null) {
                int first = 827 - View.MeasureSpec.getMode(0);
                char second = (char) (TextUtils.lastIndexOf("", '0') + 1);
                int third = (KeyEvent.getMaxKeyCode() >> 16) + 7;
                byte seed = encodedData[0];
                method = MethodCache.resolve(first, second, third, -283169331, false,
                    decodeName((byte) (seed - 1), seed, (byte) (seed + 1)),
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
        }
        result[0] = new String(decoded);
        return;
      }
      // Fallback used only when both flags are false; it advances the index directly with no
      // reflective call.
      cursor.length = codes.length;
      char[] decoded = new char[cursor.length];
      cursor.index = 0;
      while (cursor.index < cursor.length) {
        decoded[cursor.index] = (char) (table[codes[cursor.length - 1 - cursor.index] - offset]
            - keyShift);
        cursor.index++;
      }
      result[0] = new String(decoded);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a method name from {@link #encodedData}.
   */
  private static String decodeName(short start, byte count, short seed) {
    // out holds 1 - 2*count bytes and the loop stops at index -2*count, so a count of -1 yields
    // three bytes and a count of 0 yields one.
    int last = count * 2;
    // The first output byte is seed + 112. Each later byte adds the next encodedData entry, and
    // the first entry read is at start + 6 because position is incremented before each read.
    int value = seed + 112;
    int position = start + 5;
    byte[] data = encodedData;
    byte[] out = new byte[1 - last];
    int end = 0 - last;
    int index;
    if (data == null) {
      index = 0;
      value += end;
    } else {
      index = 0;
    }
    while (true) {
      out[index] = (byte) value;
      position++;
      if (index == end) {
        // This String constructor takes each byte as the low eight bits of a char, with the high
        // byte set to 0.
        return new String(out, 0);
      }
      index++;
      value += data[position];
    }
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable leaves unchanged and unchecked. The
    // RuntimeException return type lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
