package com.jalvivio.client.android.app.orderahead.activity;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.lang.reflect.Method;

import internal.IndexHolder;
import internal.MethodCache;

/**
 * Checked-change listener for the option box. On each change it reads the box and its label text
 * and builds a key string with decode. It then hands the box, the text, that key and false to a
 * static method fetched by id from MethodCache. decode runs two passes over an index held in an
 * IndexHolder. First it widens each source char to a long and mixes it with its position,
 * cipherKey and salt. Then it narrows every long back to a char. Each pass picks between two
 * branches by the parity of a static counter. When a lookup misses, resolve gets a method name
 * built by decodeName. The ids and resolve keys match those in BasketActivity$33.
 */
class BasketActivity$4 implements CompoundButton.OnCheckedChangeListener
{
    private static final byte[] NAME_TABLE = {};
    private static final int NAME_SEED;
    // Counters that only feed the opaque branches below.
    private static int decodeSeed;
    private static int decodeStep;
    private static int checkCounter;
    private static int checkState;
    /**
     * Source chars for decode, read starting from offset.
     */
    private static char[] encodedChars;
    /**
     * Passed as the third argument of the mixing method for every position.
     */
    private static long cipherKey;
    final BasketActivity this$0;

    static {
        NAME_SEED = 6;
        decodeSeed = 0;
        decodeStep = 1;
        checkCounter = 0;
        checkState = 1;
        encodedChars = new char[]{};
        cipherKey = -5639708047982556314L;
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decode(int offset, char salt, int length, Object[] result) {
        try {
            int zero = 2 % 2;
            // holder.index drives both passes and is moved only by the reflective advance call.
            // Each loop ends only when that call has brought the index to length.
            IndexHolder holder = new IndexHolder();
            long[] decoded = new long[length];
            holder.index = 0;
            Throwable failure;
            while (true) {
                // Both branches call widen, mix and advance in the same order with the same
                // argument layout. They differ in the values fed to resolve and in the expression
                // that picks the source char.
                if (holder.index < length) {
                    int step = decodeSeed + 59;
                    decodeStep = step % 128;
                    if (step % 2 == 0) {
                        int index = holder.index;
                        char encoded = encodedChars[offset << index];
                        long longValue;
                        try {
                            Object[] args = {(int) encoded};
                            Object widen = MethodCache.lookup(-1316234808);
                            if (widen == null) {
                                int position = 468 - TextUtils.indexOf("", '0', 0, 0);
                                char marker = (char) Color.red(0);
                                int size = Color.green(0) + 16;
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                // With first and second both 0, decodeName is called with seed 0,
                                // count 0 and start -1.
                                widen = MethodCache.resolve(position, marker, size, 741059772, false,
                                        decodeName(first, second, (byte) (second - 1)), new Class[]{int.class});
                            }
                            longValue = (Long) ((Method) widen).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        long indexValue = index;
                        long key = cipherKey;
                        long mixed;
                        try {
                            // Mix arguments by index: the widened value, the position as a long,
                            // cipherKey and the salt as an int.
                            Object[] args = new Object[4];
                            args[3] = (int) salt;
                            args[2] = key;
                            args[1] = indexValue;
                            args[0] = longValue;
                            Object mix = MethodCache.lookup(-477371877);
                            if (mix == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int position = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 299;
                                char marker = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int size = 18 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                // NAME_SEED 6 gives first 3 and second 0, so decodeName gets seed
                                // 3, count 0 and start -1.
                                byte first = (byte) (NAME_SEED - 3);
                                byte second = (byte) (first - 3);
                                mix = MethodCache.resolve(position, marker, size, 2116786031, false,
                                        decodeName(first, second, (byte) (second - 1)),
                                        new Class[]{long.class, long.class, long.class, int.class});
                            }
                            mixed = (Long) ((Method) mix).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        decoded[index] = mixed;
                        try {
                            Object[] args = {holder, holder};
                            Object advance = MethodCache.lookup(-1961812712);
                            if (advance == null) {
                                int position = (ViewConfiguration.getScrollBarSize() >> 8) + 853;
                                char marker = (char) (50909 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                int size = 16 - View.resolveSizeAndState(0, 0, 0);
                                // NAME_SEED 6 gives first 5 and second 0, so decodeName gets seed
                                // 5, count 0 and start -1.
                                byte first = (byte) (NAME_SEED - 1);
                                byte second = (byte) (first - 5);
                                advance = MethodCache.resolve(position, marker, size, 380725356, false,
                                        decodeName(first, second, (byte) (second - 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) advance).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    } else {
                        int index = holder.index;
                        // In this branch the source is encodedChars[offset + index], so the array
                        // needs at least offset+length entries.
                        char encoded = encodedChars[offset + index];
                        long longValue;
                        try {
                            Object[] args = {(int) encoded};
                            Object widen = MethodCache.lookup(-1316234808);
                            if (widen == null) {
                                int position = 469 - Color.green(0);
                                char marker = (char) TextUtils.indexOf("", "", 0);
                                int size = TextUtils.lastIndexOf("", '0', 0, 0) + 17;
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                widen = MethodCache.resolve(position, marker, size, 741059772, false,
                                        decodeName(first, second, (byte) (second - 1)), new Class[]{int.class});
                            }
                            // The widening method's result must be a Long; any other type fails
                            // the cast and ends decoding through the failure path.
                            longValue = (Long) ((Method) widen).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        long indexValue = index;
                        long key = cipherKey;
                        long mixed;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) salt;
                            args[2] = key;
                            args[1] = indexValue;
                            args[0] = longValue;
                            Object mix = MethodCache.lookup(-477371877);
                            if (mix == null) {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                int position = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 299;
                                char marker = (char) View.resolveSizeAndState(0, 0, 0);
                                int size = Color.red(0) + 17;
                                byte first = (byte) (NAME_SEED - 3);
                                byte second = (byte) (first - 3);
                                mix = MethodCache.resolve(position, marker, size, 2116786031, false,
                                        decodeName(first, second, (byte) (second - 1)),
                                        new Class[]{long.class, long.class, long.class, int.class});
                            }
                            // The mixed long is stored per position and is narrowed only in the
                            // second pass, after every position is filled.
                            mixed = (Long) ((Method) mix).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        decoded[index] = mixed;
                        try {
                            Object[] args = {holder, holder};
                            Object advance = MethodCache.lookup(-1961812712);
                            if (advance == null) {
                                int position = 853 - Color.blue(0);
                                char marker = (char) (TextUtils.getOffsetBefore("", 0) + 50909);
                                int size = Gravity.getAbsoluteGravity(0, 0) + 16;
                                byte first = (byte) (NAME_SEED - 1);
                                byte second = (byte) (first - 5);
                                advance = MethodCache.resolve(position, marker, size, 380725356, false,
                                        decodeName(first, second, (byte) (second - 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) advance).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    int nextStep = decodeSeed + 5;
                    decodeStep = nextStep % 128;
                    int nextParity = nextStep % 2;
                    continue;
                }
                // Second pass: a fresh char array is filled from decoded.
                char[] chars = new char[length];
                // The index must be reset, because the first pass left it at length.
                holder.index = 0;
                while (true) {
                    if (holder.index >= length) {
                        result[0] = new String(chars);
                        return;
                    }
                    int step = decodeStep + 87;
                    decodeSeed = step % 128;
                    if (step % 2 != 0) {
                        // (char)(int) keeps only the low 16 bits of the long, so 65601 (0x10041)
                        // becomes char 65.
                        chars[holder.index] = (char) (int) decoded[holder.index];
                        try {
                            Object[] args = {holder, holder};
                            Object advance = MethodCache.lookup(-1961812712);
                            if (advance == null) {
                                int position = (ViewConfiguration.getPressedStateDuration() >> 16) + 853;
                                char marker = (char) (50909 - View.resolveSizeAndState(0, 0, 0));
                                int size = View.resolveSize(0, 0) + 16;
                                byte first = (byte) (NAME_SEED - 1);
                                byte second = (byte) (first - 5);
                                advance = MethodCache.resolve(position, marker, size, 380725356, false,
                                        decodeName(first, second, (byte) (second - 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) advance).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                        int trap = 82 / 0;
                        continue;
                    }
                    // Same narrowing as above; the branch differs only in the values given to
                    // resolve.
                    chars[holder.index] = (char) (int) decoded[holder.index];
                    try {
                        Object[] args = {holder, holder};
                        Object advance = MethodCache.lookup(-1961812712);
                        if (advance == null) {
                            int position = 853 - Color.red(0);
                            char marker = (char) (TextUtils.getTrimmedLength("") + 50909);
                            int size = 16 - (KeyEvent.getMaxKeyCode() >> 16);
                            byte first = (byte) (NAME_SEED - 1);
                            byte second = (byte) (first - 5);
                            advance = MethodCache.resolve(position, marker, size, 380725356, false,
                                    decodeName(first, second, (byte) (second - 1)),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) advance).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                }
                break;
            }
            // Method.invoke wraps the called method's errors in InvocationTargetException, so the
            // cause, when present, is thrown instead of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow throws the same object unchecked, so callers of decode see the original
            // exception type.
            throw rethrow(thrown);
        }
    }

    BasketActivity$4(BasketActivity basketActivity) {
        this$0 = basketActivity;
    }
    
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        try {
            int zero = 2 % 2;
            int step = checkCounter + 5;
            checkState = step % 128;
            int parity = step % 2;
            // The box and text come from the activity's optionCheckBox and optionText, not from
            // the listener's arguments.
            CheckBox checkBox = this$0.optionCheckBox;
            String text = this$0.optionText.getText().toString();
            // offset, salt and length for decode are computed from platform calls rather than
            // literals.
            int offset = -1 - ImageFormat.getBitsPerPixel(0);
            char salt = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
            int length = 8 - TextUtils.getCapsMode("", 0, 0);
            Object[] result = new Object[1];
            decode(offset, salt, length, result);
            // The decoded string is interned before being passed on as the handler's key argument.
            String key = ((String) result[0]).intern();
            try {
                // The handler receives the box, its text, the decoded key and false. invoke is
                // called with a null target, so the resolved method must be static.
                Object[] args = new Object[4];
                args[3] = false;
                args[2] = key;
                args[1] = text;
                args[0] = checkBox;
                // Uses the same lookup id and resolve key as the extra option listener, with the
                // same View, String, String, boolean parameter list.
                Object handler = MethodCache.lookup(-788638590);
                ((Method) (handler == null
                        ? MethodCache.resolve(View.resolveSizeAndState(0, 0, 0) + 2736,
                        (char) View.getDefaultSize(0, 0), TextUtils.indexOf("", "", 0) + 19, 1298014710, false,
                        "invoke", new Class[]{View.class, String.class, String.class, boolean.class}) : handler))
                        .invoke(null, args);
            } catch (Throwable e) {
                // The handler's own exception is unwrapped from InvocationTargetException, so that
                // error escapes the listener.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int nextStep = checkState + 65;
            checkCounter = nextStep % 128;
            if (nextStep % 2 != 0) {
                int trap = 93 / 0;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds the name of a reflectively resolved method.
    private static String decodeName(short seed, byte count, short start) {
        // Unlike the other decodeName variants, the length here is 1 - count*4, so count must be 0
        // or less. Count 0 gives one byte and count -1 gives five; a positive count makes the
        // array size negative and throws NegativeArraySizeException.
        int value = seed + 97;
        int position = start + 4;
        int scaled = count * 4;
        byte[] table = NAME_TABLE;
        byte[] name = new byte[1 - scaled];
        int last = 0 - scaled;
        int written;
        if (table == null) {
            written = 0;
            value = position + last;
        } else {
            written = 0;
        }
        // The first byte is seed+97. position is incremented after each write, so the first table
        // read is at start+5, and each later byte adds the next entry.
        while (true) {
            name[written] = (byte) value;
            position++;
            if (written == last) {
                // Each byte becomes a char with a zero high byte through the two-argument String
                // constructor.
                return new String(name, 0);
            }
            written++;
            value += table[position];
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the throwable passes through unchanged; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
