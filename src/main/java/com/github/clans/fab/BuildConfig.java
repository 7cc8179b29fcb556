package com.github.clans.fab;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import runtime.IndexState;
import runtime.ReflectionCache;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 10604;
    private static char[] charTable;
    private static boolean useByteIndices;
    private static int key;
    private static boolean useCharIndices;
    private static final byte[] NAME_BYTES = {};
    private static final int NAME_SEED;
    private static int decodeCounter;
    private static int decodeState;
    private static int initState;
    private static int initCounter;
    public static final String VERSION_NAME;
    public static final String FLAVOR;
    public static final String BUILD_TYPE;
    public static final String APPLICATION_ID;

    static {
        NAME_SEED = 225;
        decodeCounter = 0;
        decodeState = 1;
        initState = 0;
        initCounter = 1;
        initKeys();
        byte[] versionIndices = {};
        int versionOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
        Object[] versionResult = new Object[1];
        decode(null, versionIndices, versionOffset, null, versionResult);
        VERSION_NAME = ((String) versionResult[0]).intern();
        FLAVOR = "";
        byte[] buildTypeIndices = {};
        int buildTypeOffset = 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] buildTypeResult = new Object[1];
        decode(null, buildTypeIndices, buildTypeOffset, null, buildTypeResult);
        BUILD_TYPE = ((String) buildTypeResult[0]).intern();
        byte[] applicationIdIndices = {};
        int applicationIdOffset = 127 - KeyEvent.keyCodeFromString("");
        Object[] applicationIdResult = new Object[1];
        decode(null, applicationIdIndices, applicationIdOffset, null, applicationIdResult);
        APPLICATION_ID = ((String) applicationIdResult[0]).intern();
        int flow = initCounter + 19;
        initState = flow % 128;
        if (flow % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Decodes an obfuscated string from the given index table into result[0].
    private static void decode(int[] intIndices, byte[] byteIndices, int offset, char[] charIndices, Object[] result) {
        try {
            int flowCheck = 2 % 2;
            IndexState state = new IndexState();
            char[] table = BuildConfig.charTable;
            if (table != null) {
                int length = table.length;
                char[] decodedTable = new char[length];
                for (int index = 0; index < length; index++) {
                    char encoded = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = ReflectionCache.get(962539783);
                        if (method == null) {
                            int id = View.resolveSizeAndState(0, 0, 0) + 1179;
                            char tag = (char) (52738 - Color.alpha(0));
                            int size = 15 - TextUtils.indexOf("", "", 0);
                            byte zero = (byte) 0;
                            byte nameLength = (byte) zero;
                            method = ReflectionCache.load(id, tag, size, -1526774669, false,
                                    decodeName(zero, nameLength, (byte) (nameLength + 1)), new Class[]{int.class});
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    decodedTable[index] = charValue;
                }
                table = decodedTable;
            }
            int keyValue = BuildConfig.key;
            Throwable error;
            failure: {
                int intValue;
                try {
                    Object[] args = {keyValue};
                    Object method = ReflectionCache.get(-1237423899);
                    intValue = (Integer) ((Method) (method == null
                            ? ReflectionCache.load(225 - View.combineMeasuredStates(0, 0),
                            (char) (3113 - TextUtils.getOffsetAfter("", 0)), 19 - TextUtils.getOffsetBefore("", 0),
                            731782545, false, "", new Class[]{int.class}) : method)).invoke(null, args);
                } catch (Throwable thrown) {
                    error = thrown;
                    break failure;
                }
                if (useByteIndices) {
                    int flow = decodeCounter + 81;
                    decodeState = flow % 128;
                    int parity = flow % 2;
                    state.length = byteIndices.length;
                    char[] decoded = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        decoded[state.index] = (char) (table[byteIndices[state.length - 1 - state.index] + offset]
                                - intValue);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.get(1925142713);
                            if (method == null) {
                                int id = 827 - Color.blue(0);
                                char tag = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                int size = 8 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                                byte zero = (byte) 0;
                                byte nameLength = (byte) zero;
                                method = ReflectionCache.load(id, tag, size, -283169331, false,
                                        decodeName(zero, nameLength, (byte) nameLength),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break failure;
                        }
                    }
                    result[0] = new String(decoded);
                    return;
                }
                if (useCharIndices) {
                    int flow = decodeCounter + 15;
                    decodeState = flow % 128;
                    char[] decoded;
                    if (flow % 2 == 0) {
                        state.length = charIndices.length;
                        decoded = new char[state.length];
                        state.index = 1;
                    } else {
                        state.length = charIndices.length;
                        decoded = new char[state.length];
                        state.index = 0;
                    }
                    while (state.index < state.length) {
                        decoded[state.index] = (char) (table[charIndices[state.length - 1 - state.index] - offset]
                                - intValue);
                        try {
                            Object[] args = {state, state};
                            Object method = ReflectionCache.get(1925142713);
                            if (method == null) {
                                float length = PointF.length(0.0F, 0.0F);
                                int id = 827 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                                char tag = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                int size = 8 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                                byte zero = (byte) 0;
                                byte nameLength = (byte) zero;
                                method = ReflectionCache.load(id, tag, size, -283169331, false,
                                        decodeName(zero, nameLength, (byte) nameLength),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                    }
                    result[0] = new String(decoded);
                    return;
                }
                int nextIndex = 0;
                state.length = intIndices.length;
                char[] decoded = new char[state.length];
                while (true) {
                    state.index = nextIndex;
                    if (state.index >= state.length) {
                        break;
                    }
                    decoded[state.index] = (char) (table[intIndices[state.length - 1 - state.index] - offset]
                            - intValue);
                    nextIndex = state.index + 1;
                }
                String text = new String(decoded);
                int flow = decodeCounter + 103;
                decodeState = flow % 128;
                int parity = flow % 2;
                result[0] = text;
                return;
            }
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static void initKeys() {
        charTable = new char[]{};
        key = -962051377;
        useCharIndices = true;
        useByteIndices = true;
    }

    // Builds the reflective method name from NAME_BYTES.
    private static String decodeName(byte start, int count, short base) {
        int position = 3 - start * 4;
        byte[] source = NAME_BYTES;
        int last = count * 3;
        int value = 113 - base;
        byte[] bytes = new byte[last + 1];
        int written;
        if (source == null) {
            written = 0;
            value = position + -value;
        } else {
            written = 0;
        }
        while (true) {
            position++;
            bytes[written] = (byte) value;
            int next = written + 1;
            if (written == last) {
                return new String(bytes, 0);
            }
            byte delta = source[position];
            written = next;
            value += -delta;
        }
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
