/*
 * Registers the messaging component and picks the transport factory it uses. getComponents
 * declares the setFavorite component with six dependencies and builds it from them; the
 * setLiftOnScrollTargetView dependency is first passed through create, which keeps it only when it
 * supports "json" and otherwise swaps in Factory, whose listeners report back at once. The second
 * list entry is built from a string that transformBlock deciphers: it maps the sTable entries
 * through reflectively fetched methods into round keys, then runs each pair of ints through a
 * 16-round Feistel-style mix. decodeString builds the names handed to those reflective lookups,
 * and the static counters sIndexA/B and sStateA/B are updated on each pass.
 */
package com.google.firebase.messaging;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import o.AppBarLayout;
import o.MaskedWallet;
import o.Rplurals;
import o.getAlias;
import o.getDigits;
import o.getForm_value;
import o.getRecentOrderPosition;
import o.getStartDateTime;
import o.setFavorite;
import o.setLiftOnScroll;
import o.setLiftOnScrollTargetView;
import o.setLiftableOverrideEnabled;
import o.setNumRedirect;
import o.setPxTransactionId;
import o.setStatusBarForeground;
import o.setSupportsFullAddressCollection;

public class FirebaseMessagingRegistrar implements ComponentRegistrar {

  /**
   * Byte table that decodeString reads its running sums from, starting at offset 4 * s1 + 4.
   */
  private static final byte[] EMPTY_BYTES = {};

  private static final int KEY_SEED = 203;
  /**
   * sIndexA and sIndexB are updated only inside transformBlock, each as (other + constant) % 128,
   * so both stay in 0..127 and their parity picks which of two branches runs.
   */
  private static int sIndexA = 0;
  private static int sIndexB = 1;
  /**
   * sStateA and sStateB are updated the same way by create, getComponents and the component
   * factory lambda.
   */
  private static int sStateA = 0;
  private static int sStateB = 1;
  /**
   * Raw key table for transformBlock; each entry is passed through a reflectively obtained
   * int-to-int method before it is used as a round key.
   */
  private static int[] sTable = {};

  // Keeps the given factory only if it supports the "json" encoding; otherwise falls back to a no-op factory.
  static setLiftOnScrollTargetView create(setLiftOnScrollTargetView factory) {
    int i = 2 % 2;
    if (factory != null) {
      // Both parity branches make the same "json" test, so either way a supporting factory is
      // returned unchanged.
      int flow = sStateA + 37;
      sStateB = flow % 128;
      if (flow % 2 == 0) {
        boolean contains = setLiftableOverrideEnabled.invokeSuspend.write().contains(AppBarLayout.create("json"));
        int trap = 36 / 0;
        if (contains) {
          return factory;
        }
      } else if (setLiftableOverrideEnabled.invokeSuspend.write().contains(AppBarLayout.create("json"))) {
        return factory;
      }
      int next = sStateA + 117;
      sStateB = next % 128;
      int parity = next % 2;
    }
    // Reached for a null factory or one without "json" support, so setFavorite never receives null
    // here.
    return new Factory();
  }

  /**
   * The component list is built in a fixed order, with the messaging component first.
   */
  @Override
  public List<getStartDateTime<?>> getComponents() {
    int i = 2 % 2;
    int flow = sStateB + 35;
    sStateA = flow % 128;
    int parity = flow % 2;
    // Five dependencies are declared with setPxTransactionId.invoke; the transport factory is
    // declared with setPxTransactionId.create, and the lambda routes its resolved value through
    // create before use.
    getStartDateTime messagingComp =
        getStartDateTime.invokeSuspend(setFavorite.class)
            .values(setPxTransactionId.invoke(FirebaseApp.class))
            .values(setPxTransactionId.invoke(FirebaseInstanceId.class))
            .values(setPxTransactionId.invoke(getDigits.class))
            .values(setPxTransactionId.invoke(setNumRedirect.class))
            .values(setPxTransactionId.create(setLiftOnScrollTargetView.class))
            .values(setPxTransactionId.invoke(getRecentOrderPosition.class))
            .invoke(
                details -> {
                  int unused = 2 % 2;
                  // Constructor arguments follow the declared dependencies except that the
                  // filtered transport factory comes last.
                  setFavorite favorite = new setFavorite(
                      details.create(FirebaseApp.class),
                      details.create(FirebaseInstanceId.class),
                      details.create(getDigits.class),
                      details.create(setNumRedirect.class),
                      details.create(getRecentOrderPosition.class),
                      create(details.create(setLiftOnScrollTargetView.class)));
                  // A counter step with even parity leads to a throw before the component is
                  // returned.
                  int step = sStateA + 57;
                  sStateB = step % 128;
                  if (step % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                  }
                  return favorite;
                })
            .invokeSuspend()
            .invoke();

    // Number of chars that transformBlock keeps from its output; it writes the string into
    // transportValues[0], which is cast and interned below.
    int length = KeyEvent.getDeadChar(0, 0) + 6;
    int[] encoded = {};
    Object[] transportValues = new Object[1];
    transformBlock(length, encoded, transportValues);
    // Arrays.asList yields a fixed-size list, so callers cannot add or remove entries.
    List ret = Arrays.asList(new getStartDateTime[]{messagingComp,
        setSupportsFullAddressCollection.invokeSuspend("", ((String) transportValues[0]).intern())});
    int next = sStateB + 43;
    sStateA = next % 128;
    int nextParity = next % 2;
    return ret;
  }

  // Deciphers pairs of ints into characters with the key table and stores the resulting string in result[0].
  private static void transformBlock(int length, int[] data, Object[] result) {
    try {
      int m = 2 % 2;
      // tea carries the cipher state: tea.invoke is the index of the current int pair in data, and
      // tea.create and tea.values hold the left and right 32-bit halves.
      getForm_value tea = new getForm_value();
      char[] t = new char[4];
      // Two chars come out of each input int, so r holds the whole output before it is cut to
      // length.
      char[] r = new char[data.length * 2];
      int[] table = sTable;
      Throwable error;
      decode: {
        if (table != null) {
          int size = table.length;
          int[] decoded = new int[size];
          int j = 0;
          while (j < size) {
            int flow = sIndexB + 37;
            sIndexA = flow % 128;
            if (flow % 2 != 0) {
              int entry = table[j];
              int value;
              try {
                Object[] args = {entry};
                // getAlias.create returns the method stored under this id or null; on null it is
                // fetched through getAlias.invokeSuspend with a name built by decodeString.
                Object method = getAlias.create(-1815423432);
                if (method == null) {
                  int offset = KeyEvent.getDeadChar(0, 0) + 1353;
                  char key = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                  long uptimeMillis = SystemClock.uptimeMillis();
                  int span = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 13;
                  byte base = (byte) 0;
                  byte mark = (byte) base;
                  method = getAlias.invokeSuspend(offset, key, span, 241869644, false,
                      decodeString(base, mark, (byte) mark), new Class[]{int.class});
                }
                value = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                Throwable cause = thrown.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw thrown;
              }
              decoded[j] = value;
              j >>= 1;
              continue;
            }
            int entry = table[j];
            int value;
            try {
              Object[] args = {entry};
              Object method = getAlias.create(-1815423432);
              if (method == null) {
                int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 1354;
                char key = (char) (ViewConfiguration.getTapTimeout() >> 16);
                int span = TextUtils.indexOf("", "") + 14;
                byte base = (byte) 0;
                byte mark = (byte) base;
                method = getAlias.invokeSuspend(offset, key, span, 241869644, false,
                    decodeString(base, mark, (byte) mark), new Class[]{int.class});
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              // This branch keeps the failure in error and leaves the decode block; it is
              // unwrapped at the end the same way.
              error = thrown;
              break decode;
            }
            decoded[j] = value;
            j++;
          }
          table = decoded;
        }
        // q is sized from the decoded table and filled from a second decoding of sTable.
        int size = table.length;
        int[] q = new int[size];
        int[] source = sTable;
        if (source != null) {
          int flow = sIndexA + 31;
          sIndexB = flow % 128;
          int parity = flow % 2;
          int sourceLength = source.length;
          int[] decodedSource = new int[sourceLength];
          for (int k = 0; k < sourceLength; k++) {
            int entry = source[k];
            int value;
            try {
              Object[] args = {entry};
              Object method = getAlias.create(-1815423432);
              if (method == null) {
                int offset = View.MeasureSpec.getSize(0) + 1353;
                char key = (char) Color.red(0);
                int span = 14 - View.MeasureSpec.makeMeasureSpec(0, 0);
                byte base = (byte) 0;
                byte mark = (byte) base;
                method = getAlias.invokeSuspend(offset, key, span, 241869644, false,
                    decodeString(base, mark, (byte) mark), new Class[]{int.class});
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              Throwable cause = thrown.getCause();
              if (cause != null) {
                throw cause;
              }
              throw thrown;
            }
            decodedSource[k] = value;
          }
          source = decodedSource;
        }
        System.arraycopy(source, 0, q, 0, size);

        // Restart at the first pair; the block loop ends once this index reaches data.length.
        tea.invoke = 0;
        blocks:
        while (true) {
          if (tea.invoke < data.length) {
            // Splitting into 16-bit chars and rejoining gives back the same ints: 0x00010002 gives
            // t[0] = 1, t[1] = 2, then (1 << 16) + 2 = 0x00010002.
            t[0] = (char) (data[tea.invoke] >> 16);
            t[1] = (char) data[tea.invoke];
            t[2] = (char) (data[tea.invoke + 1] >> 16);
            t[3] = (char) data[tea.invoke + 1];
            tea.create = (t[0] << 16) + t[1];
            tea.values = (t[2] << 16) + t[3];
            getForm_value.values(q);
            int i = 0;
            // Each round XORs the left half with q[i], mixes it with getForm_value.invoke,
            // combines through a reflective method, then moves the old right half left and the
            // result right.
            while (i < 16) {
              int flow = sIndexA + 83;
              sIndexB = flow % 128;
              if (flow % 2 == 0) {
                tea.create ^= q[i];
                int mixed = getForm_value.invoke(tea.create);
                int value;
                try {
                  Object[] args = new Object[4];
                  args[3] = tea;
                  args[2] = tea;
                  args[1] = mixed;
                  args[0] = tea;
                  Object method = getAlias.create(2059797444);
                  if (method == null) {
                    float maxVolume = AudioTrack.getMaxVolume();
                    int offset = 426 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    char key = (char) (KeyEvent.getDeadChar(0, 0) + 61156);
                    int span = 14 - TextUtils.getCapsMode("", 0, 0);
                    byte base = (byte) 0;
                    byte mark = (byte) (base + 2);
                    method = getAlias.invokeSuspend(offset, key, span, -412715344, false,
                        decodeString(base, mark, (byte) (mark - 2)),
                        new Class[]{Object.class, int.class, Object.class, Object.class});
                  }
                  value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                  error = thrown;
                  break blocks;
                }
                tea.create = tea.values;
                tea.values = value;
                i += 86;
                continue;
              }
              tea.create ^= q[i];
              int mixed = getForm_value.invoke(tea.create);
              int value;
              try {
                Object[] args = new Object[4];
                args[3] = tea;
                args[2] = tea;
                args[1] = mixed;
                args[0] = tea;
                Object method = getAlias.create(2059797444);
                if (method == null) {
                  int offset = 425 - (ViewConfiguration.getLongPressTimeout() >> 16);
                  long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                  char key = (char) (61157 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                  int span = (ViewConfiguration.getLongPressTimeout() >> 16) + 14;
                  byte base = (byte) 0;
                  byte mark = (byte) (base + 2);
                  method = getAlias.invokeSuspend(offset, key, span, -412715344, false,
                      decodeString(base, mark, (byte) (mark - 2)),
                      new Class[]{Object.class, int.class, Object.class, Object.class});
                }
                value = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable thrown) {
                error = thrown;
                break blocks;
              }
              tea.create = tea.values;
              tea.values = value;
              i++;
            }
            // Undoes the swap left by the last round, then whitens with q[16] and q[17], so q
            // needs at least 18 entries.
            int r4 = tea.create;
            tea.create = tea.values;
            tea.values = r4;
            tea.values ^= q[16];
            tea.create ^= q[17];
            int left = tea.create;
            int right = tea.values;
            // Unsigned shifts split each 32-bit half into two chars without sign extension.
            t[0] = (char) (tea.create >>> 16);
            t[1] = (char) tea.create;
            t[2] = (char) (tea.values >>> 16);
            t[3] = (char) tea.values;
            getForm_value.values(q);
            // Four chars are written from index * 2, two per input int of the pair.
            r[tea.invoke * 2] = t[0];
            r[(tea.invoke * 2) + 1] = t[1];
            r[(tea.invoke * 2) + 2] = t[2];
            r[(tea.invoke * 2) + 3] = t[3];
            try {
              Object[] args = {tea, tea};
              // Nothing else in the loop changes tea.invoke, so moving to the next pair depends on
              // this reflective call receiving tea.
              Object method = getAlias.create(88457294);
              if (method == null) {
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int offset = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 623;
                char key = (char) Color.red(0);
                int span = ExpandableListView.getPackedPositionChild(0L) + 17;
                byte base = (byte) 0;
                byte mark = (byte) (base + 3);
                method = getAlias.invokeSuspend(offset, key, span, -1729776326, false,
                    decodeString(base, mark, (byte) (mark - 3)),
                    new Class[]{Object.class, Object.class});
              }
              ((Method) method).invoke(null, args);
              continue;
            } catch (Throwable thrown) {
              error = thrown;
              break;
            }
          }
          // Only the first length chars become the result; any longer output is dropped.
          result[0] = new String(r, 0, length);
          return;
        }
      }
      // Every error recorded above ends here and is rethrown as its cause when one exists.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable thrown) {
      // rethrow lets checked throwables leave this method without a throws clause.
      throw rethrow(thrown);
    }
  }

  // Builds a string from running sums over the byte table.
  private static String decodeString(int s1, int s2, short s3) {
    byte results[] = EMPTY_BYTES;

    // The table is read from 4 * s1 + 4, the first byte is 101 - s2, and the output holds 1 - 4 *
    // s3 bytes.
    int startOffset = 4 * s1 + 4;
    int value = 101 - s2;
    int off = 4 * s3;
    byte outString[] = new byte[(1 - off)];
    int endOffset = (0 - off);
    int i = 0;

    // Only when the table is null does the start value take the offset and move it on by one.
    if (results == null)
      value = startOffset++ + value;

    while (true) {
      outString[i] = (byte) value;
      // Stops after endOffset + 1 bytes; String(byte[], int) with a high byte of 0 makes each char
      // the byte's unsigned value.
      if (i++ == endOffset)
        return new String(outString, 0);
      // Each later byte is the previous value plus the next table entry, kept in a byte.
      value += results[startOffset++];
    }
  }

  /**
   * The type parameter is erased, so a checked throwable passes unchecked; the RuntimeException
   * return type lets callers write throw rethrow(t).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    throw (T) th;
  }

  /**
   * Fallback factory: every request returns a new NoOpListener, whatever name, type or encoding is
   * passed.
   */
  public static class Factory implements setLiftOnScrollTargetView {
    @Override
    public <T> setLiftOnScroll<T> invokeSuspend(String name, Class<T> type, AppBarLayout argumentTypes, MaskedWallet<T, byte[]> returnType) {
      return new NoOpListener<>();
    }
  }

  static class NoOpListener<T> implements setLiftOnScroll<T> {
    /**
     * Private constructor, so only code within the outer class creates listeners.
     */
    private NoOpListener() {}

    @Override
    public void invoke(Rplurals<T> event, setStatusBarForeground onFailureListener) {
      // Reports to the failure listener with null straight away and never looks at the event.
      onFailureListener.valueOf(null);
    }

    @Override
    public void create(Rplurals<T> event) {
      // Nothing for the no-op version.
    }
  }
}
