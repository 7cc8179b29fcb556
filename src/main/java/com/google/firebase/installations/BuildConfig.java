package com.google.firebase.installations;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import internal.CipherState;
import internal.MethodCache;

public final class BuildConfig {
    public static final String APPLICATION_ID;
    public static final String BUILD_TYPE;
    public static final boolean DEBUG = false;
    public static final String FLAVOR;
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME;
    private static int[] cipherKey;
    private static final byte[] NAME_TABLE = {};
    private static final int NAME_SEED;
    private static int flowState;
    private static int flowMirror;
    private static int initState;
    private static int initMirror;

    static {
        NAME_SEED = 242;
        flowState = 0;
        flowMirror = 1;
        initState = 0;
        initMirror = 1;
        initKey();
        int versionLength = 6 - Color.green(0);
        int[] versionData = {};
        Object[] versionOut = new Object[1];
        decrypt(versionLength, versionData, versionOut);
        VERSION_NAME = ((String) versionOut[0]).intern();
        FLAVOR = "";
        int buildTypeLength = (ViewConfiguration.getEdgeSlop() >> 16) + 7;
        int[] buildTypeData = {};
        Object[] buildTypeOut = new Object[1];
        decrypt(buildTypeLength, buildTypeData, buildTypeOut);
        BUILD_TYPE = ((String) buildTypeOut[0]).intern();
        int applicationIdLength = Color.red(0) + 33;
        int[] applicationIdData = {};
        Object[] applicationIdOut = new Object[1];
        decrypt(applicationIdLength, applicationIdData, applicationIdOut);
        APPLICATION_ID = ((String) applicationIdOut[0]).intern();
        int step = initState + 13;
        initMirror = step % 128;
        if (step % 2 == 0) {
            int unreachable = 38 / 0;
        }
    }

    // Decrypts the packed block data with the cipher key and stores the string in out[0].
    private static void decrypt(int length, int[] data, Object[] out) {
        try {
            int ignored = 2 % 2;
            CipherState state = new CipherState();
            char[] block = new char[4];
            char[] result = new char[data.length * 2];
            int[] key = BuildConfig.cipherKey;
            Throwable error;
            keyLookup: {
                if (key != null) {
                    int flow = flowState + 71;
                    flowMirror = flow % 128;
                    int parity = flow % 2;
                    int keyLength = key.length;
                    int[] resolvedKey = new int[keyLength];
                    for (int i = 0; i < keyLength; i++) {
                        int entry = key[i];
                        int resolved;
                        try {
                            Object[] args = {entry};
                            Object method = MethodCache.lookup(-1815423432);
                            if (method == null) {
                                int id = Drawable.resolveOpacity(0, 0) + 1353;
                                char tag = (char) (-1 - MotionEvent.axisFromString(""));
                                int nameLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 14;
                                byte base = (byte) -NAME_TABLE[3];
                                method = MethodCache.resolve(id, tag, nameLength, 241869644, false,
                                        methodName((byte) -1, base, (byte) (base - 3)), new Class[]{int.class});
                            }
                            resolved = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break keyLookup;
                        }
                        resolvedKey[i] = resolved;
                    }
                    key = resolvedKey;
                }
                int keyLength = key.length;
                int[] roundKeys = new int[keyLength];
                int[] sourceKey = BuildConfig.cipherKey;
                if (sourceKey != null) {
                    int sourceLength = sourceKey.length;
                    int[] resolvedSource = new int[sourceLength];
                    int index = 0;
                    while (index < sourceLength) {
                        int flow = flowState + 101;
                        flowMirror = flow % 128;
                        if (flow % 2 == 0) {
                            int entry = sourceKey[index];
                            int resolved;
                            try {
                                Object[] args = {entry};
                                Object method = MethodCache.lookup(-1815423432);
                                if (method == null) {
                                    int id = Color.red(0) + 1353;
                                    char tag = (char) View.combineMeasuredStates(0, 0);
                                    int nameLength = 14 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                    byte base = (byte) -NAME_TABLE[3];
                                    method = MethodCache.resolve(id, tag, nameLength, 241869644, false,
                                            methodName((byte) -1, base, (byte) (base - 3)), new Class[]{int.class});
                                }
                                resolved = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break keyLookup;
                            }
                            resolvedSource[index] = resolved;
                            index = 0;
                            continue;
                        }
                        int entry = sourceKey[index];
                        int resolved;
                        try {
                            Object[] args = {entry};
                            Object method = MethodCache.lookup(-1815423432);
                            if (method == null) {
                                int id = 1352 - (byte) KeyEvent.getModifierMetaStateMask();
                                char tag = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                int nameLength = 14 - Drawable.resolveOpacity(0, 0);
                                byte base = (byte) -NAME_TABLE[3];
                                method = MethodCache.resolve(id, tag, nameLength, 241869644, false,
                                        methodName((byte) -1, base, (byte) (base - 3)), new Class[]{int.class});
                            }
                            resolved = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            error = t;
                            break keyLookup;
                        }
                        resolvedSource[index] = resolved;
                        index++;
                    }
                    sourceKey = resolvedSource;
                }
                System.arraycopy(sourceKey, 0, roundKeys, 0, keyLength);
                state.index = 0;
                rounds: while (true) {
                    if (state.index < data.length) {
                        int flow = flowState + 105;
                        flowMirror = flow % 128;
                        int parity = flow % 2;
                        block[0] = (char) (data[state.index] >> 16);
                        block[1] = (char) data[state.index];
                        block[2] = (char) (data[state.index + 1] >> 16);
                        block[3] = (char) data[state.index + 1];
                        state.left = (block[0] << 16) + block[1];
                        state.right = (block[2] << 16) + block[3];
                        CipherState.mixKey(roundKeys);
                        int round = 0;
                        while (round < 16) {
                            int inner = flowMirror + 83;
                            flowState = inner % 128;
                            if (inner % 2 != 0) {
                                state.left ^= roundKeys[round];
                                int mixed = CipherState.feistel(state.left);
                                int next;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = state;
                                    args[2] = state;
                                    args[1] = mixed;
                                    args[0] = state;
                                    Object method = MethodCache.lookup(2059797444);
                                    if (method == null) {
                                        int id = 425 - (ViewConfiguration.getTouchSlop() >> 8);
                                        char tag = (char) ((android.os.Process.myPid() >> 22) + 61156);
                                        int nameLength = KeyEvent.getDeadChar(0, 0) + 14;
                                        byte first = (byte) -1;
                                        byte second = (byte) -first;
                                        method = MethodCache.resolve(id, tag, nameLength, -412715344, false,
                                                methodName(first, second, (byte) (second - 1)),
                                                new Class[]{Object.class, int.class, Object.class, Object.class});
                                    }
                                    next = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    error = t;
                                    break rounds;
                                }
                                state.left = state.right;
                                state.right = next;
                                round += 106;
                                continue;
                            }
                            state.left ^= roundKeys[round];
                            int mixed = CipherState.feistel(state.left);
                            int next;
                            try {
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Object method = MethodCache.lookup(2059797444);
                                if (method == null) {
                                    int id = 425 - (android.os.Process.myTid() >> 22);
                                    char tag = (char) (TextUtils.getOffsetAfter("", 0) + 61156);
                                    int nameLength = TextUtils.lastIndexOf("", '0', 0) + 15;
                                    byte first = (byte) -1;
                                    byte second = (byte) -first;
                                    method = MethodCache.resolve(id, tag, nameLength, -412715344, false,
                                            methodName(first, second, (byte) (second - 1)),
                                            new Class[]{Object.class, int.class, Object.class, Object.class});
                                }
                                next = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                error = t;
                                break rounds;
                            }
                            state.left = state.right;
                            state.right = next;
                            round++;
                        }
                        int swap = state.left;
                        state.left = state.right;
                        state.right = swap;
                        state.right ^= roundKeys[16];
                        state.left ^= roundKeys[17];
                        int finalLeft = state.left;
                        int finalRight = state.right;
                        block[0] = (char) (state.left >>> 16);
                        block[1] = (char) state.left;
                        block[2] = (char) (state.right >>> 16);
                        block[3] = (char) state.right;
                        CipherState.mixKey(roundKeys);
                        result[state.index * 2] = block[0];
                        result[state.index * 2 + 1] = block[1];
                        result[state.index * 2 + 2] = block[2];
                        result[state.index * 2 + 3] = block[3];
                        try {
                            Object[] args = {state, state};
                            Object method = MethodCache.lookup(88457294);
                            if (method == null) {
                                int id = 622 - TextUtils.lastIndexOf("", '0', 0, 0);
                                char tag = (char) (Color.rgb(0, 0, 0) + 16777216);
                                int nameLength = 16 - KeyEvent.keyCodeFromString("");
                                byte first = (byte) -1;
                                byte second = (byte) (first + 1);
                                method = MethodCache.resolve(id, tag, nameLength, -1729776326, false,
                                        methodName(first, second, (byte) second),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable t) {
                            Throwable cause = t.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw t;
                        }
                    }
                    out[0] = new String(result, 0, length);
                    return;
                }
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initKey() {
        cipherKey = new int[]{};
    }

    // Builds a reflective method name from the name table.
    private static String methodName(int offset, byte base, int count) {
        int length = count * 3;
        int value = base + 98;
        int position = offset + 4;
        byte[] table = NAME_TABLE;
        byte[] bytes = new byte[1 - length];
        int last = 0 - length;
        int index = -1;
        if (table == null) {
            index = -1;
            value = -position + value;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            position++;
            if (index == last) {
                return new String(bytes, 0);
            }
            value = -table[position] + value;
        }
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
