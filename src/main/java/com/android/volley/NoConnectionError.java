package com.android.volley;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Random;

import guard.CipherState;
import guard.IndexState;
import guard.MethodCache;
import guard.Noise;

public class NoConnectionError extends NetworkError {
    private static char[] charTable = {};
    private static int tableShift = -962051344;
    private static int keyInt = -1323792628;
    private static boolean useBytes = true;
    private static int valuesCursorAlt = 1;
    private static long keyLong = 4084389794092189452L;
    private static final byte[] encodedData = {};
    private static int cursor = 0;
    private static int valuesCursor = 0;
    private static boolean useChars = true;
    private static char keyChar = 58604;
    private static final int offsetBase = 3;
    private static int cursorAlt = 1;

    public NoConnectionError() {
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }

    /** Decodes {@code input} with the given key schedule and table and stores the string in out[0]. */
    private static void decodeString(int shift, char seedChar, char[] keys, char[] table, char[] input, Object[] out) {
        try {
            int parity = 2 % 2;
            CipherState state = new CipherState();
            int keyCount = keys.length;
            char[] keyCopy = new char[keyCount];
            int tableLength = table.length;
            char[] tableCopy = new char[tableLength];
            System.arraycopy(keys, 0, keyCopy, 0, keyCount);
            System.arraycopy(table, 0, tableCopy, 0, tableLength);
            keyCopy[0] ^= seedChar;
            tableCopy[2] += (char) shift;
            int inputLength = input.length;
            char[] output = new char[inputLength];
            state.index = 0;
            while (state.index < inputLength) {
                int step = cursor + 91;
                cursorAlt = step % 128;
                int stepParity = step % 2;
                Throwable error;
                failure: {
                    int tableIndex;
                    int keyIndex;
                    try {
                        Object[] args = {state};
                        Object method = MethodCache.lookup(417250516);
                        if (method == null) {
                            int loadId = 1367 - (ViewConfiguration.getTapTimeout() >> 16);
                            char loadChar = (char) ExpandableListView.getPackedPositionType(0L);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            int loadSize = 19 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                            byte nameCount = (byte) (offsetBase - 3);
                            byte nameStart = (byte) encodedData.length;
                            method = MethodCache.load(loadId, loadChar, loadSize, -2055288416, false,
                                    decodeName(nameCount, nameStart, (byte) (nameStart - 5)),
                                    new Class[]{Object.class});
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] keyArgs = {state};
                        Object keyMethod = MethodCache.lookup(741890856);
                        if (keyMethod == null) {
                            int loadId = 1029 - View.getDefaultSize(0, 0);
                            char loadChar = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            int loadSize = Color.alpha(0) + 15;
                            byte nameCount = (byte) (offsetBase - 3);
                            byte nameStart = (byte) (nameCount + 1);
                            keyMethod = MethodCache.load(loadId, loadChar, loadSize, -1315426724, false,
                                    decodeName(nameCount, nameStart, (byte) -nameStart),
                                    new Class[]{Object.class});
                        }
                        keyIndex = (Integer) ((Method) keyMethod).invoke(null, keyArgs);
                    } catch (Throwable caught) {
                        error = caught;
                        break failure;
                    }
                    int keyProduct = keyCopy[state.index % 4] * 32718;
                    char tableChar = tableCopy[tableIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) tableChar;
                        args[1] = keyProduct;
                        args[0] = state;
                        Object method = MethodCache.lookup(512966215);
                        if (method == null) {
                            int loadId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1029;
                            char loadChar = (char) (ViewConfiguration.getTapTimeout() >> 16);
                            int loadSize = View.MeasureSpec.getMode(0) + 15;
                            byte nameCount = (byte) (offsetBase - 3);
                            byte nameStart = nameCount;
                            method = MethodCache.load(loadId, loadChar, loadSize, -2093790413, false,
                                    decodeName(nameCount, nameStart, (byte) (nameStart - 1)),
                                    new Class[]{Object.class, int.class, int.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break failure;
                    }
                    int swapProduct = keyCopy[keyIndex] * 32718;
                    char swapChar = tableCopy[tableIndex];
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) swapChar;
                        args[0] = swapProduct;
                        Object method = MethodCache.lookup(-1254331933);
                        if (method == null) {
                            int loadId = View.MeasureSpec.makeMeasureSpec(0, 0) + 300;
                            char loadChar = (char) (android.os.Process.myTid() >> 22);
                            int loadSize = 17 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                            byte nameCount = (byte) (offsetBase - 3);
                            byte nameStart = (byte) (nameCount + 2);
                            method = MethodCache.load(loadId, loadChar, loadSize, 681319575, false,
                                    decodeName(nameCount, nameStart, (byte) (nameStart - 3)),
                                    new Class[]{int.class, int.class});
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break failure;
                    }
                    tableCopy[keyIndex] = charValue;
                    keyCopy[keyIndex] = state.current;
                    int position = state.index;
                    char inputChar = input[state.index];
                    output[position] = (char) (int) (keyCopy[keyIndex] ^ inputChar ^ (keyLong ^ 0x38aeaae0b118870cL)
                            ^ (int) (keyInt ^ 0x38aeaae0b118870cL) ^ (char) (int) (keyChar ^ 0x38aeaae0b118870cL));
                    state.index++;
                    continue;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            String decoded = new String(output);
            int exitStep = cursorAlt + 41;
            cursor = exitStep % 128;
            if (exitStep % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            out[0] = decoded;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /** Builds a string from table characters picked (in reverse order) by the given indices and stores it in out[0]. */
    private static void decodeIndexed(int[] intIndices, byte[] byteIndices, int offset, char[] charIndices, Object[] out) {
        try {
            int parity = 2 % 2;
            IndexState indexState = new IndexState();
            char[] table = charTable;
            if (table != null) {
                int length = table.length;
                char[] decodedTable = new char[length];
                for (int position = 0; position < length; position++) {
                    char encoded = table[position];
                    char charValue;
                    try {
                        Object[] args = {(int) encoded};
                        Object method = MethodCache.lookup(962539783);
                        if (method == null) {
                            int loadId = 1179 - View.MeasureSpec.getSize(0);
                            char loadChar = (char) (52738 - KeyEvent.keyCodeFromString(""));
                            float minVolume = AudioTrack.getMinVolume();
                            int loadSize = 15 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                            int base = offsetBase;
                            byte nameCount = (byte) (base - 3);
                            method = MethodCache.load(loadId, loadChar, loadSize, -1526774669, false,
                                    decodeName(nameCount, (byte) (nameCount + 5), (byte) (base - 4)),
                                    new Class[]{int.class});
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        Throwable cause = caught.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw caught;
                    }
                    decodedTable[position] = charValue;
                }
                table = decodedTable;
            }
            int shift = tableShift;
            int delta;
            try {
                Object[] args = {shift};
                Object method = MethodCache.lookup(-1237423899);
                delta = (Integer) ((Method) (method == null
                        ? MethodCache.load(225 - ExpandableListView.getPackedPositionGroup(0L),
                        (char) (3113 - Color.green(0)), 18 - TextUtils.indexOf("", '0'), 731782545, false, "",
                        new Class[]{int.class}) : method)).invoke(null, args);
            } catch (Throwable caught) {
                Throwable cause = caught.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw caught;
            }
            Throwable error;
            failure: {
                if (useBytes) {
                    indexState.length = byteIndices.length;
                    char[] decoded = new char[indexState.length];
                    indexState.index = 0;
                    while (indexState.index < indexState.length) {
                        decoded[indexState.index] = (char) (table[byteIndices[indexState.length - 1 - indexState.index] + offset]
                                - delta);
                        try {
                            Object[] args = {indexState, indexState};
                            Object method = MethodCache.lookup(1925142713);
                            if (method == null) {
                                int loadId = 827 - KeyEvent.getDeadChar(0, 0);
                                char loadChar = (char) (-1 - TextUtils.indexOf("", '0', 0, 0));
                                long uptimeMillis = SystemClock.uptimeMillis();
                                int loadSize = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 6;
                                int base = offsetBase;
                                byte nameCount = (byte) (base - 3);
                                method = MethodCache.load(loadId, loadChar, loadSize, -283169331, false,
                                        decodeName(nameCount, (byte) (nameCount | 6), (byte) (base - 4)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break failure;
                        }
                        int step = cursorAlt + 7;
                        cursor = step % 128;
                        int stepParity = step % 2;
                    }
                    out[0] = new String(decoded);
                    return;
                }
                if (useChars) {
                    int step = cursorAlt + 11;
                    cursor = step % 128;
                    int stepParity = step % 2;
                    indexState.length = charIndices.length;
                    char[] decoded = new char[indexState.length];
                    indexState.index = 0;
                    while (indexState.index < indexState.length) {
                        decoded[indexState.index] = (char) (table[charIndices[indexState.length - 1 - indexState.index] - offset]
                                - delta);
                        try {
                            Object[] args = {indexState, indexState};
                            Object method = MethodCache.lookup(1925142713);
                            if (method == null) {
                                int loadId = (ViewConfiguration.getEdgeSlop() >> 16) + 827;
                                char loadChar = (char) TextUtils.getOffsetBefore("", 0);
                                int loadSize = 7 - TextUtils.getTrimmedLength("");
                                int base = offsetBase;
                                byte nameCount = (byte) (base - 3);
                                method = MethodCache.load(loadId, loadChar, loadSize, -283169331, false,
                                        decodeName(nameCount, (byte) (nameCount | 6), (byte) (base - 4)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break failure;
                        }
                    }
                    out[0] = new String(decoded);
                    return;
                }
                indexState.length = intIndices.length;
                char[] decoded = new char[indexState.length];
                indexState.index = 0;
                int step = cursorAlt + 37;
                cursor = step % 128;
                int stepParity = step % 2;
                while (indexState.index < indexState.length) {
                    decoded[indexState.index] = (char) (table[intIndices[indexState.length - 1 - indexState.index] - offset]
                            - delta);
                    indexState.index++;
                }
                String result = new String(decoded);
                int exitStep = cursor + 11;
                cursorAlt = exitStep % 128;
                if (exitStep % 2 == 0) {
                    throw null;
                }
                out[0] = result;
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

    /**
     * Returns four slots: int arrays in slots 0 to 2 and null in slot 3. Slot 0 holds the input; slot 2 holds the
     * input with its lowest bit flipped when one of the context's package entries equals one of the two expected
     * values, and the plain input otherwise.
     */
    public static Object[] values(Context context, int input, int modifier) {
        int parity = 2 % 2;
        Object[] result;
        done: {
            if (context == null) {
                int counter = valuesCursor;
                int step = (counter & 0x6b) + (counter | 0x6b);
                valuesCursorAlt = step % 128;
                int stepParity = step % 2;
                result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                result[1] = new int[1];
                int[] third = (int[]) (result[2] = new int[1]);
                first[0] = input;
                third[0] = input;
                result[3] = null;
                int memoryMask = ~(~(int) Runtime.getRuntime().maxMemory() | 0x125744ba);
                int nextStep = valuesCursor + 67;
                int nextCursor = nextStep % 128;
                valuesCursorAlt = nextCursor;
                int nextParity = nextStep % 2;
                int salt = -(-((0x10001a | memoryMask) * -374 + 1829314779 + (memoryMask | 0x124744a0) * 374));
                int mixed = ((modifier | salt) << 1) - (salt ^ modifier);
                int shifted = mixed << 13;
                int hashed = shifted & ~mixed | ~shifted & mixed;
                int folded = hashed >>> 17;
                int hash = (hashed | folded) & ~(hashed & folded);
                int branchStep = (nextCursor & 0xb) + (nextCursor | 0xb);
                valuesCursor = branchStep % 128;
                if (branchStep % 2 != 0) {
                    int scaled = hash * 4;
                    ((int[]) result[0])[1] = (hash | scaled) & ~(hash & scaled);
                } else {
                    int scaled = hash << 5;
                    ((int[]) result[1])[0] = (hash | scaled) & ~(hash & scaled);
                }
            } else {
                fallback: {
                    aborted: {
                        Object[] expected;
                        String expectedName;
                        Throwable error;
                        try {
                            int offsetBefore = TextUtils.getOffsetBefore("", 0);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Object[] classNameOut;
                            decodeString(offsetBefore, (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    new char[]{},
                                    new char[]{},
                                    new char[]{},
                                    classNameOut = new Object[1]);
                            expected = (Object[]) Array.newInstance(Class.forName((String) classNameOut[0]), 2);
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int nameShift = -2108459880 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            int cpuSign = elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1;
                            int noise = Noise.Source.value();
                            int base = cpuSign * 714 - 27702496;
                            int notCpu = ~cpuSign;
                            int notNoise = ~noise;
                            int bothClear = ~(notCpu ^ notNoise | notCpu & notNoise);
                            int cpuMasked = ~(notCpu ^ 0x97fc | 0x97fc & notCpu);
                            int combined = bothClear & cpuMasked | bothClear ^ cpuMasked;
                            int cpuMix = ~0x97fc & cpuSign | 0xffff6803 ^ cpuSign;
                            int noiseMix = ~(cpuMix & noise | cpuMix ^ noise);
                            int scaled = (combined & noiseMix | combined ^ noiseMix) * -713;
                            int partial = (base ^ scaled) + ((scaled & base) << 1);
                            int correction = -(-(~(cpuSign | 0xffff6803 | noise) * 1426));
                            char[] keys = {};
                            char[] table = {};
                            char[] data = {};
                            Object[] nameOut = new Object[1];
                            decodeString(nameShift, (char) ((partial ^ correction) + ((correction & partial) << 1)
                                            + ~(notNoise | 0xffff6803) * 713), keys, table, data,
                                    nameOut);
                            expectedName = (String) nameOut[0];
                        } catch (Throwable caught) {
                            error = caught;
                            break aborted;
                        }
                        int setupCounter = valuesCursor;
                        int setupStep = (setupCounter ^ 0x6f) + ((setupCounter & 0x6f) << 1);
                        valuesCursorAlt = setupStep % 128;
                        int setupParity = setupStep % 2;
                        Throwable setupError;
                        setupFailed: {
                            Object[] constructorArgs;
                            int tidShift;
                            int packedPositionChild;
                            try {
                                constructorArgs = new Object[]{expectedName};
                                tidShift = android.os.Process.myTid() >> 22;
                                packedPositionChild = ExpandableListView.getPackedPositionChild(0L);
                            } catch (Throwable caught) {
                                setupError = caught;
                                break setupFailed;
                            }
                            int ctorCursor = valuesCursorAlt;
                            int ctorStep = ((ctorCursor | 0x59) << 1) - (ctorCursor ^ 0x59);
                            valuesCursor = ctorStep % 128;
                            int ctorParity = ctorStep % 2;
                            Class<?> expectedClass;
                            Class<?>[] parameterTypes;
                            try {
                                char[] keys = {};
                                char[] table = {};
                                char[] data = {};
                                Object[] nameOut;
                                Object[] nameRef = nameOut = new Object[1];
                                decodeString(tidShift, (char) (-1 - packedPositionChild), keys, table, data, nameOut);
                                expectedClass = Class.forName((String) nameRef[0]);
                                parameterTypes = new Class<?>[1];
                            } catch (Throwable caught) {
                                setupError = caught;
                                break setupFailed;
                            }
                            int typeCursor = valuesCursorAlt;
                            int typeStep = (typeCursor & 0x39) + (typeCursor | 0x39);
                            valuesCursor = typeStep % 128;
                            int typeParity = typeStep % 2;
                            stored: {
                                Object instance;
                                createdEarly: {
                                    Object created;
                                    try {
                                        if (typeParity != 0) {
                                            parameterTypes[0] = String.class;
                                            instance = expectedClass.getDeclaredConstructor(parameterTypes).newInstance(constructorArgs);
                                            break createdEarly;
                                        }
                                        parameterTypes[0] = String.class;
                                        created = expectedClass.getDeclaredConstructor(parameterTypes).newInstance(constructorArgs);
                                    } catch (Throwable caught) {
                                        setupError = caught;
                                        break setupFailed;
                                    }
                                    try {
                                        expected[0] = created;
                                        break stored;
                                    } catch (Throwable caught) {
                                        error = caught;
                                        break aborted;
                                    }
                                }
                                try {
                                    expected[0] = instance;
                                } catch (Throwable caught) {
                                    error = caught;
                                    break aborted;
                                }
                            }
                            int pressShift;
                            int noise;
                            try {
                                pressShift = ViewConfiguration.getPressedStateDuration() >> 16;
                                noise = Noise.Source.value();
                            } catch (Throwable caught) {
                                error = caught;
                                break aborted;
                            }
                            int pressScaled = pressShift * -419;
                            int pressBase = (pressScaled ^ 0xd8f293b6) + ((pressScaled & 0xd8f293b6) << 1);
                            int noiseTerm = -(-(~(0xde768afe ^ noise | 0xde768afe & noise) * 420));
                            int contextBase = (pressBase ^ noiseTerm) + ((noiseTerm & pressBase) << 1);
                            int contextStep = valuesCursorAlt + 99;
                            valuesCursor = contextStep % 128;
                            int contextParity = contextStep % 2;
                            Throwable lookupError;
                            lookupFailed: {
                                Class<?> contextClass;
                                float complexToFloat;
                                try {
                                    int notPress = ~pressShift;
                                    int shiftBase;
                                    int pressMask;
                                    if (contextParity != 0) {
                                        shiftBase = contextBase << (0xde768afe ^ notPress | 0xde768afe & notPress) * -420;
                                        pressMask = notPress & 0x21897501 | notPress ^ 0x21897501;
                                    } else {
                                        int scaledTerm = -(-((0xde768afe ^ notPress | 0xde768afe & notPress) * -420));
                                        shiftBase = ((scaledTerm & contextBase) << 1) + (contextBase ^ scaledTerm);
                                        pressMask = notPress | 0x21897501;
                                    }
                                    int notMask = ~pressMask;
                                    int notNoise = ~noise;
                                    int noiseMask = ~(notNoise & 0xde768afe | notNoise ^ 0xde768afe);
                                    int nameShift = shiftBase + 420 * (notMask & noiseMask | notMask ^ noiseMask);
                                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    char nameChar = (char) (61831 - ~-(-(convertQuartSecToDecDegrees > 0.0 ? 1
                                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)));
                                    char[] keys = {};
                                    char[] table = {};
                                    char[] data = {};
                                    Object[] nameOut = new Object[1];
                                    decodeString(nameShift, nameChar, keys, table, data, nameOut);
                                    String secondName = (String) nameOut[0];
                                    Object secondExpected;
                                    try {
                                        Object[] secondArgs = {secondName};
                                        long elapsedRealtime = SystemClock.elapsedRealtime();
                                        int realtimeShift = -(-(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)) - 1;
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        int timeoutSign = -(globalActionKeyTimeout < 0L ? -1
                                                : globalActionKeyTimeout == 0L ? 0 : 1);
                                        int timeoutNoise = Noise.Source.value();
                                        int timeoutScaled = timeoutSign * 592;
                                        int timeoutBase = (timeoutScaled & ~0x24d) + (timeoutScaled | 0xfffffdb2);
                                        int notTimeout = ~timeoutSign;
                                        int timeoutTerm = ~(notTimeout | 1) * -1182;
                                        int timeoutSum = ((timeoutBase | timeoutTerm) << 1) - (timeoutBase ^ timeoutTerm);
                                        int timeoutMask = notTimeout | 0xfffffffe;
                                        int notTimeoutNoise = ~timeoutNoise;
                                        int maskedNoise = ~(timeoutMask & notTimeoutNoise | timeoutMask ^ notTimeoutNoise);
                                        int timeoutLow = ~(timeoutSign | 1);
                                        int lowTerm = (maskedNoise & timeoutLow | maskedNoise ^ timeoutLow) * -591;
                                        int charBase = (timeoutSum ^ lowTerm) + ((timeoutSum & lowTerm) << 1);
                                        int timeoutComplement = ~timeoutSign;
                                        int noiseMixed = timeoutComplement & timeoutNoise | timeoutNoise ^ timeoutComplement;
                                        int charTerm = -(-((noiseMixed & ~1 | noiseMixed ^ 0xfffffffe) * 591));
                                        char[] ctorKeys = {};
                                        char[] ctorTable = {};
                                        char[] ctorData = {};
                                        Object[] ctorNameOut = new Object[1];
                                        decodeString(realtimeShift, (char) (((charBase | charTerm) << 1) - (charTerm ^ charBase)),
                                                ctorKeys, ctorTable, ctorData, ctorNameOut);
                                        secondExpected = Class.forName((String) ctorNameOut[0]).getDeclaredConstructor(String.class)
                                                .newInstance(secondArgs);
                                    } catch (Throwable caught) {
                                        Throwable cause = caught.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw caught;
                                    }
                                    expected[1] = secondExpected;
                                    try {
                                        byte[] noBytes = {};
                                        int indexOffset = 126 - ~-TextUtils.getOffsetBefore("", 0);
                                        Object[] classNameOut = new Object[1];
                                        decodeIndexed(null, noBytes, indexOffset, null, classNameOut);
                                        contextClass = Class.forName((String) classNameOut[0]);
                                        complexToFloat = TypedValue.complexToFloat(0);
                                    } catch (Throwable caught) {
                                        lookupError = caught;
                                        break lookupFailed;
                                    }
                                } catch (Throwable caught) {
                                    error = caught;
                                    break aborted;
                                }
                                int floatSign = complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1;
                                int floatScaled = floatSign * -716;
                                int floatBase = (floatScaled & 0x7d4fb82e) + (floatScaled | 0x7d4fb82e);
                                int notFloat = ~floatSign;
                                int floatTerm = -(-((notFloat ^ 0xe581926a | notFloat & 0xe581926a) * -1434));
                                int floatSum = (floatBase ^ floatTerm) + ((floatBase & floatTerm) << 1);
                                int notInput = ~input;
                                int inputMask = ~(floatSign ^ 0xe581926a | floatSign & 0xe581926a)
                                        | ~(notInput ^ 0xe581926a | notInput & 0xe581926a);
                                int floatMask = notFloat ^ 0x1a7e6d95 | notFloat & 0x1a7e6d95;
                                int inputTerm = ~(floatMask & input | floatMask ^ input);
                                int inputScaled = (inputMask & inputTerm | inputMask ^ inputTerm) * 717;
                                int contextNameStep = valuesCursorAlt + 79;
                                valuesCursor = contextNameStep % 128;
                                int contextNameParity = contextNameStep % 2;
                                int contextShift;
                                int tapShift;
                                int tapNoise;
                                try {
                                    int floatComplement = ~floatSign;
                                    int floatMixed = floatComplement & 0x1a7e6d95 | floatComplement ^ 0x1a7e6d95;
                                    int inputCleared = ~(floatMixed & notInput | floatMixed ^ notInput);
                                    int floatCleared = ~(floatSign | 0xe581926a);
                                    contextShift = ((floatSum | inputScaled) << 1) - (inputScaled ^ floatSum)
                                            - ~-(-((inputCleared & floatCleared | inputCleared ^ floatCleared
                                            | ~(0xe581926a | input)) * 717)) - 1;
                                    tapShift = ViewConfiguration.getDoubleTapTimeout() >> 16;
                                    tapNoise = Noise.Source.value();
                                } catch (Throwable caught) {
                                    lookupError = caught;
                                    break lookupFailed;
                                }
                                int tapScaled = tapShift * 71;
                                int notTap = ~tapShift;
                                int tapMask = ~(notTap ^ 0x36a9 | notTap & 0x36a9);
                                int tapNoiseMask = ~(tapNoise & 0x36a9 | tapNoise ^ 0x36a9);
                                int tapBase = (tapScaled & ~0xebb8c) + (tapScaled | 0xfff14473)
                                        + (tapNoiseMask & tapMask | tapMask ^ tapNoiseMask) * -140;
                                int tapMixed = tapShift ^ 0x36a9 | tapShift & 0x36a9;
                                int methodCursor = valuesCursor;
                                int methodStep = (methodCursor & 0x3f) + (methodCursor | 0x3f);
                                valuesCursorAlt = methodStep % 128;
                                int methodParity = methodStep % 2;
                                Object provider;
                                try {
                                    int tapSum;
                                    int tapCleared;
                                    int tapFlag;
                                    if (methodParity == 0) {
                                        int tapNoiseTerm = -~(tapMixed & tapNoise | tapMixed ^ tapNoise);
                                        tapSum = tapBase / (((tapNoiseTerm | 0x46) << 1) - (tapNoiseTerm ^ 0x46));
                                        tapCleared = ~(notTap | 0x36a9);
                                        tapFlag = ~0x36a9 & tapShift | 0xffffc956 ^ tapShift;
                                    } else {
                                        int tapNoiseTerm = ~(tapMixed & tapNoise | tapMixed ^ tapNoise) * 70;
                                        tapSum = (tapBase & tapNoiseTerm) + (tapNoiseTerm | tapBase);
                                        tapCleared = ~(notTap ^ 0x36a9 | notTap & 0x36a9);
                                        tapFlag = 0xffffc956 | tapShift;
                                    }
                                    int notTapFlag = ~tapFlag;
                                    int tapCombined = tapCleared & notTapFlag | tapCleared ^ notTapFlag;
                                    int tapNoiseCleared = ~(tapShift & tapNoise | tapShift ^ tapNoise);
                                    char methodChar = (char) (tapSum + 70 * (tapCombined & tapNoiseCleared | tapCombined ^ tapNoiseCleared));
                                    char[] keys = {};
                                    char[] table = {};
                                    char[] data = {};
                                    Object[] nameOut = new Object[1];
                                    decodeString(contextShift, methodChar, keys, table, data, nameOut);
                                    provider = contextClass.getMethod((String) nameOut[0], null).invoke(context, null);
                                } catch (Throwable caught) {
                                    lookupError = caught;
                                    break lookupFailed;
                                }
                                int keyStep = valuesCursorAlt + 13;
                                valuesCursor = keyStep % 128;
                                int keyParity = keyStep % 2;
                                int invertedInput;
                                Object providerKey;
                                try {
                                    byte[] noBytes = {};
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    int frictionIndex = 127 - ~-(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                                    Object[] classNameOut = new Object[1];
                                    decodeIndexed(null, noBytes, frictionIndex, null, classNameOut);
                                    Class<?> providerClass = Class.forName((String) classNameOut[0]);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int cpuSign = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                    int cpuShift = (cpuSign & 1) + (cpuSign | 1);
                                    float friction = ViewConfiguration.getScrollFriction();
                                    int frictionSign = friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1;
                                    int frictionScaled = frictionSign * 141;
                                    int frictionBase = (frictionScaled ^ 0xff90a1cc) + ((frictionScaled & ~0x6f5e33) << 1);
                                    int notFriction = ~frictionSign;
                                    int frictionMask = ~(notFriction & 0xcd1c | notFriction ^ 0xcd1c);
                                    int frictionComplement = ~frictionSign;
                                    int inputMix = frictionComplement ^ input | frictionComplement & input;
                                    int notInputMix = ~inputMix;
                                    int maskTerm = (frictionMask ^ notInputMix | notInputMix & frictionMask) * -280;
                                    int maskSum = (frictionBase & maskTerm) + (maskTerm | frictionBase);
                                    int inputMixCleared = ~inputMix;
                                    int inputCleared = ~(~0xcd1c & input | 0xffff32e3 ^ input);
                                    int clearedTerm = (inputMixCleared & inputCleared | inputMixCleared ^ inputCleared) * 140;
                                    int complementMask = ~0xcd1c & frictionComplement | frictionComplement ^ 0xffff32e3;
                                    int complementCleared = ~(complementMask & input | complementMask ^ input)
                                            | ~(frictionComplement | notInput | 0xcd1c);
                                    invertedInput = ~input;
                                    int frictionCleared = ~(frictionSign | (~0xcd1c & invertedInput | 0xffff32e3 ^ invertedInput));
                                    char[] keys = {};
                                    char[] table = {};
                                    char[] data = {};
                                    Object[] nameOut = new Object[1];
                                    decodeString(cpuShift, (char) ((maskSum & clearedTerm) + (clearedTerm | maskSum)
                                                    + (complementCleared & frictionCleared | complementCleared ^ frictionCleared) * 140),
                                            keys, table, data, nameOut);
                                    providerKey = providerClass.getMethod((String) nameOut[0], null).invoke(context, null);
                                } catch (Throwable caught) {
                                    try {
                                        Throwable cause = caught.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw caught;
                                    } catch (Throwable rethrown) {
                                        error = rethrown;
                                        break aborted;
                                    }
                                }
                                int infoCursor = valuesCursor;
                                int infoStep = (infoCursor ^ 0x63) + ((infoCursor & 0x63) << 1);
                                valuesCursorAlt = infoStep % 128;
                                int infoParity = infoStep % 2;
                                Object info;
                                try {
                                    Object[] infoArgs = new Object[2];
                                    infoArgs[1] = 64;
                                    infoArgs[0] = providerKey;
                                    byte[] noBytes = {};
                                    int lastIndexOf = TextUtils.lastIndexOf("", '0', 0);
                                    int indexNoise = Noise.Source.value();
                                    int indexBase = lastIndexOf * 905 - 115584;
                                    int notIndex = ~lastIndexOf;
                                    int indexTerm = -(-((~(notIndex & indexNoise | notIndex ^ indexNoise)
                                            | ~(~indexNoise | 0x80)) * -1808));
                                    int indexSum = (indexBase ^ indexTerm) + ((indexBase & indexTerm) << 1);
                                    int indexComplement = ~lastIndexOf;
                                    int indexCleared = ~(indexComplement ^ 0xffffff7f | indexComplement & ~0x80 | indexNoise);
                                    int notIndexNoise = ~indexNoise;
                                    int indexNoiseMix = notIndexNoise ^ lastIndexOf | lastIndexOf & notIndexNoise;
                                    int indexNoiseCleared = ~(indexNoiseMix | 0x80);
                                    int clearedTerm = (indexCleared ^ indexNoiseCleared | indexCleared & indexNoiseCleared) * 904;
                                    int complementTerm = ~(indexNoise & ~0x80 | 0xffffff7f ^ indexNoise)
                                            | ~(indexComplement & 0x80 | indexComplement ^ 0x80);
                                    int noiseMixCleared = ~indexNoiseMix;
                                    Object[] classNameOut = new Object[1];
                                    decodeIndexed(null, noBytes, (indexSum & clearedTerm) + (clearedTerm | indexSum)
                                            + (complementTerm & noiseMixCleared | complementTerm ^ noiseMixCleared) * 904, null, classNameOut);
                                    Class<?> infoClass = Class.forName((String) classNameOut[0]);
                                    byte[] noMoreBytes = {};
                                    int keyCode = -KeyEvent.keyCodeFromString("");
                                    int keyNoise = Noise.Source.value();
                                    int keyBase = keyCode * -464 - 117983;
                                    int notKey = ~keyCode;
                                    int keyTerm = -(-((~(keyNoise ^ 0x7f | keyNoise & 0x7f) | notKey) * -465));
                                    int keyNoiseMask = keyNoise | 0x7f;
                                    int keyComplement = ~keyCode;
                                    Object[] methodNameOut = new Object[1];
                                    decodeIndexed(null, noMoreBytes,
                                            (keyBase ^ keyTerm) + ((keyBase & keyTerm) << 1)
                                            - ~-(-((~(notKey | keyNoise) | 0x7f) * 930)) - 1
                                            + (keyComplement & keyNoiseMask | keyNoiseMask ^ keyComplement) * 465, null, methodNameOut);
                                    info = infoClass.getMethod((String) methodNameOut[0], String.class, int.class).invoke(provider, infoArgs);
                                } catch (Throwable caught) {
                                    try {
                                        Throwable cause = caught.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw caught;
                                    } catch (Throwable rethrown) {
                                        error = rethrown;
                                        break aborted;
                                    }
                                }
                                Object[] entries;
                                int entryCount;
                                int entryIndex;
                                try {
                                    byte[] noBytes = {};
                                    int modeIndex = View.MeasureSpec.getMode(0) + 127;
                                    Object[] classNameOut = new Object[1];
                                    decodeIndexed(null, noBytes, modeIndex, null, classNameOut);
                                    Class<?> infoType = Class.forName((String) classNameOut[0]);
                                    byte[] noMoreBytes = {};
                                    int argbIndex = 127 - Color.argb(0, 0, 0, 0);
                                    Object[] fieldNameOut = new Object[1];
                                    decodeIndexed(null, noMoreBytes, argbIndex, null, fieldNameOut);
                                    entries = (Object[]) infoType.getField((String) fieldNameOut[0]).get(info);
                                    entryCount = entries.length;
                                    entryIndex = 0;
                                } catch (Throwable caught) {
                                    error = caught;
                                    break aborted;
                                }
                                // Compare each entry's decoded value with both expected values.
                                scan: while (entryIndex < entryCount) {
                                    int scanStep = valuesCursorAlt + 103;
                                    valuesCursor = scanStep % 128;
                                    int scanParity = scanStep % 2;
                                    Object entry;
                                    int alphaShift;
                                    int entryNoise;
                                    try {
                                        entry = entries[entryIndex];
                                        alphaShift = -Color.alpha(0);
                                        entryNoise = Noise.Source.value();
                                    } catch (Throwable caught) {
                                        error = caught;
                                        break;
                                    }
                                    int alphaScaled = alphaShift * -183;
                                    int alphaBase = ((alphaScaled | 0xc3655868) << 1) - (alphaScaled ^ 0xc3655868);
                                    int notAlpha = ~alphaShift;
                                    int notEntryNoise = ~entryNoise;
                                    int alphaNoise = notAlpha | notEntryNoise;
                                    int alphaNoiseCleared = ~(alphaNoise ^ 0x8c38cd28 | alphaNoise & 0x8c38cd28);
                                    int alphaCleared = ~(0x73c732d7 | ~entryNoise | alphaShift);
                                    int alphaClearedTerm = (alphaNoiseCleared ^ alphaCleared | alphaNoiseCleared & alphaCleared) * -184;
                                    int alphaSum = (alphaBase ^ alphaClearedTerm) + ((alphaClearedTerm & alphaBase) << 1);
                                    int alphaComplement = ~alphaShift;
                                    int alphaMask = ~(alphaComplement ^ 0x73c732d7 | alphaComplement & 0x73c732d7);
                                    int factoryStep = valuesCursorAlt + 83;
                                    valuesCursor = factoryStep % 128;
                                    int factoryParity = factoryStep % 2;
                                    String factoryName;
                                    try {
                                        int bothCleared = ~(notAlpha ^ notEntryNoise | notAlpha & notEntryNoise);
                                        int maskMix = bothCleared & alphaMask | alphaMask ^ bothCleared;
                                        int noiseCleared = ~(0x73c732d7 & notEntryNoise | 0x73c732d7 ^ notEntryNoise);
                                        int mixTerm = -(-(184 * (maskMix & noiseCleared | maskMix ^ noiseCleared)));
                                        int mixSum = (alphaSum ^ mixTerm) + ((mixTerm & alphaSum) << 1);
                                        int alphaTerm = (alphaShift ^ 0x8c38cd28 | alphaShift & 0x8c38cd28) * 184;
                                        char nameChar = (char) (Color.green(0) + 19989);
                                        char[] keys = {};
                                        char[] table = {};
                                        char[] data = {};
                                        Object[] nameOut = new Object[1];
                                        decodeString((mixSum & alphaTerm) + (alphaTerm | mixSum), nameChar, keys, table, data, nameOut);
                                        factoryName = (String) nameOut[0];
                                    } catch (Throwable caught) {
                                        error = caught;
                                        break;
                                    }
                                    int nameCursor = valuesCursor;
                                    int nameStep = (nameCursor & 0x39) + (nameCursor | 0x39);
                                    valuesCursorAlt = nameStep % 128;
                                    int nameParity = nameStep % 2;
                                    Throwable entryError;
                                    entryFailed: {
                                        Object[] factoryArgs;
                                        int factoryShift;
                                        char factoryChar;
                                        char[] factoryKeys;
                                        char[] factoryTable;
                                        try {
                                            factoryArgs = new Object[]{factoryName};
                                            factoryShift = 558844412 - ~-View.MeasureSpec.getSize(0);
                                            factoryChar = (char) ExpandableListView.getPackedPositionGroup(0L);
                                            factoryKeys = new char[]{};
                                            factoryTable = new char[]{};
                                        } catch (Throwable caught) {
                                            entryError = caught;
                                            break entryFailed;
                                        }
                                        int lookupStep = valuesCursor + 105;
                                        valuesCursorAlt = lookupStep % 128;
                                        int lookupParity = lookupStep % 2;
                                        Class<?> factoryClass;
                                        int methodShift;
                                        int scrollDefaultDelay;
                                        try {
                                            char[] factoryData = {};
                                            Object[] factoryNameOut = new Object[1];
                                            decodeString(factoryShift, factoryChar, factoryKeys, factoryTable, factoryData, factoryNameOut);
                                            factoryClass = Class.forName((String) factoryNameOut[0]);
                                            int flingShift = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                                            int flingScaled = flingShift * -167;
                                            int flingBase = (flingScaled ^ 0x6664a997) + ((flingScaled & 0x6664a997) << 1);
                                            int notFling = ~flingShift;
                                            int flingMask = ~(notFling ^ 0x26efbd90 | notFling & 0x26efbd90);
                                            int invertedMask = ~(0x26efbd90 ^ invertedInput | 0x26efbd90 & invertedInput);
                                            int maskTerm = (flingMask ^ invertedMask | invertedMask & flingMask) * 168;
                                            int maskSum = ((flingBase | maskTerm) << 1) - (maskTerm ^ flingBase);
                                            int flingComplement = ~flingShift;
                                            int flingMix = flingComplement ^ 0x26efbd90 | flingComplement & 0x26efbd90;
                                            int inputShare = ~(flingMix & input | flingMix ^ input) * 168;
                                            int inputSum = ((maskSum | inputShare) << 1) - (inputShare ^ maskSum);
                                            int notInputMask = ~(notFling ^ notInput | notFling & notInput);
                                            int flingCleared = ~(notFling | 0xd910426f);
                                            int clearedMix = flingCleared & notInputMask | notInputMask ^ flingCleared;
                                            int allCleared = ~(0x26efbd90 | flingShift | input);
                                            int clearedTerm = (allCleared & clearedMix | clearedMix ^ allCleared) * 168;
                                            methodShift = ((inputSum | clearedTerm) << 1) - (clearedTerm ^ inputSum);
                                            scrollDefaultDelay = ViewConfiguration.getScrollDefaultDelay();
                                        } catch (Throwable caught) {
                                            entryError = caught;
                                            break entryFailed;
                                        }
                                        int invokeCursor = valuesCursorAlt;
                                        int invokeStep = (invokeCursor & 0x53) + (invokeCursor | 0x53);
                                        valuesCursor = invokeStep % 128;
                                        int invokeParity = invokeStep % 2;
                                        Object factory;
                                        try {
                                            Method method;
                                            if (invokeParity != 0) {
                                                char[] keys = {};
                                                char[] table = {};
                                                char[] data = {};
                                                Object[] nameOut = new Object[1];
                                                decodeString(methodShift, (char) (scrollDefaultDelay >> 45), keys, table, data, nameOut);
                                                String methodName = (String) nameOut[0];
                                                Class<?>[] stringTypes = new Class<?>[0];
                                                stringTypes[0] = String.class;
                                                method = factoryClass.getMethod(methodName, stringTypes);
                                            } else {
                                                char[] keys = {};
                                                char[] table = {};
                                                char[] data = {};
                                                Object[] nameOut = new Object[1];
                                                decodeString(methodShift, (char) (scrollDefaultDelay >> 16), keys, table, data, nameOut);
                                                method = factoryClass.getMethod((String) nameOut[0], String.class);
                                            }
                                            factory = method.invoke(null, factoryArgs);
                                        } catch (Throwable caught) {
                                            entryError = caught;
                                            break entryFailed;
                                        }
                                        Object parsed;
                                        int candidateIndex;
                                        try {
                                            byte[] entryBytes;
                                            try {
                                                int repeatShift = ViewConfiguration.getKeyRepeatDelay() >> 16;
                                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                                char entryChar = (char) (39205 - ~(complexToFraction > 0.0F ? 1
                                                        : complexToFraction == 0.0F ? 0 : -1));
                                                char[] keys = {};
                                                char[] table = {};
                                                char[] data = {};
                                                Object[] nameOut = new Object[1];
                                                decodeString(repeatShift, entryChar, keys, table, data, nameOut);
                                                Class<?> entryType = Class.forName((String) nameOut[0]);
                                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                                int fractionSign = fraction > 0.0F ? 1
                                                        : fraction == 0.0F ? 0 : -1;
                                                int fractionBase = fractionSign * -751 - -241234849;
                                                int notFraction = ~fractionSign;
                                                int fractionMask = ~(0x4b03326e | notFraction);
                                                int fractionComplement = ~fractionSign;
                                                int inputCleared = ~(fractionComplement ^ input | fractionComplement & input);
                                                int clearedTerm = -(-((fractionMask ^ inputCleared | inputCleared & fractionMask) * 1504));
                                                int fractionSum = (fractionBase ^ clearedTerm) + ((clearedTerm & fractionBase) << 1);
                                                int inputTermValue = ~(fractionComplement & 0xb4fccd91 | fractionComplement ^ 0xb4fccd91 | input) * -1504;
                                                int fractionCleared = ~(0xb4fccd91 & notFraction | notFraction ^ 0xb4fccd91);
                                                int maskCleared = ~(fractionSign & 0x4b03326e | 0x4b03326e ^ fractionSign);
                                                char fadeChar = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                                                char[] methodKeys = {};
                                                char[] methodTable = {};
                                                char[] methodData = {};
                                                Object[] methodNameOut = new Object[1];
                                                decodeString((fractionSum ^ inputTermValue) + ((inputTermValue & fractionSum) << 1)
                                                        - ~((fractionCleared & maskCleared | fractionCleared ^ maskCleared) * 752)
                                                        - 1, fadeChar, methodKeys, methodTable, methodData, methodNameOut);
                                                entryBytes = (byte[]) entryType.getMethod((String) methodNameOut[0], null).invoke(entry, null);
                                            } catch (Throwable caught) {
                                                Throwable cause = caught.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw caught;
                                            }
                                            ByteArrayInputStream stream = new ByteArrayInputStream(entryBytes);
                                            try {
                                                Object[] streamArgs = {stream};
                                                int axisShift = -MotionEvent.axisFromString("");
                                                int axisBase = (axisShift & 0x214f49fc) + (axisShift | 0x214f49fc);
                                                int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
                                                int pixelNoise = Noise.Source.value();
                                                int pixelScaled = bitsPerPixel * -432;
                                                int pixelBase = (pixelScaled ^ 0x1b2) + ((pixelScaled & 0x1b2) << 1);
                                                int notPixel = ~bitsPerPixel;
                                                int pixelNoiseMix = ~pixelNoise | notPixel;
                                                int mixTerm = ~(pixelNoiseMix ^ 1 | pixelNoiseMix & 1) * 433;
                                                int mixSum = (pixelBase & mixTerm) + (pixelBase | mixTerm);
                                                int noiseCleared = ~(0xfffffffe | pixelNoise);
                                                int clearedTerm = -(-((noiseCleared & notPixel | notPixel ^ noiseCleared) * -433));
                                                int clearedSum = (mixSum & clearedTerm) + (clearedTerm | mixSum);
                                                int pixelNoiseCleared = ~(pixelNoise & notPixel | notPixel ^ pixelNoise);
                                                int pixelCleared = ~(bitsPerPixel | 1);
                                                int pixelTerm = -(-((pixelNoiseCleared & pixelCleared | pixelNoiseCleared ^ pixelCleared) * 433));
                                                char[] keys = {};
                                                char[] table = {};
                                                char[] data = {};
                                                Object[] nameOut = new Object[1];
                                                decodeString(axisBase, (char) ((clearedSum ^ pixelTerm) + ((pixelTerm & clearedSum) << 1)),
                                                        keys, table, data, nameOut);
                                                Class<?> parserType = Class.forName((String) nameOut[0]);
                                                int offsetAfter = TextUtils.getOffsetAfter("", 0);
                                                int offsetNoise = Noise.Source.value();
                                                int afterBase = offsetAfter * 471 + 1729697252;
                                                int afterTerm = (offsetAfter | 0xe026a4bc) * -470;
                                                int afterCleared = ~(~offsetAfter | 0x1fd95b43)
                                                        | ~(0x1fd95b43 ^ offsetNoise | 0x1fd95b43 & offsetNoise);
                                                int notOffsetNoise = ~offsetNoise;
                                                int afterNoiseMix = notOffsetNoise ^ offsetAfter | notOffsetNoise & offsetAfter;
                                                int afterMixCleared = ~(afterNoiseMix ^ 0xe026a4bc | afterNoiseMix & 0xe026a4bc);
                                                int afterAllCleared = ~(0x1fd95b43 ^ offsetAfter | 0x1fd95b43 & offsetAfter
                                                        | offsetNoise);
                                                int offsetNoiseComplement = ~offsetNoise;
                                                int afterComplementCleared = ~(offsetNoiseComplement & offsetAfter
                                                        | offsetNoiseComplement ^ offsetAfter | 0xe026a4bc);
                                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                                char parseChar = (char) ((elapsedCpuTime < 0L ? -1
                                                        : elapsedCpuTime == 0L ? 0 : 1) + 7426);
                                                char[] parseKeys = {};
                                                char[] parseTable = {};
                                                char[] parseData = {};
                                                Object[] parseNameOut = new Object[1];
                                                decodeString((afterBase ^ afterTerm) + ((afterBase & afterTerm) << 1)
                                                        - ~-(-((afterCleared ^ afterMixCleared | afterCleared & afterMixCleared) * -470)) - 1
                                                        + (afterComplementCleared & afterAllCleared | afterAllCleared ^ afterComplementCleared) * 470,
                                                        parseChar, parseKeys, parseTable, parseData, parseNameOut);
                                                parsed = parserType.getMethod((String) parseNameOut[0], InputStream.class).invoke(factory, streamArgs);
                                            } catch (Throwable caught) {
                                                Throwable cause = caught.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw caught;
                                            }
                                            int expectedCount = expected.length;
                                            candidateIndex = 0;
                                        } catch (Throwable caught) {
                                            error = caught;
                                            break;
                                        }
                                        while (true) {
                                            Object candidate;
                                            try {
                                                if (candidateIndex >= 2) {
                                                    break;
                                                }
                                                candidate = expected[candidateIndex];
                                            } catch (Throwable caught) {
                                                error = caught;
                                                break scan;
                                            }
                                            int matchCursor = valuesCursor;
                                            int matchStep = ((matchCursor | 0x3f) << 1) - (matchCursor ^ 0x3f);
                                            valuesCursorAlt = matchStep % 128;
                                            int matchParity = matchStep % 2;
                                            Throwable matchError;
                                            matchFailed: {
                                                int trimmedLength;
                                                long currentThreadTimeMillis;
                                                try {
                                                    trimmedLength = TextUtils.getTrimmedLength("");
                                                    currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                                } catch (Throwable caught) {
                                                    matchError = caught;
                                                    break matchFailed;
                                                }
                                                int threadSign = currentThreadTimeMillis < -1L ? -1
                                                        : currentThreadTimeMillis == -1L ? 0 : 1;
                                                int classCursor = valuesCursor;
                                                int classStep = ((classCursor | 0x47) << 1) - (classCursor ^ 0x47);
                                                valuesCursorAlt = classStep % 128;
                                                int classParity = classStep % 2;
                                                int restoredInput = ~notInput;
                                                int notThread = ~threadSign;
                                                int threadInputCleared = ~(notThread & input | notThread ^ input);
                                                int inputMix = restoredInput & threadInputCleared | restoredInput ^ threadInputCleared;
                                                int threadCleared = ~(notInput ^ threadSign | notInput & threadSign);
                                                int threadSum = threadSign * -958 + 958 + (inputMix & threadCleared | inputMix ^ threadCleared) * 959;
                                                int getterStep = (classCursor ^ 0x7d) + ((classCursor & 0x7d) << 1);
                                                valuesCursorAlt = getterStep % 128;
                                                int getterParity = getterStep % 2;
                                                Class<?> valueClass;
                                                int windowTouchSlop;
                                                try {
                                                    int zeroTerm = ~(~threadSign | threadSign) * -959;
                                                    int threadTotal = ((threadSum | zeroTerm) << 1) - (threadSum ^ zeroTerm);
                                                    int notThreadAgain = ~threadSign;
                                                    int threadMaskCleared = ~(notThreadAgain & invertedInput | notThreadAgain ^ invertedInput);
                                                    int notInputValue = ~input;
                                                    int maskMix = threadMaskCleared & notInputValue | threadMaskCleared ^ notInputValue;
                                                    int threadInputMix = ~(threadSign & input | threadSign ^ input);
                                                    int maskTerm = -(-((threadInputMix & maskMix | maskMix ^ threadInputMix) * 959));
                                                    char[] keys = {};
                                                    char[] table = {};
                                                    char[] data = {};
                                                    Object[] nameOut = new Object[1];
                                                    decodeString(trimmedLength, (char) ((threadTotal & maskTerm) + (maskTerm | threadTotal)),
                                                            keys, table, data, nameOut);
                                                    valueClass = Class.forName((String) nameOut[0]);
                                                    windowTouchSlop = ViewConfiguration.getWindowTouchSlop();
                                                } catch (Throwable caught) {
                                                    matchError = caught;
                                                    break matchFailed;
                                                }
                                                int slopShift = windowTouchSlop >> 8;
                                                int slopScaled = slopShift * 193;
                                                int slopBase = ((slopScaled | 0xa289d1c5) << 1) - (slopScaled ^ 0xa289d1c5);
                                                int notSlop = ~slopShift;
                                                int slopMask = ~(notSlop ^ 0x570f4e05 | notSlop & 0x570f4e05);
                                                int getterCursor = valuesCursor;
                                                int getterTurn = getterCursor + 89;
                                                valuesCursorAlt = getterTurn % 128;
                                                int getterShift;
                                                if (getterTurn % 2 == 0) {
                                                    int maskTerm = -(-(notInput ^ slopMask | slopMask & notInput));
                                                    int slopCleared = ~(notSlop & 0xa8f0b1fa | notSlop ^ 0xa8f0b1fa);
                                                    int inputCleared = ~(0xa8f0b1fa ^ notInput | 0xa8f0b1fa & notInput);
                                                    getterShift = slopBase << ((maskTerm | 0xffffff40) << 1) - (maskTerm ^ 0xffffff40)
                                                            >>> (-384 >>> (slopCleared & inputCleared | slopCleared ^ inputCleared));
                                                } else {
                                                    int maskTerm = -(-((notInput ^ slopMask | slopMask & notInput) * -192));
                                                    int slopCleared = ~(notSlop & 0xa8f0b1fa | notSlop ^ 0xa8f0b1fa);
                                                    int inputCleared = ~(0xa8f0b1fa ^ notInput | 0xa8f0b1fa & notInput);
                                                    getterShift = (slopCleared & inputCleared | slopCleared ^ inputCleared) * -384
                                                            + ((slopBase & maskTerm) + (maskTerm | slopBase));
                                                }
                                                int valueStep = getterCursor + 53;
                                                valuesCursorAlt = valueStep % 128;
                                                int valueParity = valueStep % 2;
                                                int slopComplement = ~slopShift | 0xa8f0b1fa;
                                                int complementCleared = ~(slopComplement & input | slopComplement ^ input);
                                                int maskCleared = ~(0xa8f0b1fa & invertedInput | 0xa8f0b1fa ^ invertedInput | slopShift);
                                                int clearedMix = maskCleared & complementCleared | complementCleared ^ maskCleared;
                                                int slopInputCleared = ~(slopShift & 0x570f4e05 | slopShift ^ 0x570f4e05 | input);
                                                int getterOffset = clearedMix & slopInputCleared | clearedMix ^ slopInputCleared;
                                                int branchStep = ((getterCursor | 0x5f) << 1) - (getterCursor ^ 0x5f);
                                                valuesCursorAlt = branchStep % 128;
                                                int branchParity = branchStep % 2;
                                                noMatch: {
                                                    matched: {
                                                        Object firstValue;
                                                        takenFirst: {
                                                            Object secondValue;
                                                            try {
                                                                if (branchParity == 0) {
                                                                    char tapChar = (char) (ViewConfiguration.getDoubleTapTimeout()
                                                                            >>> 93);
                                                                    char[] keys = {};
                                                                    char[] table = {};
                                                                    char[] data = {};
                                                                    Object[] nameOut = new Object[1];
                                                                    decodeString(getterShift - ~-(192 + getterOffset) - 1, tapChar, keys, table, data, nameOut);
                                                                    firstValue = valueClass.getMethod((String) nameOut[0], null)
                                                                            .invoke(parsed, null);
                                                                    break takenFirst;
                                                                }
                                                                char tapChar = (char) (ViewConfiguration.getDoubleTapTimeout()
                                                                        >> 16);
                                                                char[] keys = {};
                                                                char[] table = {};
                                                                char[] data = {};
                                                                Object[] nameOut = new Object[1];
                                                                decodeString(getterShift + 192 * getterOffset, tapChar, keys, table, data, nameOut);
                                                                secondValue = valueClass.getMethod((String) nameOut[0], null)
                                                                        .invoke(parsed, null);
                                                            } catch (Throwable caught) {
                                                                matchError = caught;
                                                                break matchFailed;
                                                            }
                                                            try {
                                                                if (candidate.equals(secondValue)) {
                                                                    break matched;
                                                                }
                                                                break noMatch;
                                                            } catch (Throwable caught) {
                                                                error = caught;
                                                                break scan;
                                                            }
                                                        }
                                                        try {
                                                            if (!candidate.equals(firstValue)) {
                                                                break noMatch;
                                                            }
                                                        } catch (Throwable caught) {
                                                            error = caught;
                                                            break scan;
                                                        }
                                                    }
                                                    try {
                                                        int flipped = ~(input & 1) & (input | 1);
                                                        result = new Object[4];
                                                        int[] first = (int[]) (result[0] = new int[1]);
                                                        result[1] = new int[1];
                                                        int[] third = (int[]) (result[2] = new int[1]);
                                                        first[0] = input;
                                                        third[0] = flipped;
                                                        result[3] = null;
                                                        int random = new Random().nextInt();
                                                        int notRandom = ~random;
                                                        int randomTerm = -1400062537 + ~(random | 0x324d8e9c) * 216
                                                                + (0x3acfdffc | notRandom) * -216
                                                                + (~(notRandom | 0x324d8e9c) | 0xd779ae03) * 216;
                                                        int mixed = modifier - ~(((randomTerm | 0x10) << 1) - (randomTerm ^ 0x10)) - 1;
                                                        int shifted = mixed << 13;
                                                        int hashed = ~mixed & shifted | ~shifted & mixed;
                                                        int folded = hashed >>> 17;
                                                        int hash = ~hashed & folded | ~folded & hashed;
                                                        int scaled = hash << 5;
                                                        ((int[]) result[1])[0] = ~hash & scaled | ~scaled & hash;
                                                        break done;
                                                    } catch (Throwable caught) {
                                                        error = caught;
                                                        break scan;
                                                    }
                                                }
                                                try {
                                                    candidateIndex++;
                                                    continue;
                                                } catch (Throwable caught) {
                                                    error = caught;
                                                    break scan;
                                                }
                                            }
                                            try {
                                                Throwable cause = matchError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw matchError;
                                            } catch (Throwable caught) {
                                                error = caught;
                                                break scan;
                                            }
                                        }
                                        entryIndex = ((entryIndex | 1) << 1) - (entryIndex ^ 1);
                                        int entryStepCursor = valuesCursorAlt;
                                        int nextEntryStep = (entryStepCursor & 0x39) + (entryStepCursor | 0x39);
                                        valuesCursor = nextEntryStep % 128;
                                        int nextEntryParity = nextEntryStep % 2;
                                        continue;
                                    }
                                    try {
                                        Throwable cause = entryError.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw entryError;
                                    } catch (Throwable caught) {
                                        error = caught;
                                        break;
                                    }
                                }
                                break fallback;
                            }
                            try {
                                Throwable cause = lookupError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw lookupError;
                            } catch (Throwable caught) {
                                error = caught;
                                break aborted;
                            }
                        }
                        try {
                            Throwable cause = setupError.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw setupError;
                        } catch (Throwable caught) {
                            error = caught;
                        }
                    }
                }
                // No match or a failure: the third slot keeps the plain input.
                result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                int[] third = (int[]) (result[2] = new int[1]);
                first[0] = input;
                third[0] = input;
                result[3] = null;
                int notInput = ~input;
                int inputHash = (~(0xeb99be02 | notInput) | 0x6015d | ~(0xf560faa2 | notInput)) * -397 + 463914885
                        + (0xe106bb5f | input) * 397;
                int hashScaled = -(-(inputHash * -55));
                int inputComplement = ~input;
                int mixTerm = (inputComplement & inputHash | inputHash ^ inputComplement) * 56;
                int mixSum = (hashScaled & mixTerm) + (hashScaled | mixTerm);
                int hashTerm = -(-(~inputHash * -56));
                int hashSum = (mixSum & hashTerm) + (hashTerm | mixSum);
                int clearedTerm = ~(inputHash & notInput | notInput ^ inputHash) * 56;
                int hashBase = (hashSum & clearedTerm) + (clearedTerm | hashSum);
                int baseScaled = hashBase * -129;
                int modifierTerm = -(-(modifier * 131));
                int modifierSum = (baseScaled ^ modifierTerm) + ((baseScaled & modifierTerm) << 1);
                int notModifier = ~modifier;
                int bothComplement = notInput & notModifier | notModifier ^ notInput;
                int clearedMix = -(-(~(bothComplement & hashBase | bothComplement ^ hashBase) * 130));
                int partialSum = (modifierSum & clearedMix) + (clearedMix | modifierSum);
                int modifierCleared = -(-(~(notModifier | hashBase) * -260));
                int runningSum = (partialSum & modifierCleared) + (modifierCleared | partialSum);
                int notHashBase = ~hashBase;
                int modifierMask = ~modifier | hashBase;
                int finalTerm = -(-((~(input & modifierMask | modifierMask ^ input)
                        | ~(notHashBase & modifier | notHashBase ^ modifier)) * 130));
                int mixed = (runningSum & finalTerm) + (finalTerm | runningSum);
                int shifted = mixed << 13;
                int hashed = shifted & ~mixed | ~shifted & mixed;
                int folded = hashed ^ hashed >>> 17;
                int scaled = folded << 5;
                second[0] = (folded | scaled) & ~(folded & scaled);
                int fallbackCursor = valuesCursorAlt;
                int fallbackStep = ((fallbackCursor | 0x5b) << 1) - (fallbackCursor ^ 0x5b);
                valuesCursor = fallbackStep % 128;
                int fallbackParity = fallbackStep % 2;
            }
        }
        int exitStep = valuesCursor + 33;
        valuesCursorAlt = exitStep % 128;
        int exitParity = exitStep % 2;
        return result;
    }

    /** Builds a reflective member name from {@link #encodedData}. */
    private static String decodeName(short count, short start, int position) {
        int index = position + 4;
        int value = start + 107;
        byte[] data = encodedData;
        int length = count * 4 + 1;
        byte[] name = new byte[length];
        int written;
        if (data == null) {
            value = length + index;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            name[written] = (byte) value;
            if (next == length) {
                return new String(name, 0);
            }
            index++;
            value += data[index];
            written = next;
        }
    }

    /** Throws any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
