/*
 * Builds the installations component list. getComponents defines an InstallationsApi component
 * whose factory creates FirebaseInstallationsImpl, adds a heartbeat component, and adds a version
 * component whose version text decode produces on each call. decode turns a char array into a
 * string through per-character reflective calls, then an optional left rotation and an optional
 * reversal. methodName builds the names that the reflective lookups fall back to, and rethrow lets
 * any throwable leave without a throws clause. The static counters are shared by these methods and
 * are rewritten modulo 128 to choose branches by parity.
 */
package com.google.firebase.installations;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentRegistrar;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import internal.ComponentSpec;
import internal.DecodeState;
import internal.DependencySpec;
import internal.FirebaseInstallationsImpl;
import internal.HeartbeatComponent;
import internal.InstallationsApi;
import internal.MethodCache;
import internal.SessionProvider;
import internal.VersionComponent;

public class FirebaseInstallationsRegistrar implements ComponentRegistrar {
    /**
     * Byte table read by methodName. Each byte after the first is subtracted from a running value.
     */
    private static final byte[] NAME_TABLE = {};
    private static final int NAME_SEED;
    /**
     * Parity counters for decode's reversal branch. Each update keeps the stored value in 0..127.
     */
    private static int flowState;
    private static int flowMirror;
    /**
     * Parity counters for getComponents and its factory lambda. The lambda reads componentState
     * and writes componentMirror.
     */
    private static int componentState;
    private static int componentMirror;
    /**
     * Passed as the second int argument to the per-character reflective call in decode.
     */
    private static int charKey;

    static {
        NAME_SEED = 144;
        flowState = 0;
        flowMirror = 1;
        componentState = 0;
        componentMirror = 1;
        charKey = -443928877;
    }

    @Override
    public List<ComponentSpec<?>> getComponents() {
        int ignored = 2 % 2;
        // The component needs a FirebaseApp and a provider of SessionProvider, and its factory
        // passes both to FirebaseInstallationsImpl. The provider goes in unresolved, so the
        // session object is not fetched when the component is built.
        ComponentSpec installationsComponent = ComponentSpec.builder(InstallationsApi.class)
                .add(DependencySpec.required(FirebaseApp.class))
                .add(DependencySpec.requiredProvider(SessionProvider.class)).factory(details -> {
            int ignoredInFactory = 2 % 2;
            FirebaseInstallationsImpl installations = new FirebaseInstallationsImpl(details.get(FirebaseApp.class), details.getProvider(SessionProvider.class));
            // Adds 53 to componentState and stores the result mod 128 in componentMirror. The
            // parity of the same sum picks the branch below.
            int factoryFlow = componentState + 53;
            componentMirror = factoryFlow % 128;
            if (factoryFlow % 2 == 0) {
                throw null;
            }
            return installations;
        }).build();
        ComponentSpec heartbeatComponent = HeartbeatComponent.create();
        char[] versionData = {};
        int shift = Color.green(0) + 6;
        int versionLength = KeyEvent.normalizeMetaState(0) + 6;
        // Added to every input char in decode before the reflective transform.
        int charOffset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 140;
        Object[] out;
        Object[] versionOut = out = new Object[1];
        // The decoded string is written into versionOut[0], which is the same array as out.
        decode(versionData, shift, versionLength, false, charOffset, out);
        // The list has exactly three components. The version component pairs the fixed library
        // name with the interned decoded text.
        List list = Arrays.asList(new ComponentSpec[]{installationsComponent, heartbeatComponent,
                VersionComponent.create("fire-installations", ((String) versionOut[0]).intern())});
        int flow = componentState + 37;
        componentMirror = flow % 128;
        int parity = flow % 2;
        return list;
    }

    // Decodes the character data (offset, key, rotation and optional reversal) into out[0].
    private static void decode(char[] data, int shift, int length, boolean reverse, int offset, Object[] out) {
        try {
            int ignored = 2 % 2;
            // DecodeState carries the loop index and the current char, so that the reflective
            // calls receive and can change them.
            DecodeState state = new DecodeState();
            char[] chars = new char[length];
            state.index = 0;
            while (state.index < length) {
                state.current = data[state.index];
                // Offsets each input char. The sum is truncated to 16 bits by the char cast.
                chars[state.index] = (char) (offset + state.current);
                int index = state.index;
                char value = chars[index];
                int key = charKey;
                Throwable error;
                step: {
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) value;
                        // The method is looked up in a cache by number. If the lookup returns
                        // null, it is resolved with two int parameters, and the boxed Character it
                        // returns replaces the offset char.
                        Object method = MethodCache.lookup(-835028799);
                        if (method == null) {
                            method = MethodCache.resolve(192 - (android.os.Process.myTid() >> 22),
                                    (char) (TextUtils.getTrimmedLength("") + 7502), 19 - TextUtils.indexOf("", '0'),
                                    1402604981, false, "", new Class[]{int.class, int.class});
                        }
                        // A failed invocation leaves the loop through break step. Any cause it
                        // carries is thrown in place of the wrapper.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break step;
                    }
                    chars[index] = charValue;
                    try {
                        // Nothing in this loop body increments state.index directly, so the loop
                        // only advances through this call, which receives the state object.
                        Object[] args = {state, state};
                        Object method = MethodCache.lookup(-407129105);
                        if (method == null) {
                            int id = TextUtils.indexOf("", '0', 0, 0) + 1166;
                            char tag = (char) (1958 - TextUtils.indexOf("", "", 0));
                            int nameLength = (android.os.Process.myTid() >> 22) + 14;
                            byte first = (byte) 0;
                            byte second = (byte) (first - 1);
                            method = MethodCache.resolve(id, tag, nameLength, 2048640667, false,
                                    methodName(first, second, (byte) (second + 1)),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        // Goes back to the while test. The error handling after the labeled block
                        // runs only when one of the two calls throws.
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                // Reflection wraps a thrown exception in InvocationTargetException. Throwing the
                // cause surfaces the real failure, and the throwable itself is thrown when there
                // is no cause.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Rotates left by shift. For example, length 6 and shift 2 turn abcdef into cdefab:
            // copy[0..2) goes to the end and copy[2..6) goes to the front. A shift equal to length
            // leaves the order unchanged.
            if (shift > 0) {
                state.shift = shift;
                char[] copy = new char[length];
                System.arraycopy(chars, 0, copy, 0, length);
                System.arraycopy(copy, 0, chars, length - state.shift, state.shift);
                System.arraycopy(copy, state.shift, chars, 0, length - state.shift);
            }
            // Reverses the array into a new buffer, so that reading chars is not disturbed by
            // writing. The parity of flowState + 37 decides whether filling starts at index 0 or
            // 1.
            if (reverse) {
                int flow = flowState + 37;
                flowMirror = flow % 128;
                char[] reversed;
                if (flow % 2 == 0) {
                    reversed = new char[length];
                    state.index = 1;
                } else {
                    reversed = new char[length];
                    state.index = 0;
                }
                while (state.index < length) {
                    // Mirrors positions. With length 4, index 0 takes chars[3] and index 3 takes
                    // chars[0].
                    reversed[state.index] = chars[length - state.index - 1];
                    try {
                        Object[] args = {state, state};
                        Object method = MethodCache.lookup(-407129105);
                        if (method == null) {
                            int id = 1164 - TextUtils.indexOf("", '0', 0, 0);
                            char tag = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 1958);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int nameLength = (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 13;
                            byte first = (byte) 0;
                            byte second = (byte) (first - 1);
                            method = MethodCache.resolve(id, tag, nameLength, 2048640667, false,
                                    methodName(first, second, (byte) (second + 1)),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    int loopFlow = flowMirror + 121;
                    flowState = loopFlow % 128;
                    int loopParity = loopFlow % 2;
                }
                int endFlow = flowState + 93;
                flowMirror = endFlow % 128;
                int endParity = endFlow % 2;
                chars = reversed;
            }
            // Builds a new String from the final buffer, which is reversed when reverse was set.
            out[0] = new String(chars);
        } catch (Throwable thrown) {
            // Every failure leaves decode through rethrow, unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    // Builds a reflective method name from the name table.
    private static String methodName(byte count, short offset, short base) {
        // The name length is 1 - 2*count, so the count must be zero or negative for the array to
        // have any size. The first byte is base*4 + 120, and each later byte subtracts the next
        // table entry from the running value.
        int position = offset + 4;
        int length = 1 - count * 2;
        int value = base * 4 + 120;
        byte[] table = NAME_TABLE;
        byte[] bytes = new byte[length];
        int index;
        if (table == null) {
            index = 0;
            value = position + -length;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            bytes[index] = (byte) value;
            // Returns once all bytes are written. With a length of 1, the table is never read.
            if (++index == length) {
                return new String(bytes, 0);
            }
            value += -table[position];
        }
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type variable is unchecked, so the original throwable propagates even if
        // it is checked. The declared RuntimeException return type lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
