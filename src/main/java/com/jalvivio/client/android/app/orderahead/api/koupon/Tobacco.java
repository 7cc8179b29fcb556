/*
 * Holds an offer count and a brand list as a bean that Gson and Java serialization can both
 * handle, and adds static helpers that rebuild strings from static tables and resolve classes,
 * fields and methods by reflection. Each getter, setter and toString steps the shared static
 * counters hashState and guardState, and decodeChars also steps lastStep and nextStep, so the
 * parity tests inside each method depend on the calls made before it. computeState ties the
 * helpers together: it gets names from decodeChars and decodeLiteral, obtains members from
 * MemberCache or through the Context, and builds a four-slot result array. The counters are plain
 * statics with no synchronization, so concurrent calls interleave their updates.
 */
package com.jalvivio.client.android.app.orderahead.api.koupon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import internal.IndexHolder;
import internal.MemberCache;
import internal.SeedSource;

public class Tobacco implements Serializable {

    /**
     * Boxed Integer, so it stays null until it is set or deserialized, and the default Gson in
     * toString then leaves the key out.
     */
    @SerializedName("numOffersAvailable")
    @Expose
    private Integer numOffersAvailable;
    /**
     * Typed as List<Object>, so Gson fills it with its generic shapes (maps, lists, strings,
     * doubles) rather than a brand type, and callers must cast each element.
     */
    @SerializedName("brands")
    @Expose
    private List<Object> brands = null;

    /**
     * Returns the stored value untouched; the counter arithmetic around it only moves shared
     * state. From guardState 1, hashState becomes (1 + 17) % 128 = 18 and guardState then becomes
     * (18 + 75) % 128 = 93.
     */
    public Integer getNumOffersAvailable() {
                 int guard = 2 % 2;
         int nextGuard = guardState + 17;
         // The chained assignment writes the static hashState and keeps the same value in the
         // local hash for the second step.
         int hash = hashState = (nextGuard) % 128;
         int modIndex = nextGuard % 2;


        // Read into a local first, so the later counter update cannot affect what is returned.
        Integer result = numOffersAvailable;

                 int updated = ((hash) + 75) % 128;
         guardState = updated;
         int updatedParity = updated % 2;

        return result;

}

    /**
     * Stores the argument, then sets hashState = (guardState + 117) % 128 and guardState =
     * (hashState + 63) % 128. From guardState 1 this gives hashState 118, which is even, then inc
     * 181 and guardState 53, so neither throw branch is taken.
     */
    public void setNumOffersAvailable(Integer numOffersAvailable) {
                 int guard = 2 % 2;
         int nextGuard = guardState + 117;
         int hash = nextGuard % 128;
         hashState = hash;
         int modIndex = nextGuard % 2;


        // Assigned before either parity test, so a throw further down still leaves the new value
        // stored.
        this.numOffersAvailable = numOffersAvailable;

                // modIndex is the parity of guardState + 117, so this branch depends only on the
                // counter value on entry, never on the argument.
                if (modIndex != 0) {
           throw null;
        }

                 int inc = hash + 63;
         guardState = inc % 128;


                // The doubled negation reduces to inc % 2 == 0. Because inc is hash + 63, it is
                // even exactly when hash is odd.
                if (!(!(inc % 2 == 0))) {
           throw null;
        }

    }

    /**
     * Both counter steps start from hashState, not guardState, and the second overwrites the
     * first. guardState ends as (hashState + 101) % 128, and hashState is left as it was.
     */
    public List<Object> getBrands() {
                 int guard = 2 % 2;
         int nextGuard = hashState + 69;
         guardState = nextGuard % 128;
         int modIndex = nextGuard % 2;


        List<Object> result = brands;

                 int next = hashState + 101;
         guardState = next % 128;


                // next is odd exactly when hashState is even. With hashState 18, next is 119 and
                // the list is returned.
                if (!(next % 2 == 0)) {
           return result;
        }
        throw null;
    }

    /**
     * guardState becomes (hashState + 77) % 128, and hashState becomes that value plus 73, mod
     * 128. With hashState 18 this gives guardState 95, inc 168 and hashState 40, so the odd branch
     * is skipped.
     */
    public void setBrands(List<Object> brands) {
                 int guard = 2 % 2;
         int nextGuard = hashState + 77;
         int hash = nextGuard % 128;
         guardState = hash;
         int modIndex = nextGuard % 2;


        // Stores the caller's list reference itself, so later changes made through that reference
        // show through getBrands.
        this.brands = brands;

                 int inc = hash + 73;
         hashState = inc % 128;


                // inc is odd exactly when hash is even; the list is already stored when this test
                // runs.
                if (!(inc % 2 == 0)) {
           int fault = 32 / 0;
        }
    }

    /**
     * Serializes with a default Gson, which skips static fields and omits null fields. A fresh
     * instance prints as {}, and one with only a count prints just that key.
     */
    @Override
    public String toString() {
                 int guard = 2 % 2;
         String result = new Gson().toJson(this);

                 // This counter step comes after serialization and does not affect the returned
                 // text; guardState becomes (hashState + 41) % 128.
                 int next = hashState + 41;
         guardState = next % 128;
         int parity = next % 2;

        return result;

}

    /**
     * Source table for decodeChars. When it is non-null, every entry is passed through a
     * reflectively resolved one-argument method before any window is cut from it.
     */
    private static char[] encodedChars = new char[]{};
    /**
     * Shared by every instance and every static call. Each write is a remainder mod 128 of a
     * non-negative sum, so the value stays in 0..127, and its low bit drives many branch choices.
     */
    private static int hashState = 0;
    /**
     * Paired with hashState, and most steps write one counter from the other plus a constant.
     * Starting at 1 rather than 0 gives the two counters different starting parities.
     */
    private static int guardState = 1;
    private static final byte[] sharedKeyBytes = new byte[]{};
    /**
     * Counter pair written only inside decodeChars and reduced mod 128 like hashState and
     * guardState.
     */
    private static int lastStep = 0;
    private static int nextStep = 1;
    /**
     * decodeChars passes seedOffset >>> 1, which is 52, as the offset argument to decodeName.
     */
    private static final int seedOffset = 105;

    /**
     * decodeLiteral reads it as a table of deltas, and computeState also indexes it directly to
     * derive decodeLiteral arguments, such as stringTable[4] - 1.
     */
    private static final byte[] stringTable = new byte[]{};
    /**
     * Masked with different constants to give small arguments: 55 & 0xe is 6, 55 & 0xf is 7, 55 &
     * 0x5f is 23 and 55 & 0xec is 36.
     */
    private static final int maskSeed = 55;

    // Builds a member name from sharedKeyBytes.
    private static String decodeName(int offset, byte keyShift, short count) {
        // Produces count * 4 + 1 bytes. Every call in this class passes count 0, so last is 0 and
        // the loop writes one byte and returns before it reads sharedKeyBytes.
        int last = count * 4;
        // keyShift picks a 4-byte stride into sharedKeyBytes: keyShift 0 starts at index 4 and
        // keyShift 1 at index 0.
        int keyIndex = 4 - keyShift * 4;
        byte[] keyBytes = sharedKeyBytes;
        // The first output byte is offset + 65, and each later byte subtracts the next key byte
        // from the running value.
        int value = offset + 65;
        byte[] output = new byte[last + 1];
        int position;
        // sharedKeyBytes is a final, non-null array, so the else branch is the one that runs.
        if (keyBytes == null) {
            value += -keyIndex;
            keyIndex++;
            position = 0;
        } else {
            position = 0;
        }
        // Each pass writes before it tests, so the byte at position last is written before the
        // exit check; that is why the array has last + 1 slots.
        while (true) {
            output[position] = (byte) value;
            int next = position + 1;
            if (position == last) {
                // String(byte[], int hibyte) builds each char as hibyte << 8 plus the unsigned
                // byte. With hibyte 0 the result does not depend on the platform charset, and
                // negative bytes become chars 128 to 255.
                return new String(output, 0);
            }
            // value is an int, but the cast on the next write keeps only its low 8 bits, so
            // subtraction wraps within byte range.
            value += -keyBytes[keyIndex];
            keyIndex++;
            position = next;
        }
    }

    /**
     * Erasure turns the cast to T into a no-op, so any Throwable, checked or not, escapes without
     * a throws clause. The RuntimeException return type is never produced; it lets callers write
     * throw sneakyThrow(e) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    // Builds a literal from stringTable and stores it in outLiteral[0].
    private static void decodeLiteral(byte indexBase, byte valueBase, int lengthBase, Object[] outLiteral) {
        int offset = 27 - indexBase;
        byte[] keyBytes = stringTable;
        // lengthBase must stay below 13. At 13 the length is 0 and the first write to temp[0]
        // fails; above 13 the array size is negative.
        int length = 13 - lengthBase;
        int num = 118 - valueBase;
        byte[] temp = new byte[length];
        decode: {
            int delta;
            int written;
            if (keyBytes == null) {
                delta = length;
                written = 0;
            } else {
                int first = 0;
                written = first + 1;
                temp[first] = (byte) num;
                if (written == length) {
                    break decode;
                }
                delta = keyBytes[offset];
            }
            while (true) {
                // Each next byte is the previous one minus the current table byte plus 6, and then
                // the table offset advances by one. A running value of 100 with a table byte of 3
                // gives 103.
                num = num + -delta + 6;
                offset++;
                int slot = written;
                written = slot + 1;
                temp[slot] = (byte) num;
                if (written == length) {
                    break;
                }
                delta = keyBytes[offset];
            }
        }
        // Uses the same hibyte-0 String constructor as decodeName, so bytes map one-to-one onto
        // chars 0 to 255.
        outLiteral[0] = new String(temp, 0);
    }

    // Decodes a string from encodedChars: charOffsets holds offset, length, shift and rotation;
    // the result is stored in outData[0].
    private static void decodeChars(int[] charOffsets, byte[] indices, boolean reverse, Object[] outData) {
        // charOffsets must hold at least four ints: window start, window length, a subtractive
        // shift and a rotation count. The steps run in a fixed order: per-char mapping of the
        // whole table, window copy, optional pairwise mixing, rotation, reversal and shift.
        // Reordering them changes the output.
        try {
            int guard = 2 % 2;
            // One mutable index object is handed to the third reflective call in the mixing loop
            // and is reused by the reverse and shift loops.
            IndexHolder cursor = new IndexHolder();
            int offset = charOffsets[0];
            int length = charOffsets[1];
            int shift = charOffsets[2];
            int rotation = charOffsets[3];
            // Mapping covers all of encodedChars, not just the window, so its cost grows with the
            // table, and offset + length must fit within the table's length.
            char[] source = encodedChars;
            Throwable failure;
            decode: {
                if (source != null) {
                    int sourceLength = source.length;
                    char[] translated = new char[sourceLength];
                    int counter = nextStep + 81;
                    lastStep = counter % 128;
                    if (counter % 2 != 0) {
                        int fault = 2 / 5;
                    }
                    for (int index = 0; index < sourceLength; index++) {
                        int step = nextStep + 63;
                        lastStep = step % 128;
                        int parity = step % 2;
                        char encoded = source[index];
                        char decoded;
                        try {
                            Object[] arguments = {(int) encoded};
                            // The int key selects a member. When MemberCache.get yields null,
                            // MemberCache.resolve is called with values computed from platform
                            // calls and a one-char name from decodeName, and the result is used as
                            // a static Method taking one int.
                            Object member = MemberCache.get(1004907344);
                            if (member == null) {
                                int key = 949 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                                char marker = (char) (AndroidCharacter.getMirror('0') + 45894);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                int size = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 14;
                                byte start = (byte) (seedOffset >>> 1);
                                byte count = (byte) 0;
                                member = MemberCache.resolve(key, marker, size, -1505370588, false,
                                        decodeName(start, count, (byte) count), new Class[]{int.class});
                            }
                            // Static invocation with a null receiver, whose Character result is
                            // unboxed. Method.invoke wraps any exception from the callee, and the
                            // wrapper is unwrapped at the end.
                            decoded = (Character) ((Method) member).invoke(null, arguments);
                        } catch (Throwable e) {
                            // Any failure leaves the whole labelled block, skips the rest of the
                            // pipeline and reaches the unwrap-and-rethrow code after it.
                            failure = e;
                            break decode;
                        }
                        translated[index] = decoded;
                    }
                    source = translated;
                }
                // Copies length chars starting at offset. System.arraycopy throws if the window
                // runs past the mapped table or if either value is negative.
                char[] chars = new char[length];
                System.arraycopy(source, offset, chars, 0, length);
                // A null indices array skips mixing entirely. Otherwise it needs at least length
                // entries, one per window position.
                if (indices != null) {
                    char[] mixed = new char[length];
                    cursor.index = 0;
                    char previous = '\0';
                    // The loop has no increment of its own, so it ends only if the call made with
                    // cursor changes cursor.index.
                    while (cursor.index < length) {
                        // An entry of 1 selects one two-int method, and any other value selects a
                        // second one. Both receive the current char and the previous output char,
                        // so each output depends on the one before it, starting from '\0'.
                        if (indices[cursor.index] == 1) {
                            int position = cursor.index;
                            char current = chars[cursor.index];
                            char decoded;
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = (int) previous;
                                arguments[0] = (int) current;
                                Object member = MemberCache.get(536620625);
                                if (member == null) {
                                    // View.MeasureSpec.getMode(0) is 0 because a spec of 0 has no
                                    // mode bits set, so the key here is 1179.
                                    int key = 1179 - View.MeasureSpec.getMode(0);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    char marker = (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 52737);
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int size = 16 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                    byte start = (byte) 2;
                                    byte count = (byte) (start - 2);
                                    member = MemberCache.resolve(key, marker, size, -2107876571, false,
                                            decodeName(start, count, (byte) count), new Class[]{int.class, int.class});
                                }
                                decoded = (Character) ((Method) member).invoke(null, arguments);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            mixed[position] = decoded;
                        } else {
                            int position = cursor.index;
                            char current = chars[cursor.index];
                            char decoded;
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = (int) previous;
                                arguments[0] = (int) current;
                                Object member = MemberCache.get(372301103);
                                if (member == null) {
                                    int key = 424 - TextUtils.indexOf("", '0', 0, 0);
                                    long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    char marker = (char) (61156
                                            - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
                                    int size = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 14;
                                    byte start = (byte) 0;
                                    byte count = (byte) start;
                                    member = MemberCache.resolve(key, marker, size, -1953453989, false,
                                            decodeName(start, count, (byte) count), new Class[]{int.class, int.class});
                                }
                                decoded = (Character) ((Method) member).invoke(null, arguments);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            mixed[position] = decoded;
                        }
                        // previous is read from mixed, the new output, not from chars; this is
                        // what chains each position to the result before it.
                        previous = mixed[cursor.index];
                        try {
                            // The same IndexHolder is passed as both arguments, and the call's
                            // return value is ignored.
                            Object[] arguments = {cursor, cursor};
                            Object member = MemberCache.get(457043046);
                            if (member == null) {
                                int key = 1043 - (byte) KeyEvent.getModifierMetaStateMask();
                                // PointF.length(0, 0) is 0, so marker is 0 here.
                                float distance = PointF.length(0.0F, 0.0F);
                                char marker = (char) (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1);
                                int size = TextUtils.lastIndexOf("", '0', 0) + 27;
                                byte count = (byte) 0;
                                member = MemberCache.resolve(key, marker, size, -2036492014, false,
                                        decodeName((byte) 57, count, (byte) count), new Class[]{Object.class, Object.class});
                            }
                            ((Method) member).invoke(null, arguments);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    // mixed replaces chars only after every position has been processed.
                    chars = mixed;
                }
                // Left rotation, which moves the first rotation chars to the end. With length 5,
                // rotation 2 and abcde, split is 3, copy[0..2) lands at index 3 and copy[2..5) at
                // index 0, giving cdeab. rotation must not exceed length.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                // The counter parity decides which index the reversal loop starts from.
                if (reverse) {
                    int counter = lastStep + 101;
                    nextStep = counter % 128;
                    char[] reversed;
                    if (counter % 2 == 0) {
                        reversed = new char[length];
                        cursor.index = 1;
                    } else {
                        reversed = new char[length];
                        cursor.index = 0;
                    }
                    while (cursor.index < length) {
                        int step = nextStep + 79;
                        lastStep = step % 128;
                        int next;
                        if (step % 2 != 0) {
                            reversed[cursor.index] = chars[(length >> cursor.index) / 0];
                            next = cursor.index / 0;
                        } else {
                            // Mirror copy: with length 4, index 0 takes chars[3] and index 3 takes
                            // chars[0].
                            reversed[cursor.index] = chars[length - cursor.index - 1];
                            next = cursor.index + 1;
                        }
                        cursor.index = next;
                    }
                    chars = reversed;
                }
                // Only a positive shift changes the chars; zero or a negative value leaves them as
                // they are.
                if (shift > 0) {
                    cursor.index = 0;
                    int counter = nextStep + 5;
                    lastStep = counter % 128;
                    int parity = counter % 2;
                    while (cursor.index < length) {
                        int step = lastStep + 117;
                        nextStep = step % 128;
                        int stepParity = step % 2;
                        // Subtracts charOffsets[2], the same value as shift, from each char. With
                        // shift 3 a char of 100 becomes 97, and the cast wraps values below 0 into
                        // the top of the char range.
                        chars[cursor.index] = (char) (chars[cursor.index] - charOffsets[2]);
                        cursor.index++;
                    }
                }
                // The text goes into outData[0] on both parity paths; the array serves as an
                // out-parameter because the method returns nothing.
                String decodedText = new String(chars);
                int counter = nextStep + 35;
                lastStep = counter % 128;
                if (counter % 2 != 0) {
                    int fault = 15 / 0;
                    outData[0] = decodedText;
                    return;
                }
                outData[0] = decodedText;
                return;
            }
            // Reflective failures arrive wrapped, so the cause is thrown when there is one;
            // otherwise the caught throwable itself is rethrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Passes everything on unchanged in type through sneakyThrow, checked exceptions
            // included.
            throw sneakyThrow(undeclared);
        }
    }

    // Returns four slots: int[1] with the token, int[1] with a hash mixed from the inputs,
    // int[1] echoing the token, and null.
    public static Object[] computeState(Context context, int token, int flags, int mix) {
        // Returns a four-element Object array. Slots 0 and 2 hold one-int arrays with token or a
        // value derived from it, slot 1 holds a mixed value, and slot 3 is null. Which builder
        // runs depends on context being null, a reflectively read flag bit, set membership,
        // SDK_INT, bit 0x20 of flags, a reflectively read value, and counter parities. Many
        // expressions use rewritten forms: (a ^ b) | (a & b) is a | b, (a & b) + (a | b) and (a ^
        // b) + ((a & b) << 1) are a + b, and -(-x) is x.
        try {
            int guard = 2 % 2;
            // SeedSource.current() is read twice here; only the comparison below consumes these
            // two readings.
            int seed = SeedSource.current();
            // By the identity above, term4 is 0x721bea02 | seed.
            int term4 = 0x721bea02 ^ seed | 0x721bea02 & seed;
            int term5 = ~term4;
            int term6 = -(-((term5 & 0x22acf8a1 | 0x22acf8a1 ^ term5) * -668));
            int term7 = ((0x491a7da8 | term6) << 1) - (term6 ^ 0x491a7da8) + (~(seed | 0x22acf8a1) | 0x721bea02) * 1336;
            int term8 = -(-((term4 ^ 0x22acf8a1 | term4 & 0x22acf8a1) * 668));
            int otherSeed = SeedSource.current();
            int term9 = ~otherSeed;
            int term10 = ~otherSeed;
            int term11 = -(-((~(term9 & 0xad10c2ab | 0xad10c2ab ^ term9) | ~(0x32e87c4a | term10)) * -867));
            int term12 = (0x96e68284 & term11) + (term11 | 0x96e68284);
            int term13 = ~(0xad10c2ab | otherSeed);
            int term14 = -(-((term13 & 0x40070114 | 0x40070114 ^ term13
                    | ~(0x32e87c4a & otherSeed | 0x32e87c4a ^ otherSeed)) * -1734));
            int term15 = ~(0xbff8feeb & term10 | 0xbff8feeb ^ term10);
            int term16 = ~(0xed17c3bf & otherSeed | 0xed17c3bf ^ otherSeed);
            // If this comparison is true, the call ends with a NullPointerException before any
            // array is built.
            if (((term7 | term8) << 1) - (term8 ^ term7) <= (term12 & term14) + (term14 | term12)
                    - ~-(-((~(otherSeed & 0x72ef7d5e | 0x72ef7d5e ^ otherSeed) | (term15 & term16 | term15 ^ term16))
                            * 867)) - 1) {
                throw null;
            }
            // hashState becomes (guardState + 121) % 128, and an odd sum ends the call. From
            // guardState 1 the sum is 122, so the call continues with hashState 122.
            int guardCopy = guardState;
            int term17 = guardCopy + 121;
            int term18 = term17 % 128;
            hashState = term18;
            if (term17 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            Object[] result;
            // Without a Context no reflection and no flags test run: slots 0 and 2 both hold
            // token, and slot 1 holds the mixed value.
            if (context == null) {
                guardCopy += 9;
                hashState = guardCopy % 128;
                int term19 = guardCopy % 2;
                result = new Object[4];
                int[] tokenSlot = (int[]) (result[0] = new int[1]);
                int[] hashSlot = (int[]) (result[1] = new int[1]);
                int[] echoSlot = (int[]) (result[2] = new int[1]);
                tokenSlot[0] = token;
                echoSlot[0] = token;
                result[3] = null;
                // term21 through term39 fold token and mix into one int using the identities above
                // and constant multipliers; all of the arithmetic wraps in 32 bits.
                int term20 = ~token;
                int term21 = -472646208 + (~(0xf536b6cf | term20) | 0x1020c90) * -865 + ~(token | 0xac94930) * 865
                        + (~(0xac94930 | term20) | ~(0x1020c90 | term20)) * 865;
                int term22 = term21 * 868;
                int term23 = -(-(mix * 868));
                int term24 = ~term21;
                int term25 = ~(term24 ^ term20 | term24 & term20);
                int term26 = ~mix;
                int term27 = ~(term26 ^ term20 | term26 & term20);
                int term28 = (term22 & term23) + (term22 | term23) + (term25 & term27 | term25 ^ term27) * -867;
                int term29 = ~term21;
                int term30 = ~mix;
                int term31 = ~(term29 ^ term30 | term29 & term30);
                int term32 = ~(term24 | token);
                int term33 = term31 & term32 | term31 ^ term32;
                int term34 = ~(term26 ^ token | term26 & token);
                int term35 = (term33 & term34 | term33 ^ term34) * -1734;
                int term36 = term24 & term30 | term24 ^ term30;
                int term37 = mix & term29 | term29 ^ mix;
                int term38 = term26 ^ term21 | term26 & term21;
                int term39 = (term28 ^ term35) + ((term28 & term35) << 1)
                        + (~(token & term38 | term38 ^ token)
                                | (~(term37 & token | term37 ^ token) | ~(term20 & term36 | term36 ^ term20))) * 867;
                // The lines through term44 apply one xorshift32 round: x ^= x << 13, then x ^= x
                // >>> 17, then x ^= x << 5. This works because (a | b) & ~(a & b) and ~a & b | ~b
                // & a both equal a ^ b. The same round recurs in the other builders, in some only
                // on one counter parity.
                int term40 = term39 << 13;
                int term41 = (term40 | term39) & ~(term39 & term40);
                int term42 = term41 >>> 17;
                int term43 = ~term41 & term42 | ~term42 & term41;
                int term44 = term43 << 5;
                hashSlot[0] = ~term43 & term44 | ~term44 & term43;
            } else {
                // With a non-null context, guardState becomes (hashState + 69) % 128 before the
                // reflective lookups.
                term18 += 69;
                guardState = term18 % 128;
                int term19 = term18 % 2;
                Object target;
                try {
                    // decodeChars rebuilds a class name and a method name. The method is looked up
                    // with a null parameter-type array, which counts as none, and invoked on
                    // context with no arguments; its return value is the object whose field is
                    // read below.
                    int[] offsets = {};
                    byte[] mask = {};
                    Object[] decoded = new Object[1];
                    decodeChars(offsets, mask, true, decoded);
                    Class<?> holderClass = Class.forName((String) decoded[0]);
                    int[] memberOffsets = {};
                    byte[] memberMask = {};
                    Object[] memberDecoded = new Object[1];
                    decodeChars(memberOffsets, memberMask, false, memberDecoded);
                    target = holderClass.getMethod((String) memberDecoded[0], null).invoke(context, null);
                } catch (Throwable e) {
                    // Method.invoke wraps callee exceptions, so the cause is rethrown when
                    // present, and the outer catch then passes it through sneakyThrow.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int[] offsets = {};
                byte[] mask = {};
                Object[] decoded = new Object[1];
                decodeChars(offsets, mask, false, decoded);
                // A second class name and field name are rebuilt. getField finds only public
                // fields, and getInt reads the field from target, widening smaller integer types.
                Class<?> holderClass = Class.forName((String) decoded[0]);
                int[] memberOffsets = {};
                byte[] memberMask = {};
                Object[] memberDecoded = new Object[1];
                decodeChars(memberOffsets, memberMask, false, memberDecoded);
                // Only the bit with value 2 of that int is tested. The two branches differ in how
                // slot 1 is derived and in whether slot 2 can differ from token.
                if ((holderClass.getField((String) memberDecoded[0]).getInt(target) & 2) != 0) {
                    int hashCopy = hashState;
                    // By the a + b identity, guardState becomes (hashState + 0x5d) % 128, and its
                    // parity picks the slot layout.
                    int term20 = (hashCopy & 0x5d) + (hashCopy | 0x5d);
                    int term21 = term20 % 128;
                    guardState = term21;
                    int slotIndex;
                    int[] placedSlot;
                    int echoValue;
                    if (term20 % 2 == 0) {
                        result = new Object[4];
                        placedSlot = new int[1];
                        slotIndex = 1;
                        echoValue = token;
                    } else {
                        result = new Object[4];
                        placedSlot = new int[1];
                        slotIndex = 0;
                        // token & ~1 | ~token & 1 is token ^ 1, so token 6 gives 7. Because this
                        // echo differs from token in its lowest bit, the token comparison after
                        // the branch fails and this layout is returned as built.
                        echoValue = token & ~1 | ~token & 1;
                    }
                    result[slotIndex] = placedSlot;
                    result[1] = new int[1];
                    int[] echoSlot = (int[]) (result[2] = new int[1]);
                    ((int[]) result[0])[0] = token;
                    echoSlot[0] = echoValue;
                    // ((a | b) << 1) - (a ^ b) is a + b, so hashState becomes (guardState + 0x59)
                    // % 128.
                    int term24 = ((term21 | 0x59) << 1) - (term21 ^ 0x59);
                    hashState = term24 % 128;
                    int term25 = term24 % 2;
                    result[3] = null;
                    // Slot 1 is seeded here from Runtime.maxMemory() truncated to int, so its
                    // value follows the heap limit of the running process.
                    int term26 = ~(int) Runtime.getRuntime().maxMemory();
                    int term27 = ~(0x2d3d40dd | term26);
                    int term28 = -1258413509 + (term27 | 0xdc89fbc2) * 764
                            + (~(term26 | 0xdc89fbc2) | 0x2134001d) * -1528 + (0xf1b4bb1f | term27) * 764;
                    // term29 is term28 + 0x10, and term30 is mix + term29, which then goes through
                    // the xorshift round.
                    int term29 = -(-((term28 ^ 0x10) + ((term28 & 0x10) << 1)));
                    int term30 = (mix ^ term29) + ((term29 & mix) << 1);
                    int term31 = term30 << 13 ^ term30;
                    int term32 = term31 >>> 17;
                    int term33 = (term31 | term32) & ~(term31 & term32);
                    ((int[]) result[1])[0] = term33 ^ term33 << 5;
                } else {
                    // When the flag bit is clear, slots 0 and 2 both hold token, so this layout
                    // always goes on to the token comparison below.
                    result = new Object[4];
                    int[] tokenSlot = (int[]) (result[0] = new int[1]);
                    result[1] = new int[1];
                    int[] echoSlot = (int[]) (result[2] = new int[1]);
                    tokenSlot[0] = token;
                    echoSlot[0] = token;
                    result[3] = null;
                    // Slot 1 is seeded here from Runtime.freeMemory(), token and a fresh
                    // SeedSource reading, so repeated calls with equal arguments need not give the
                    // same value.
                    int term20 = (int) Runtime.getRuntime().freeMemory();
                    int term21 = -599356840 + (~(0xdb05749e | term20) | 0x24c88120) * 345
                            + (~(0xdb05749e | ~term20) | 0xc004301e) * 345 + ~(term20 | 0xdb377edf) * 345;
                    int term22 = -(-((0x57405b34 & token | token ^ 0x57405b34 | 0x801c0008) * 376));
                    int term23 = (0xd9be7403 ^ term22) + ((term22 & 0xd9be7403) << 1);
                    int term24 = ~token;
                    int term25 = ~(0x5743dfb7 | term24);
                    int term26 = (term25 ^ 0x801c0008 | 0x801c0008 & term25) * -376;
                    int term27 = ~(0xfffb9ffb | token);
                    int term28 = -(-((0xd0101438 ^ term27 | 0xd0101438 & term27) * 501));
                    int term29 = (0x7dd3ef00 & term28) + (0x7dd3ef00 | term28);
                    int term30 = ((term29 | 0x260d20d4) << 1) - (term29 ^ 0x260d20d4);
                    int term31 = term24 | 0xfa119579;
                    int term32 = ~(term31 ^ 0xd5fa1eba | term31 & 0xd5fa1eba) * 501;
                    int freshSeed = SeedSource.current();
                    int term33;
                    if ((term23 & term26) + (term23 | term26)
                            - ~-(-((0x7fe07b74 | ~(0xa8bc2048 ^ token | 0xa8bc2048 & token)) * 376)) - 1
                            > (term30 ^ term32) + ((term30 & term32) << 1)) {
                        // -743 >>> n is never 0 for any shift count (at 31 it is 1), so this
                        // remainder is always 0.
                        term33 = 0 % (-743 >>> term21);
                    } else {
                        int term34 = term21 * -743;
                        // (x << 1) - x is x, so on this path term33 is term21 * -743.
                        term33 = (term34 << 1) - term34;
                    }
                    int hashCopy = hashState;
                    int term34 = (hashCopy ^ 0x21) + ((hashCopy & 0x21) << 1);
                    guardState = term34 % 128;
                    int term35 = term34 % 2;
                    int term36 = ~term21;
                    int term37 = ~freshSeed;
                    int term38 = term36 ^ term37 | term36 & term37;
                    int term39 = ~(term21 ^ freshSeed | term21 & freshSeed);
                    int term40 = -744 * (term38 ^ term39 | term38 & term39);
                    int term41 = ~freshSeed;
                    int term42 = ~term21;
                    // 0xffffffff ^ term42 is ~term42, so the inner value is all ones and term43 is
                    // always 0.
                    int term43 = ~(0xffffffff ^ term42 | term42);
                    int term44 = ((term33 | term40) << 1) - (term33 ^ term40)
                            - ~((term41 ^ term43 | term41 & term43) * 744) - 1;
                    int term45 = (freshSeed & term21 | term21 ^ freshSeed) * 744;
                    int term46 = -(-((term44 ^ term45) + ((term44 & term45) << 1)));
                    // By the same a + b identity, term47 is mix + term46 before the xorshift
                    // round.
                    int term47 = (mix ^ term46) + ((term46 & mix) << 1);
                    int term48 = term47 << 13;
                    int term49 = (term48 | term47) & ~(term47 & term48);
                    int term50 = term49 ^ term49 >>> 17;
                    ((int[]) result[1])[0] = term50 ^ term50 << 5;
                }
                // Reads slot 2 back. Only a layout whose echo equals token goes on to the set and
                // flags checks; any other is returned as built at the end.
                int term20 = ((int[]) result[2])[0];
                int hashCopy = hashState;
                int term21 = (hashCopy & 0x37) + (hashCopy | 0x37);
                guardState = term21 % 128;
                if (term21 % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                // Taken for the flag-bit-clear layout. The bit-set layout echoes token ^ 1 and
                // goes straight to the return.
                if (term20 == token) {
                    Set available;
                    try {
                        // The resolved no-argument static method must return a Set. Because the
                        // type is raw, contains is called with whatever the static fields below
                        // hold.
                        Object member = MemberCache.get(1367805917);
                        if (member == null) {
                            // Color.green(0) is 0, so term22 is 964.
                            int term22 = Color.green(0) + 964;
                            char marker = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                            int term23 = TextUtils.indexOf("", "", 0, 0) + 21;
                            byte first = (byte) (maskSeed & 0xe);
                            byte second = (byte) (stringTable[4] - 1);
                            Object[] literal = new Object[1];
                            decodeLiteral(first, second, (byte) (second | 6), literal);
                            member = MemberCache.resolve(term22, marker, term23, -869827927, false,
                                    (String) literal[0], new Class[0]);
                        }
                        available = (Set) ((Method) member).invoke(null, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Two static fields are resolved in turn, and Field.get(null) reads a static
                    // value. The check passes if either value is in the set; the second field is
                    // read only when the first value is absent.
                    Object member = MemberCache.get(-1205811312);
                    if (member == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int term22 = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 963;
                        // Drawable.resolveOpacity returns the shared value when both arguments are
                        // equal, so marker is 0.
                        char marker = (char) Drawable.resolveOpacity(0, 0);
                        int term23 = (ViewConfiguration.getScrollBarSize() >> 8) + 21;
                        byte[] table = stringTable;
                        byte first = (byte) (table[4] - 1);
                        byte second = (byte) table[18];
                        byte third = (byte) (maskSeed & 0xf);
                        Object[] literal = new Object[1];
                        decodeLiteral(first, second, third, literal);
                        member = MemberCache.resolve(term22, marker, term23, 629191396, false, (String) literal[0], null);
                    }
                    check: {
                        if (!available.contains(((Field) member).get(null))) {
                            Object alternative = MemberCache.get(1119516798);
                            if (alternative == null) {
                                int term22 = AndroidCharacter.getMirror('0') + 916;
                                float distance = PointF.length(0.0F, 0.0F);
                                char marker = (char) (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1);
                                int term23 = TextUtils.getCapsMode("", 0, 0) + 21;
                                byte first = (byte) (maskSeed & 0x5f);
                                byte[] table = stringTable;
                                byte second = (byte) table[6];
                                byte third = (byte) (table[4] - 1);
                                Object[] literal = new Object[1];
                                decodeLiteral(first, second, third, literal);
                                alternative = MemberCache.resolve(term22, marker, term23, -551940854, false,
                                        (String) literal[0], null);
                            }
                            if (!available.contains(((Field) alternative).get(null))) {
                                break check;
                            }
                        }
                        // Only an SDK_INT of exactly 30 builds this early result. Any other level,
                        // or neither field value being in the set, falls through to the flags
                        // block.
                        if (Build.VERSION.SDK_INT == 30) {
                            int hashBase = hashState;
                            int term22 = hashBase + 85;
                            guardState = term22 % 128;
                            int term23 = term22 % 2;
                            result = new Object[4];
                            int[] tokenSlot = (int[]) (result[0] = new int[1]);
                            int[] hashSlot = (int[]) (result[1] = new int[1]);
                            int[] echoSlot = (int[]) (result[2] = new int[1]);
                            // term25 is 1 or 0 depending on the parity of hashState + 0x1f, and it
                            // enters the mix as term25 * 714.
                            int term24 = ((hashBase | 0x1f) << 1) - (hashBase ^ 0x1f);
                            guardState = term24 % 128;
                            int term25;
                            if (term24 % 2 == 0) {
                                term25 = 1;
                            } else {
                                term25 = 0;
                            }
                            tokenSlot[0] = token;
                            echoSlot[0] = token;
                            result[3] = null;
                            int term26 = ~token;
                            int term27 = (~(0xc8144149 | term26) | 0x26208216 | ~(0xd1db7de9 | term26)) * -397
                                    + 814874218 + (0xe630c35f | token) * 397;
                            int term28 = term25 * 714 + term27 * -712;
                            int term29 = ~term25;
                            int term30 = ~token;
                            int term31 = ((hashBase | 0x19) << 1) - (hashBase ^ 0x19);
                            int term32 = guardState = term31 % 128;
                            int term33 = term31 % 2;
                            int term34 = ~(term29 & term30 | term29 ^ term30);
                            int term35 = ~term25;
                            int term36 = ~(term35 & term27 | term35 ^ term27);
                            int term37 = term34 & term36 | term34 ^ term36;
                            int term38 = ~term27;
                            int term39 = term25 & term38 | term38 ^ term25;
                            int term40 = token & term39 | term39 ^ token;
                            int term41 = ~term40;
                            int term42 = -713 * (term37 & term41 | term37 ^ term41);
                            // Adds a value derived from token and term25 to mix. The form a - ~x -
                            // 1 equals a + x, so each such pair is a plain addition.
                            int term43 = mix + ((term28 & term42) + (term28 | term42) - ~(~term40 * 1426) - 1
                                    - ~-(-(~(~term27 | term26) * 713)) - 1);
                            int term44 = term32 + 33;
                            hashState = term44 % 128;
                            int term45 = term44 % 2;
                            int term46 = term43 << 13;
                            // term46 & ~term43 | ~term46 & term43 is term46 ^ term43, which
                            // continues the xorshift round that ends in hashSlot.
                            int term47 = term46 & ~term43 | ~term46 & term43;
                            int term48 = term47 >>> 17;
                            int term49 = ~term47 & term48 | ~term48 & term47;
                            int term50 = term49 << 5;
                            hashSlot[0] = (term49 | term50) & ~(term49 & term50);
                            return result;
                        }
                    }
                    // Labelled so that any undecided outcome can skip the flag-specific builder
                    // and land on the default builder after the block.
                    flagCheck: {
                        // When bit 0x20 of flags is set, nothing is read and the default builder
                        // runs.
                        if ((flags & 0x20) == 0) {
                            boolean matches;
                            decided: {
                                undecided: {
                                    Exception failure;
                                    try {
                                        // On SDK 33 or lower, a value is read through a resolved
                                        // static method that takes a String and is compared with
                                        // another rebuilt string. On later levels a long reading
                                        // is used instead.
                                        if (Build.VERSION.SDK_INT <= 33) {
                                            int[] keyOffsets = {};
                                            Object[] keyOut = new Object[1];
                                            decodeChars(keyOffsets, null, true, keyOut);
                                            String key = (String) keyOut[0];
                                            Object property;
                                            try {
                                                Object[] arguments = {key};
                                                Object getter = MemberCache.get(-714645009);
                                                if (getter == null) {
                                                    int term22 = 949 - TextUtils.indexOf("", "", 0, 0);
                                                    char marker = (char) (45942 - View.resolveSize(0, 0));
                                                    int term23 = (android.os.Process.myTid() >> 22) + 15;
                                                    byte[] table = stringTable;
                                                    byte first = (byte) table[17];
                                                    byte second = (byte) (maskSeed & 0xec);
                                                    byte third = (byte) table[7];
                                                    Object[] literal = new Object[1];
                                                    decodeLiteral(first, second, third, literal);
                                                    getter = MemberCache.resolve(term22, marker, term23, 1221006491, false,
                                                            (String) literal[0], new Class[]{String.class});
                                                }
                                                property = ((Method) getter).invoke(null, arguments);
                                            } catch (Throwable e) {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            }
                                            int[] expectedOffsets = {};
                                            byte[] expectedMask = {0};
                                            Object[] expectedOut = new Object[1];
                                            decodeChars(expectedOffsets, expectedMask, false, expectedOut);
                                            // A null reading makes equals throw a
                                            // NullPointerException, and the Exception catch below
                                            // turns that into the undecided outcome.
                                            matches = property.equals((String) expectedOut[0]);
                                            break decided;
                                        }
                                    } catch (Exception e) {
                                        // Exceptions from decoding or the reflective read end here
                                        // and are dropped, which leads to the default builder. An
                                        // Error thrown as a cause is not an Exception, so it
                                        // leaves through the outer catch instead.
                                        failure = e;
                                        break undecided;
                                    }
                                    // hashState becomes (guardState + 107) % 128, and the parity
                                    // of that sum picks one of two key-reading paths; both call
                                    // the member with key -819670841.
                                    int term22 = guardState + 107;
                                    hashState = term22 % 128;
                                    int term23 = term22 % 2;
                                    long reading;
                                    read: {
                                        String propertyKey;
                                        try {
                                            if (term23 != 0) {
                                                int[] keyOffsets = {};
                                                byte[] keyMask = {};
                                                Object[] keyOut = new Object[1];
                                                decodeChars(keyOffsets, keyMask, true, keyOut);
                                                String key = (String) keyOut[0];
                                                try {
                                                    Object[] arguments = {key};
                                                    Object reader = MemberCache.get(-819670841);
                                                    if (reader == null) {
                                                        // convertQuartSecToDecDegrees(0) is 0.0, so term24
                                                        // is 894.
                                                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                                        int term24 = 894 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                                                        char marker = (char) (ViewConfiguration.getTapTimeout() >> 16);
                                                        int term25 = (ViewConfiguration.getTapTimeout() >> 16) + 21;
                                                        byte first = stringTable[12];
                                                        byte second = (byte) first;
                                                        Object[] literal = new Object[1];
                                                        decodeLiteral(second, (byte) (second - 5), (byte) first, literal);
                                                        reader = MemberCache.resolve(term24, marker, term25, 1384424883,
                                                                false, (String) literal[0], new Class[]{String.class});
                                                    }
                                                    // A null Long fails when unboxed. That failure, like
                                                    // any other from the call, is rethrown and caught as
                                                    // an Exception, so it ends as undecided.
                                                    reading = (Long) ((Method) reader).invoke(null, arguments);
                                                    break read;
                                                } catch (Throwable e) {
                                                    Throwable cause = e.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw e;
                                                }
                                            }
                                            int[] keyOffsets = {};
                                            byte[] keyMask = {};
                                            Object[] keyOut = new Object[1];
                                            decodeChars(keyOffsets, keyMask, true, keyOut);
                                            propertyKey = (String) keyOut[0];
                                        } catch (Exception e) {
                                            failure = e;
                                            break undecided;
                                        }
                                        try {
                                            Object[] arguments = {propertyKey};
                                            Object reader = MemberCache.get(-819670841);
                                            if (reader == null) {
                                                int term24 = 894 - ExpandableListView.getPackedPositionGroup(0L);
                                                char marker = (char) (ViewConfiguration.getTapTimeout() >> 16);
                                                float complexToFloat = TypedValue.complexToFloat(0);
                                                int term25 = 21
                                                        - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                                                byte first = stringTable[12];
                                                byte second = (byte) first;
                                                Object[] literal = new Object[1];
                                                decodeLiteral(second, (byte) (second - 5), (byte) first, literal);
                                                reader = MemberCache.resolve(term24, marker, term25, 1384424883, false,
                                                        (String) literal[0], new Class[]{String.class});
                                            }
                                            reading = (Long) ((Method) reader).invoke(null, arguments);
                                        } catch (Throwable e) {
                                            // The nested try keeps the unwrap-and-rethrow pattern
                                            // but turns any Exception into the undecided outcome;
                                            // an Error still escapes.
                                            try {
                                                Throwable cause = e.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw e;
                                            } catch (Exception inner) {
                                                failure = inner;
                                                break undecided;
                                            }
                                        }
                                    }
                                    // The reading and token are widened to long so the mixing
                                    // below works in 64 bits before parts of the result are
                                    // extracted.
                                    long constant = -1485534408;
                                    long weight = 988;
                                    long wideToken = token;
                                    long allBits = -1;
                                    // ((c ^ -1) | r) ^ -1 is ~(~c | r), that is c & ~r.
                                    // invertedValue and invertedToken are ~reading and ~token.
                                    long maskedValue = (constant ^ allBits | reading) ^ allBits;
                                    long invertedValue = reading ^ allBits;
                                    long invertedToken = wideToken ^ allBits;
                                    long combined = -1975 * constant + 989 * reading + (wideToken | maskedValue) * weight
                                            + -1976 * ((invertedValue | constant) ^ allBits | (invertedToken | constant) ^ allBits)
                                            + weight * (maskedValue | (invertedValue | wideToken) ^ allBits
                                                    | allBits ^ (invertedToken | reading))
                                            + 1940998694;
                                    int hashBase = hashState;
                                    int term24 = (hashBase & 0x3b) + (hashBase | 0x3b);
                                    guardState = term24 % 128;
                                    int term25;
                                    int term26;
                                    int term27;
                                    if (term24 % 2 == 0) {
                                        term25 = (int) (combined >> 50) & 1457044436
                                                + (~(0xd16b964c | token) | 0x7bc140a1) * -465
                                                + (0xd16b964c | ~(0x7bc140a1 | token)) * 930 + (0xfbebd6ed | token) * 465;
                                        term26 = (int) combined;
                                        int term28 = ~token;
                                        term27 = 608243079 + (~(0xc6ad01f1 | term28) | ~(0x8efd53b8 | token)) * 210
                                                + (~(term28 | 0xbfffffbe) | ~(0xf7afadf7 | token)) * 210;
                                    } else {
                                        try {
                                            term25 = (int) (combined >> 32) & (~(0x88d4eebc | token) | 0x21001100) * -566
                                                    + 1271917482 + ~(0xa9d4ffbc | token) * 566;
                                            term26 = (int) combined;
                                            int term28 = (int) android.os.Process.getStartUptimeMillis();
                                            int term29 = ~term28;
                                            int term30 = ~(0xfc7090a6 | term28);
                                            term27 = 334239082 + (~(0x5939c503 | term29) | term30) * 1150
                                                    + (~(0x38f6f59 | term29) | term30) * -575
                                                    + (~(term28 | 0x5939c503) | ~(term29 | 0xa6c63afc)) * 575;
                                        } catch (Exception e) {
                                            failure = e;
                                            break undecided;
                                        }
                                    }
                                    int term28 = term26 & term27;
                                    // (a & b) | (a ^ b) is a | b, so the test is term25 | (term26
                                    // & term27) == 1; any other value is undecided.
                                    if ((term25 & term28 | term25 ^ term28) == 1) {
                                        int hashNow = hashState;
                                        int term29 = hashNow + 45;
                                        guardState = term29 % 128;
                                        // matches is true when hashState + 45 is odd, that is,
                                        // when hashState is even: hashState 40 gives 85 and true.
                                        matches = term29 % 2 != 0;
                                        int term30 = hashNow + 1;
                                        guardState = term30 % 128;
                                        int term31 = term30 % 2;
                                        break decided;
                                    }
                                }
                                // Every undecided outcome arrives here and skips to the default
                                // builder.
                                break flagCheck;
                            }
                            // If matches is false, the default builder runs as well. If it is
                            // true, the result built here echoes token XOR a small constant.
                            if (matches) {
                                int term22 = hashState + 57;
                                guardState = term22 % 128;
                                int term23;
                                if (term22 % 2 == 0) {
                                    // token & ~c | ~token & c is token ^ c, so the echo is token ^
                                    // 0x6d on this parity and token ^ 0xa on the other: token 0
                                    // gives 109 or 10.
                                    term23 = token & ~0x6d | ~token & 0x6d;
                                    result = new Object[4];
                                    result[1] = new int[0];
                                    result[1] = new int[1];
                                } else {
                                    term23 = token & ~0xa | ~token & 0xa;
                                    result = new Object[4];
                                    result[0] = new int[1];
                                    result[1] = new int[1];
                                }
                                result[2] = new int[1];
                                int term24 = ~(0xdeefde6e & token | 0xdeefde6e ^ token);
                                int term25 = ~token;
                                int term26 = 0x9e6d960e | term25;
                                int term27 = ~(term26 & 0xb35ca393 | term26 ^ 0xb35ca393);
                                int term28 = -1591280959 + (term24 & term27 | term24 ^ term27) * 497;
                                int term29 = ~token;
                                int term30 = ~(term29 & 0x4ca35c6c | 0x4ca35c6c ^ term29);
                                int term31 = term30 & 0x924c8202 | term30 ^ 0x924c8202;
                                int term32 = ~(0xbf7db79f | token);
                                int term33 = -(-((term31 & term32 | term31 ^ term32) * 497));
                                int freshSeed = SeedSource.current();
                                int term34 = ~(0xeefa725c | ~freshSeed);
                                int term35 = term34 & 0x1050520 | term34 ^ 0x1050520;
                                int term36 = ~(0x53bfffff | freshSeed);
                                int term37 = -436118458 + (term35 & term36 | term35 ^ term36) * -713
                                        + ~(0x53bfffff ^ freshSeed | 0x53bfffff & freshSeed) * 1426;
                                int term38 = ~freshSeed;
                                int term39 = -(-(~(term38 & 0x43bf777c | 0x43bf777c ^ term38) * 713));
                                int[] echoSlot;
                                if (((term28 | term33) << 1) - (term33 ^ term28)
                                        <= (term37 ^ term39) + ((term39 & term37) << 1)) {
                                    ((int[]) result[1])[0] = token;
                                    echoSlot = (int[]) result[5];
                                } else {
                                    ((int[]) result[0])[0] = token;
                                    echoSlot = (int[]) result[2];
                                }
                                echoSlot[0] = term23;
                                result[3] = null;
                                int term40 = -1791539201 + (~(0x3c2ce14f | token) | 0xcd9a5b50) * 672
                                        + (~(0xc3d31eb0 | term25) | ~(token | 0xcd9a5b50)) * -672
                                        + (~(0x3265a4af | term25) | 0xc1921a10) * 672;
                                // Another fresh SeedSource reading goes into slot 1 on this path,
                                // so the value need not repeat across calls.
                                int lateSeed = SeedSource.current();
                                int term41 = -(-(term40 * 628));
                                int term42 = ((0x2740 | term41) << 1) - (term41 ^ 0x2740);
                                int term43 = term40 ^ lateSeed | term40 & lateSeed;
                                int term44 = -(-((term43 & ~0x10 | term43 ^ 0xffffffef) * -627));
                                int term45 = (term42 & term44) + (term44 | term42);
                                int term46 = ~(~term40 | lateSeed);
                                int term47 = -(-((term46 & 0x10 | term46 ^ 0x10) * -627));
                                int term48 = (term45 & term47) + (term47 | term45);
                                int guardNow = guardState;
                                int term49 = ((guardNow | 0x19) << 1) - (guardNow ^ 0x19);
                                int term50 = term49 % 128;
                                hashState = term50;
                                int term51;
                                int term52;
                                if (term49 % 2 != 0) {
                                    int term53 = ~lateSeed;
                                    int term54 = ~(term53 & term40 | term53 ^ term40);
                                    int term55 = ~(lateSeed & 0x10 | lateSeed ^ 0x10);
                                    int term56 = -(term48 >> 627 % (term55 & term54 | term54 ^ term55));
                                    int term57 = (mix ^ term56) + ((term56 & mix) << 1);
                                    // Java uses only the low five bits of an int shift count, so
                                    // >> 46 shifts by 14.
                                    int term58 = term57 >> 46;
                                    term51 = (term58 | term57) & ~(term57 & term58);
                                    term52 = 53;
                                } else {
                                    int term53 = ~(~lateSeed | term40);
                                    int term54 = ~(lateSeed & 0x10 | lateSeed ^ 0x10);
                                    int term55 = -(-((term54 & term53 | term53 ^ term54) * 627));
                                    int term56 = (term48 & term55) + (term55 | term48);
                                    int term57 = (mix & term56) + (mix | term56);
                                    int term58 = term57 << 13;
                                    term51 = ~term57 & term58 | ~term58 & term57;
                                    term52 = 17;
                                }
                                int term53 = (term50 ^ 0x71) + ((term50 & 0x71) << 1);
                                guardState = term53 % 128;
                                if (term53 % 2 == 0) {
                                    int term54 = term51 >> term52;
                                    int term55 = (term51 | term54) & ~(term51 & term54);
                                    int term56 = term55 % 5;
                                    ((int[]) result[1])[0] = (term55 | term56) & ~(term55 & term56);
                                    return result;
                                }
                                // An unsigned shift followed by << 5 completes the same xorshift
                                // round as the other builders.
                                int term54 = term51 >>> term52;
                                int term55 = (term51 | term54) & ~(term51 & term54);
                                int term56 = term55 << 5;
                                ((int[]) result[1])[0] = ~term55 & term56 | ~term56 & term55;
                                return result;
                            }
                        }
                    }
                    // Default builder, reached whenever the flags block does not return: when bit
                    // 0x20 is set, when the reading is undecided, or when matches is false.
                    result = new Object[4];
                    int[] tokenSlot = (int[]) (result[0] = new int[1]);
                    int[] hashSlot = (int[]) (result[1] = new int[1]);
                    int[] echoSlot = (int[]) (result[2] = new int[1]);
                    int term22 = hashState + 13;
                    guardState = term22 % 128;
                    // On the odd parity, slots 0 and 2 both hold token, as in the other layouts.
                    if (term22 % 2 == 0) {
                        hashSlot[0] = token;
                        ((int[]) result[3])[0] = token;
                    } else {
                        tokenSlot[0] = token;
                        echoSlot[0] = token;
                    }
                    result[3] = null;
                    // The values here are seeded from Process.getStartUptimeMillis() truncated to
                    // int, plus token and mix.
                    int term23 = (int) android.os.Process.getStartUptimeMillis();
                    int term24 = ~term23;
                    int term25 = 781650448 + (~(0xfddfbfdf | term23) | ~(0xfef97fec | term24)) * 497
                            + (~(term23 | 0xfef97fec) | (~(0xf95f8393 | term24) | 0x4803c4c)) * 497;
                    int term26 = term25 * -574;
                    int term27 = ~token;
                    int term28 = ~term25;
                    int term29 = term28 & token | term28 ^ token;
                    int term30 = (~(0xffffffff ^ term27 | term27) | ~term29) * 1150;
                    int term31 = (term26 ^ term30) + ((term26 & term30) << 1);
                    int term32 = guardState + 87;
                    int term33 = term32 % 128;
                    hashState = term33;
                    int term34 = term32 % 2;
                    int term35 = -(-((~term29 | ~(term25 & term27 | term27 ^ term25)) * -575));
                    // 0xffffffff ^ token | token is all ones, so term36 is always 0, and term37 =
                    // ~~token is token. Combined below they give just token, so term38 gains token
                    // * 575.
                    int term36 = ~(0xffffffff ^ token | token);
                    int term37 = ~~token;
                    int term38 = ((term31 | term35) << 1) - (term35 ^ term31) + (term36 & term37 | term36 ^ term37) * 575;
                    int term39 = term38 * -575 - ~-(-(mix * -575)) - 1;
                    int term40 = ~term38;
                    int term41 = ~mix;
                    int term42 = ~(term40 & term41 | term40 ^ term41);
                    int term43 = ~mix;
                    int term44 = ~(token & term43 | term43 ^ token);
                    int term45 = term33 + 109;
                    guardState = term45 % 128;
                    int term46 = term45 % 2;
                    int term47 = 576 * (term44 & term42 | term42 ^ term44);
                    int term48 = (term39 & term47) + (term39 | term47);
                    int term49 = ~term38;
                    int term50 = ~(mix & term49 | term49 ^ mix);
                    int term51 = term27 & term43 | term43 ^ term27;
                    int term52 = ~(term51 & term38 | term51 ^ term38);
                    int term53 = (term50 & term52 | term50 ^ term52) * 576;
                    int term54 = (term48 & term53) + (term53 | term48);
                    int term55 = (term33 & 0x51) + (term33 | 0x51);
                    guardState = term55 % 128;
                    // The parity of hashState + 0x51 decides where the derived value goes: the
                    // even path replaces the token in slot 0, and the odd path writes the xorshift
                    // result into slot 1.
                    if (term55 % 2 == 0) {
                        int term56 = term54 * (576 / ~(term49 & term41 | term49 ^ term41));
                        int term57 = term56 + 40;
                        int term58 = term57 & ~term56 | ~term57 & term56;
                        int term59 = term58 / 90;
                        int term60 = (term58 | term59) & ~(term58 & term59);
                        // 0xfffffffb is -5 and ~4 has the same bits, so by the a + b identity
                        // term61 is term60 - 5, and the slot gets term60 ^ term61.
                        int term61 = (term60 ^ 0xfffffffb) + ((term60 & ~4) << 1);
                        ((int[]) result[0])[0] = ~term60 & term61 | ~term61 & term60;
                    } else {
                        // (a & b) | (a ^ b) is a | b, so this adds ~(term49 | term41) * 576 before
                        // the xorshift round.
                        int term56 = term54 + ~(term49 & term41 | term49 ^ term41) * 576;
                        int term57 = term56 << 13;
                        int term58 = term57 & ~term56 | ~term57 & term56;
                        int term59 = term58 ^ term58 >>> 17;
                        int term60 = term59 << 5;
                        ((int[]) result[1])[0] = ~term59 & term60 | ~term60 & term59;
                    }
                }
            }
            // Every path that did not return early reaches this line with the array its branch
            // built.
            return result;
        } catch (Throwable undeclared) {
            // Any Throwable, including checked causes rethrown above, leaves unchanged through
            // sneakyThrow, so callers see the original type without a throws clause.
            throw sneakyThrow(undeclared);
        }
    }
} // class end
