package com.jalvivio.client.android.app.orderahead.activity;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.lang.reflect.Method;

import internal.IndexHolder;
import internal.MethodCache;

/**
 * Checked-change listener for the extra option box. On each change it reads the box and its label
 * text and builds a key string with decode. It then passes the box, the text, that key and false
 * to a static method fetched by id from MethodCache. decode makes the string in two passes: first
 * it mixes each char of a slice of encodedChars into a long, using the index, cipherKey and salt;
 * then it cuts each long back to a char. Every reflective step is looked up by id and, if absent,
 * resolved with a name from decodeName. The lookup ids match those in BasketActivity$4.
 */
class BasketActivity$33 implements CompoundButton.OnCheckedChangeListener
{
    private static final byte[] NAME_TABLE = {};
    private static final int NAME_SEED;
    // Counters that only feed the opaque branches below.
    private static int decodeSeed;
    private static int decodeStep;
    private static int checkCounter;
    private static int checkState;
    /**
     * Input for decode, which reads positions offset through offset+length-1, so the array must be
     * at least that long.
     */
    private static char[] encodedChars;
    /**
     * Passed as the third argument to the mixing method for every char.
     */
    private static long cipherKey;
    final BasketActivity this$0;

    static {
        NAME_SEED = 161;
        decodeSeed = 0;
        decodeStep = 1;
        checkCounter = 0;
        checkState = 1;
        encodedChars = new char[]{};
        cipherKey = -3082597121465765419L;
    }

    // Decodes an obfuscated string and stores it in result[0].
    private static void decode(int offset, char salt, int length, Object[] result) {
        try {
            int zero = 2 % 2;
            // holder.index is the loop counter for both passes. Only the reflective advance call
            // moves it, so each loop ends only once that call has brought it to length.
            IndexHolder holder = new IndexHolder();
            long[] decoded = new long[length];
            holder.index = 0;
            Throwable failure;
            while (true) {
                if (holder.index < length) {
                    int step = decodeStep + 5;
                    decodeSeed = step % 128;
                    int parity = step % 2;
                    int index = holder.index;
                    char encoded = encodedChars[offset + index];
                    long longValue;
                    try {
                        // The char is passed boxed as an int, and the widening method's result is
                        // cast to Long.
                        Object[] args = {(int) encoded};
                        Object widen = MethodCache.lookup(-1316234808);
                        if (widen == null) {
                            int position = 469 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            char marker = (char) (1
                                    - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                            int size = (ViewConfiguration.getWindowTouchSlop() >> 8) + 16;
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            widen = MethodCache.resolve(position, marker, size, 741059772, false,
                                    decodeName(first, second, (byte) second), new Class[]{int.class});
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
                        // The mixing method receives, in index order, the widened value, the
                        // position as a long, cipherKey and the salt as an int; filling the array
                        // from the end does not change that order.
                        Object[] args = new Object[4];
                        args[3] = (int) salt;
                        args[2] = key;
                        args[1] = indexValue;
                        args[0] = longValue;
                        Object mix = MethodCache.lookup(-477371877);
                        if (mix == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int position = 301 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                            char marker = (char) View.combineMeasuredStates(0, 0);
                            int size = (ViewConfiguration.getLongPressTimeout() >> 16) + 17;
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            mix = MethodCache.resolve(position, marker, size, 2116786031, false,
                                    decodeName(first, second, (byte) (second + 3)),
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
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int position = 854 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                            char marker = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 50910);
                            int size = Color.blue(0) + 16;
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            advance = MethodCache.resolve(position, marker, size, 380725356, false,
                                    decodeName(first, second, (byte) (second + 5)),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) advance).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    int nextStep = decodeStep + 43;
                    decodeSeed = nextStep % 128;
                    int nextParity = nextStep % 2;
                    continue;
                }
                // Second pass: each long is narrowed with (char)(int), which keeps only its low 16
                // bits, so 65601 (0x10041) becomes char 65.
                char[] chars = new char[length];
                // The index must be reset, because the first pass left it at length.
                holder.index = 0;
                while (true) {
                    if (holder.index >= length) {
                        result[0] = new String(chars);
                        return;
                    }
                    int step = decodeSeed + 25;
                    decodeStep = step % 128;
                    int parity = step % 2;
                    chars[holder.index] = (char) (int) decoded[holder.index];
                    try {
                        Object[] args = {holder, holder};
                        Object advance = MethodCache.lookup(-1961812712);
                        if (advance == null) {
                            int position = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 853;
                            float minVolume = AudioTrack.getMinVolume();
                            char marker = (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 50909);
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int size = 17 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                            byte first = (byte) 0;
                            byte second = (byte) first;
                            advance = MethodCache.resolve(position, marker, size, 380725356, false,
                                    decodeName(first, second, (byte) (second + 5)),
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
            // Errors raised inside an invoked method arrive wrapped in InvocationTargetException,
            // so the cause, when present, is thrown in place of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    BasketActivity$33(BasketActivity basketActivity) {
        this$0 = basketActivity;
    }
    
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        try {
            int zero = 2 % 2;
            int step = checkCounter + 43;
            checkState = step % 128;
            int parity = step % 2;
            // The box and text are read from the activity, not from the listener's arguments, so
            // the call always works on extraOptionCheckBox and extraOptionText.
            CheckBox checkBox = this$0.extraOptionCheckBox;
            String text = this$0.extraOptionText.getText().toString();
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            // offset, salt and length for decode are computed from platform calls rather than
            // literals.
            int offset = 1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            char salt = (char) View.resolveSize(0, 0);
            int length = 8 - View.MeasureSpec.getMode(0);
            Object[] result = new Object[1];
            decode(offset, salt, length, result);
            // decode leaves its string in result[0]; intern returns the canonical instance used as
            // the key.
            String key = ((String) result[0]).intern();
            try {
                // The handler receives the box, its text, the decoded key and false. The Class
                // array given to resolve declares the same View, String, String, boolean shape,
                // and invoke gets null as its target, so the method must be static.
                Object[] args = new Object[4];
                args[3] = false;
                args[2] = key;
                args[1] = text;
                args[0] = checkBox;
                Object handler = MethodCache.lookup(-788638590);
                ((Method) (handler == null
                        ? MethodCache.resolve((android.os.Process.myTid() >> 22) + 2736,
                        (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 19, 1298014710, false, "invoke",
                        new Class[]{View.class, String.class, String.class, boolean.class}) : handler)).invoke(null, args);
            } catch (Throwable e) {
                // The cause is unwrapped as in decode, so the handler's own exception is what
                // escapes the listener.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int nextStep = checkCounter + 23;
            checkState = nextStep % 128;
            int nextParity = nextStep % 2;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds the name of a reflectively resolved method.
    private static String decodeName(short count, int start, short seed) {
        // The output is count*3+1 bytes long. The first byte is seed+97, and each later byte adds
        // the next NAME_TABLE entry. position is incremented before each write, so with start 0
        // and count 1 the reads are at 4, 5 and 6.
        int position = 3 - start * 3;
        byte[] table = NAME_TABLE;
        int value = seed + 97;
        int last = count * 3;
        byte[] name = new byte[last + 1];
        int written;
        if (table == null) {
            written = 0;
            value = position + value;
        } else {
            written = 0;
        }
        while (true) {
            position++;
            name[written] = (byte) value;
            if (written == last) {
                // Each byte becomes a char with a zero high byte through the two-argument String
                // constructor.
                return new String(name, 0);
            }
            written++;
            value = table[position] + value;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the given object without a checked declaration; callers write throw rethrow(...)
        // so their paths end.
        throw (T) thrown;
    }
}
