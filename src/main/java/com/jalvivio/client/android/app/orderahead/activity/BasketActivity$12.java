package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.jalvivio.client.android.app.activity.DrawerActivity;

import java.lang.reflect.Method;

import internal.LocationDetailActivity;
import internal.MethodCache;
import internal.ShiftState;

/**
 * Click handler for a confirmation dialog. When pressed, it closes the dialog, saves the current
 * order type to the session preferences, resets the basket, opens the location detail screen and
 * finishes the basket screen. The key of the boolean extra placed on that screen's intent is built
 * at click time by decode. decode shifts and transforms each input char through methods fetched by
 * numeric id from MethodCache, then rotates and optionally reverses the chars. When a lookup
 * returns null, decodeName supplies the method name given to MethodCache.resolve. rethrow lets
 * errors from these reflective calls leave methods that declare no checked exceptions.
 */
class BasketActivity$12 implements View.OnClickListener
{
    /**
     * Source of the per-byte differences that decodeName subtracts; reads start at index 4 -
     * start*2.
     */
    private static final byte[] NAME_TABLE = {};
    private static final int NAME_SEED;
    // Counters that only feed the opaque branches below.
    private static int decodeCounter;
    private static int decodeState;
    private static int clickCounter;
    private static int clickState;
    /**
     * Passed unchanged as the second int argument to the per-char transform method in decode.
     */
    private static int cipherKey;
    final BasketActivity this$0;
    final Dialog val$confdia1;

    static {
        NAME_SEED = 76;
        decodeCounter = 0;
        decodeState = 1;
        clickCounter = 0;
        clickState = 1;
        cipherKey = -443928900;
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decode(char[] encoded, int rotation, int length, boolean reverse, int shift, Object[] result) {
        try {
            int zero = 2 % 2;
            // ShiftState holds the loop index, the current input char and the rotation count. The
            // same object is passed, twice, to the advance method on each step.
            ShiftState state = new ShiftState();
            char[] chars = new char[length];
            state.index = 0;
            Throwable failure;
            decoding:
            while (true) {
                // The fill loop ends only when state.index reaches length, and the only step in
                // the loop that can move the index is the advance call below.
                if (state.index >= length) {
                    if (rotation > 0) {
                        int step = decodeCounter + 75;
                        decodeState = step % 128;
                        int parity = step % 2;
                        state.rotation = rotation;
                        // Left rotation: the first rotation chars move to the end and the rest
                        // shift to the front, so with length 5 and rotation 2, abcde becomes
                        // cdeab. If rotation exceeded length, length - rotation would be negative
                        // and arraycopy would throw IndexOutOfBoundsException.
                        char[] copy = new char[length];
                        System.arraycopy(chars, 0, copy, 0, length);
                        System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation);
                        System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation);
                        int nextStep = decodeCounter + 99;
                        decodeState = nextStep % 128;
                        int nextParity = nextStep % 2;
                    }
                    // Reversal runs after the rotation, so the two steps compose; with reverse
                    // set, cdeab from the rotation example ends as baedc.
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        while (state.index < length) {
                            int step = decodeCounter + 105;
                            decodeState = step % 128;
                            if (step % 2 == 0) {
                                reversed[state.index] = chars[length >> state.index];
                                try {
                                    Object[] args = {state, state};
                                    // The advance method is fetched by id on each step. Only when
                                    // lookup yields null is it built by resolve, from the values
                                    // computed just below.
                                    Object advance = MethodCache.lookup(-407129105);
                                    if (advance == null) {
                                        int position = 1165 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                        char marker = (char) (TextUtils.indexOf("", "", 0, 0) + 1958);
                                        int size = 14 - Color.blue(0);
                                        byte first = (byte) 0;
                                        byte second = (byte) first;
                                        advance = MethodCache.resolve(position, marker, size, 2048640667, false,
                                                decodeName(first, second, (byte) second),
                                                new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) advance).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decoding;
                                }
                            } else {
                                // Mirror copy: index 0 takes the last char, and index length-1
                                // takes the first.
                                reversed[state.index] = chars[length - state.index - 1];
                                try {
                                    Object[] args = {state, state};
                                    Object advance = MethodCache.lookup(-407129105);
                                    if (advance == null) {
                                        int position = 1165 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        char marker = (char) (1958 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                        float minVolume = AudioTrack.getMinVolume();
                                        int size = 14 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                                        byte first = (byte) 0;
                                        byte second = (byte) first;
                                        advance = MethodCache.resolve(position, marker, size, 2048640667, false,
                                                decodeName(first, second, (byte) second),
                                                new Class[]{Object.class, Object.class});
                                    }
                                    ((Method) advance).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decoding;
                                }
                            }
                        }
                        chars = reversed;
                    }
                    result[0] = new String(chars);
                    return;
                }
                // Each output char starts as the input char plus shift. The (char) cast keeps only
                // 16 bits, so 0xFFF0 plus a shift of 150 wraps to 134.
                state.current = encoded[state.index];
                chars[state.index] = (char) (shift + state.current);
                int index = state.index;
                char value = chars[index];
                int key = cipherKey;
                char charValue;
                try {
                    // The transform receives the shifted char as an int and then cipherKey, and
                    // its result is cast to Character. A different return type fails the cast and
                    // leaves the loop through the failure path.
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) value;
                    Object transform = MethodCache.lookup(-835028799);
                    if (transform == null) {
                        int position = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 192;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        float maxVolume = AudioTrack.getMaxVolume();
                        transform = MethodCache.resolve(position,
                                (char) (7503 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 19, 1402604981, false, "",
                                new Class[]{int.class, int.class});
                    }
                    charValue = (Character) ((Method) transform).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                chars[index] = charValue;
                try {
                    Object[] args = {state, state};
                    Object advance = MethodCache.lookup(-407129105);
                    if (advance == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        int position = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 1165;
                        char marker = (char) (Gravity.getAbsoluteGravity(0, 0) + 1958);
                        int size = 14 - ExpandableListView.getPackedPositionType(0L);
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        advance = MethodCache.resolve(position, marker, size, 2048640667, false,
                                decodeName(first, second, (byte) second),
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) advance).invoke(null, args);
                    // The loop continues only after a successful advance. Any throw from lookup,
                    // resolve or invoke reaches the break, and then the rethrow below.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Method.invoke wraps errors from the called method in InvocationTargetException, so
            // the cause, when present, is the original error and is thrown in its place.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow throws the same object unchecked, so callers of decode see the original
            // exception type without a throws clause.
            throw rethrow(thrown);
        }
    }

    BasketActivity$12(BasketActivity basketActivity, Dialog val$confdia1) {
        this$0 = basketActivity;
        this.val$confdia1 = val$confdia1;
    }
    
    public void onClick(final View view) {
        int zero = 2 % 2;
        this.val$confdia1.dismiss();
        // The order type is read from orderInfo and stored before resetBasket is called.
        this$0.sessionPrefs.putString("Order_type", this$0.orderInfo.getOrderType());
        this$0.resetBasket();
        final Intent intent = new Intent(this$0, LocationDetailActivity.class);
        // This static is assigned before startActivity, so code that reads it while the new screen
        // starts sees locationdetail_guest.
        DrawerActivity.currentScreen = "locationdetail_guest";
        char[] encodedKey = {};
        // Rotation, length and shift are computed from platform calls rather than literals, and
        // reverse is passed as true.
        int rotation = 26 - TextUtils.indexOf("", "");
        float maxVolume = AudioTrack.getMaxVolume();
        int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 25;
        int shift = ExpandableListView.getPackedPositionType(0L) + 150;
        Object[] result = new Object[1];
        decode(encodedKey, rotation, length, true, shift, result);
        // The decoded text is interned and used as the key of a boolean extra set to true.
        intent.putExtra(((String) result[0]).intern(), true);
        this$0.startActivity(intent);
        // finish follows startActivity, so the basket screen leaves the back stack and Back from
        // the location screen does not return to it.
        this$0.finish();
        int step = clickCounter + 121;
        clickState = step % 128;
        int parity = step % 2;
    }

    // Builds the name of a reflectively resolved method.
    private static String decodeName(int start, byte count, short seed) {
        // The output is count*3+1 bytes long. The first byte is seed*2+120, and each later byte
        // subtracts the next NAME_TABLE entry. With start 0 and count 1, four bytes are written
        // and indexes 4, 5 and 6 are read; a shorter table throws ArrayIndexOutOfBoundsException.
        byte[] table = NAME_TABLE;
        int position = 4 - start * 2;
        int length = count * 3 + 1;
        int value = seed * 2 + 120;
        byte[] name = new byte[length];
        int written;
        if (table == null) {
            int next = position;
            next++;
            written = 0;
            value = -position + length;
            position = next;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            name[written] = (byte) value;
            if (next == length) {
                // The two-argument String constructor makes each byte the low 8 bits of a char
                // with a zero high byte, so negative bytes map to 0x80 through 0xFF.
                return new String(name, 0);
            }
            byte delta = table[position];
            position++;
            written = next;
            value = -delta + value;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the throwable passes through as is. The
        // RuntimeException return type only lets callers write throw rethrow(...) to end a path.
        throw (T) thrown;
    }
}
