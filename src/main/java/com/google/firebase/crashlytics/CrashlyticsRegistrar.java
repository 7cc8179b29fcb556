/*
 * Registers a Crashlytics client component with the Firebase component framework and pairs it with
 * a version tag whose value is decoded at runtime. getComponents builds a spec with two required
 * dependencies (FirebaseApp, IdentityService) and two deferred ones (NativeComponent,
 * AnalyticsBridge). The spec's factory hands the container to buildCrashlytics. The tag value
 * comes from decodeString, which maps the static table and key through reflective helpers looked
 * up in MethodCache, reverses a pairwise substitution and then XORs every char with a fixed mask.
 * Helper failures are unwrapped to their cause and rethrown unchecked through rethrow.
 */
package com.google.firebase.crashlytics;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentRegistrar;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import core.AnalyticsBridge;
import core.ComponentLookup;
import core.ComponentSpec;
import core.CrashlyticsClient;
import core.DeferredRef;
import core.DependencySpec;
import core.DigraphState;
import core.IdentityService;
import core.MethodCache;
import core.NativeComponent;
import core.VersionTag;

public class CrashlyticsRegistrar implements ComponentRegistrar {
  /**
   * decryptString reads its step values from this array, starting at index bytesCounter.
   */
  private static final byte[] encodedBytes = {};
  private static final int keySeed = 218;
  private static int counterA = 0, counterB = 1, flagA = 0, flagB = 1;
  /**
   * decodeString passes this key through the int-to-char helper before using it; the mapped value
   * acts as the grid width in every index of the form column + row * width.
   */
  private static char key = '\uc512';
  /**
   * decodeString never modifies this grid; it builds a mapped copy of it on each call.
   */
  private static char[] table = {};

  @Override
  public List<ComponentSpec<?>> getComponents() {
    CrashlyticsRegistrar registrar = this;
    // The container calls the factory lambda when a CrashlyticsClient is requested, so each
    // dependency declared here must be resolvable from the container passed to buildCrashlytics.
    ComponentSpec spec =
        ComponentSpec.builder(CrashlyticsClient.class)
            .name("")
            .add(DependencySpec.required(FirebaseApp.class))
            .add(DependencySpec.required(IdentityService.class))
            .add(DependencySpec.deferred(NativeComponent.class))
            .add(DependencySpec.deferred(AnalyticsBridge.class))
            .factory(
                container -> {
                  int step = flagA + 113;
                  flagB = step % 128;
                  CrashlyticsClient client = registrar.buildCrashlytics(container);
                  if (step % 2 == 0) {
                    int unreachable = 86 / 0;
                  }
                  flagB = (flagA + 27) % 128;
                  return client;
                })
            .withDefaults()
            .build();
    // PointF.length(0, 0) is 0, so both sign expressions give 0: inputLength is 6 - 0 = 6 and
    // shift is 84 - 0 = 84.
    float distance = PointF.length(0.0f, 0.0f);
    int inputLength = 6 - (distance > 0.0f ? 1 : distance == 0.0f ? 0 : -1);
    float distance1 = PointF.length(0.0f, 0.0f);
    byte shift = (byte) (84 - (distance1 > 0.0f ? 1 : distance1 == 0.0f ? 0 : -1));
    Object[] result = new Object[1];
    // The decoded text is written to result[0] and interned before it becomes the version tag's
    // value.
    decodeString(new char[] {}, inputLength, shift, result);
    // The returned list holds exactly two entries: the client spec first, then the version tag.
    List list =
        Arrays.asList(
            new ComponentSpec[] {spec, VersionTag.create("", ((String) result[0]).intern())});
    flagB = (flagA + 99) % 128;
    return list;
  }

  /**
   * The required dependencies are fetched at once with get. The deferred ones come back as
   * DeferredRef handles, so their providers may become available later. All four go to
   * CrashlyticsClient.newInstance.
   */
  private CrashlyticsClient buildCrashlytics(ComponentLookup container) {
    flagA = (flagB + 29) % 128;
    FirebaseApp app = container.get(FirebaseApp.class);
    DeferredRef nativeComponent = container.getDeferred(NativeComponent.class);
    DeferredRef analytics = container.getDeferred(AnalyticsBridge.class);
    CrashlyticsClient client =
        CrashlyticsClient.newInstance(
            app, container.get(IdentityService.class), nativeComponent, analytics);
    flagB = (flagA + 109) % 128;
    return client;
  }

  // Decodes an obfuscated string into output[0] using a digraph substitution over the table.
  private static void decodeString(char[] input, int inputLength, byte key, Object[] output) {
    try {
      DigraphState groupItems = new DigraphState();
      // The local variable starts as the static table. When the table is non-null, the local is
      // replaced with a new array in which each char has been mapped through the helper cached
      // under id -2037222410.
      char[] table = CrashlyticsRegistrar.table;
      if (table != null) {
        int tableLength = table.length;
        char[] array = new char[tableLength];
        int present = 0;
        while (present < tableLength) {
          counterB = (counterA + 9) % 128;
          char charPresent = table[present];
          try {
            Object method = MethodCache.get(-2037222410);
            char charResult;
            if (method == null) {
              method =
                  MethodCache.load(
                      (2512 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                      (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                      (19 - (KeyEvent.getMaxKeyCode() >> 16)),
                      (int) (456263298),
                      false,
                      "",
                      new Class[] {int.class});
            }
            // The helper takes an int and returns a Character. If it throws, the catch below
            // rethrows the underlying cause when one exists, otherwise the throwable itself.
            charResult = (Character) ((Method) method).invoke(null, new Object[] {(int) charPresent});
            array[present] = charResult;
          } catch (Throwable throwableResult) {
            Throwable cause = throwableResult.getCause();
            if (cause != null) {
              throw cause;
            }
            throw throwableResult;
          }
          present++;
        }
        table = array;
      }
      // The key goes through the same helper as the table chars, and the mapped value serves as
      // the grid width for every row and column computation below.
      char charKeyValue = CrashlyticsRegistrar.key;
      try {
        Object method = MethodCache.get(-2037222410);
        if (method == null) {
          method =
              MethodCache.load(
                  (Drawable.resolveOpacity(0, 0) + 2512),
                  (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                  (19 - ExpandableListView.getPackedPositionType(0L)),
                  (int) (456263298),
                  false,
                  "",
                  new Class[] {int.class});
        }
        charKeyValue = (Character) ((Method) method).invoke(null, new Object[] {(int) charKeyValue});
      } catch (Throwable throwableResult) {
        Throwable cause = throwableResult.getCause();
        if (cause != null) {
          throw cause;
        }
        throw throwableResult;
      }
      char[] chars = new char[inputLength];
      int length = inputLength;
      // With an odd length, the last char has no partner, so it is only shifted down by the byte
      // key and left out of the pair loop. For example, inputLength 7 sets chars[6] = input[6] -
      // key and leaves 6 chars, which form the pairs at positions 0, 2 and 4.
      if (inputLength % 2 != 0) {
        int lengthSubOne = inputLength - 1;
        chars[lengthSubOne] = (char) (input[lengthSubOne] - key);
        length = lengthSubOne;
      }
      // The pair loop runs only when at least one full pair exists. The byte parameter key is
      // separate from the static field key, which has already been turned into charKeyValue.
      if (length > 1) {
        counterB = (counterA + 3) % 128;
        groupItems.position = 0;
        while (groupItems.position < length) {
          groupItems.first = input[groupItems.position];
          groupItems.second = input[groupItems.position + 1];
          // When both chars of a pair are equal, each is simply shifted down by the byte key, with
          // no table lookup.
          if (groupItems.first == groupItems.second) {
            counterA = (counterB + 89) % 128;
            chars[groupItems.position] = (char) (groupItems.first - key);
            chars[groupItems.position + 1] = (char) (groupItems.second - key);
          } else {
            int intResult;
            try {
              Object method = MethodCache.get(-1531183568);
              if (method == null) {
                float distance = PointF.length(0.0f, 0.0f);
                method =
                    MethodCache.load(
                        (281 - View.resolveSize(0, 0)),
                        ((char) (ExpandableListView.getPackedPositionType(0L) + 28834)),
                        (19 - (distance > 0.0f ? 1 : distance == 0.0f ? 0 : -1)),
                        (958106436),
                        false,
                        "",
                        new Class[] {
                          Object.class,
                          Object.class,
                          int.class,
                          Object.class,
                          Object.class,
                          int.class,
                          Object.class,
                          Object.class,
                          int.class,
                          Object.class,
                          Object.class,
                          int.class,
                          Object.class
                        });
              }
              // The helper receives the shared DigraphState and the grid width, fills in the row
              // and column fields, and returns an int that is compared against secondColumn.
              intResult = (Integer) ((Method) method).invoke(null, new Object[] {
                groupItems,groupItems,(int) charKeyValue,groupItems,groupItems,(int) charKeyValue,
                groupItems,groupItems,(int) charKeyValue,groupItems,groupItems,(int) charKeyValue,groupItems
              });
            } catch (Throwable throwableResult) {
              Throwable cause = throwableResult.getCause();
              if (cause != null) {
                throw cause;
              }
              throw throwableResult;
            }
            // On a match, a second helper computes the first output index, and the second index is
            // secondColumn + secondRow * width.
            if (intResult == groupItems.secondColumn) {
              int newLength;
              try {
                Object method = MethodCache.get(-95071287);
                if (method == null) {
                  float minVolume = AudioTrack.getMinVolume();
                  method =
                      MethodCache.load(
                          (882 - AndroidCharacter.getMirror('0')),
                          ((char) (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1)),
                          (View.resolveSizeAndState(0, 0, 0) + 10),
                          (1744119485),
                          false,
                          decryptString((byte) 0, (byte) 0, (byte) 0),
                          new Class[] {
                            Object.class,Object.class,int.class,int.class,Object.class,
                            Object.class,int.class,int.class,Object.class,int.class,Object.class
                          });
                }
                newLength = (Integer) ((Method) method).invoke(null, new Object[] {
                  groupItems, groupItems, (int) charKeyValue, (int) charKeyValue, groupItems, groupItems, (int) charKeyValue, (int) charKeyValue, groupItems, (int) charKeyValue, groupItems
                });
              } catch (Throwable throwableResult) {
                Throwable cause = throwableResult.getCause();
                if (cause != null) {
                  throw cause;
                }
                throw throwableResult;
              }
              int initialNewLength = groupItems.secondColumn + groupItems.secondRow * (int) charKeyValue;
              chars[groupItems.position] = table[newLength];
              chars[groupItems.position + 1] = table[initialNewLength];
            } else if (groupItems.firstRow == groupItems.secondRow) {
              counterA = (counterB + 23) % 128;
              groupItems.firstColumn = (groupItems.firstColumn + (int) charKeyValue - 1) % (int) charKeyValue;
              groupItems.secondColumn = (groupItems.secondColumn + (int) charKeyValue - 1) % (int) charKeyValue;
              int newLength = groupItems.firstColumn + groupItems.firstRow * (int) charKeyValue;
              int initialNewLength = groupItems.secondColumn + groupItems.secondRow * (int) charKeyValue;
              chars[groupItems.position] = table[newLength];
              chars[groupItems.position + 1] = table[initialNewLength];
            } else {
              // Otherwise the rows stay and the columns swap. With width 5, a first char at row 1,
              // column 2 and a second at row 3, column 4 give indexes 4 + 5 = 9 and 2 + 15 = 17.
              int newLength = groupItems.secondColumn + groupItems.firstRow * (int) charKeyValue;
              int initialNewLength = groupItems.firstColumn + groupItems.secondRow * (int) charKeyValue;
              chars[groupItems.position] = table[newLength];
              chars[groupItems.position + 1] = table[initialNewLength];
            }
          }
          groupItems.position += 2;
        }
      }
      // The XOR mask is applied to all inputLength chars, including an odd trailing char that
      // skipped the pair loop.
      for (int index = 0; index < inputLength; index++) {
        chars[index] ^= 0x359a;
      }

      output[0] = new String(chars);
    } catch (Throwable thrown) {
      // rethrow lets a checked Throwable caught here leave the method without a throws clause.
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a string of length temporalValues * 4 + 1 bytes. The first byte is datedValues * 2 +
   * 69, and each later byte is the previous value minus array[bytesCounter], with reading starting
   * at index 4 - definitiveValues * 3.
   */
  private static String decryptString(int definitiveValues, short temporalValues, int datedValues) {
    int bytesCounter = 4 - definitiveValues * 3;
    int length = temporalValues * 4 + 1;
    int key = datedValues * 2 + 69;
    byte[] array = encodedBytes;
    byte[] output = new byte[length];
    int value;
    int step;
    int written;
    // With no source array, the running value starts at bytesCounter and each step subtracts
    // length instead of stored bytes.
    if (array == null) {
      value = bytesCounter;
      step = length;
      written = 0;
    } else {
      value = key;
      written = 1;
      output[0] = (byte) value;
      // When temporalValues is 0 the length is 1, so only the first byte is written and the method
      // returns at this point.
      if (written == length) {
        return new String(output, 0);
      }
      step = array[bytesCounter];
    }
    while (true) {
      // The running value is an int, but each stored byte keeps only its low 8 bits, so underflow
      // wraps silently.
      value += -step;
      bytesCounter++;
      output[written++] = (byte) value;
      if (written == length) {
        break;
      }
      step = array[bytesCounter];
    }
    return new String(output, 0);
  }

  /**
   * The cast to the type parameter T is erased at runtime, so the original throwable propagates
   * unchanged. The RuntimeException return type lets callers write throw rethrow(...) so the
   * compiler treats that path as ending.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
