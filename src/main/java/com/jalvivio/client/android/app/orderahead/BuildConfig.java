package com.jalvivio.client.android.app.orderahead;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import common.DecodeState;
import common.ReflectionCache;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    private static long keyLong;

    private static int keyInt;

    private static char keyChar;

    private static final byte[] nameBytes = {};
    private static final int maskBase;
    private static int decodeCounter;
    private static int loopCounter;
    private static int initCounter;
    private static int initBase;
    public static final String LIBRARY_PACKAGE_NAME;
    public static final String BUILD_TYPE;

    static {
        maskBase = 83;
        decodeCounter = 0;
        loopCounter = 1;
        initCounter = 0;
        initBase = 1;
        initKeys();
        char[] packageNameChars = {};
        int packageNameShift = View.resolveSizeAndState(0, 0, 0) - 1506743416;
        char packageNameMask = (char) (59839 - View.MeasureSpec.makeMeasureSpec(0, 0));
        char[] packageNameTable = {};
        char[] packageNameKeys = {};
        Object[] packageNameResult = new Object[1];
        decodeChars(packageNameChars, packageNameShift, packageNameMask, packageNameTable, packageNameKeys,
                    packageNameResult);
        LIBRARY_PACKAGE_NAME = ((String) packageNameResult[0]).intern();
        char[] buildTypeChars = {};
        int buildTypeShift = 521290969 - View.MeasureSpec.getSize(0);
        char buildTypeMask = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
        char[] buildTypeTable = {};
        char[] buildTypeKeys = {};
        Object[] buildTypeResult = new Object[1];
        decodeChars(buildTypeChars, buildTypeShift, buildTypeMask, buildTypeTable, buildTypeKeys, buildTypeResult);
        BUILD_TYPE = ((String) buildTypeResult[0]).intern();
        int counter = initBase + 117;
        initCounter = counter % 128;
        int parity = counter % 2;
    }

    // Decodes an obfuscated string into result[0]; the helper methods are looked up reflectively by id.
    private static void decodeChars(char[] input, int shift, char xorMask, char[] tableSource, char[] keySource,
                                    Object[] result) {
        try {
            int unused = 2 % 2;
            DecodeState state = new DecodeState();
            int keyLength = keySource.length;
            char[] keys = new char[keyLength];
            int tableLength = tableSource.length;
            char[] table = new char[tableLength];
            System.arraycopy(keySource, 0, keys, 0, keyLength);
            System.arraycopy(tableSource, 0, table, 0, tableLength);
            keys[0] ^= xorMask;
            table[2] += (char) shift;
            int inputLength = input.length;
            char[] output = new char[inputLength];
            state.index = 0;
            while (state.index < inputLength) {
                int counter = decodeCounter + 123;
                loopCounter = counter % 128;
                int parity = counter % 2;
                Throwable error;
                step: {
                    int tableIndex;
                    int keyIndex;
                    try {
                        Object[] args = {state};
                        Object method = ReflectionCache.lookup(417250516);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            int resolveOffset = 1368 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                            char resolveKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            int resolveLength = ImageFormat.getBitsPerPixel(0) + 21;
                            byte nameBase = (byte) 0;
                            byte nameLength = (byte) nameBase;
                            method = ReflectionCache.resolve(resolveOffset, resolveKey, resolveLength, -2055288416,
                                    false, decodeString(nameBase, nameLength, (byte) nameLength),
                                    new Class[]{Object.class});
                        }
                        tableIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] keyArgs = {state};
                        Object keyMethod = ReflectionCache.lookup(741890856);
                        if (keyMethod == null) {
                            int resolveOffset = (ViewConfiguration.getEdgeSlop() >> 16) + 1029;
                            char resolveKey = (char) (-1 - TextUtils.indexOf("", '0'));
                            int resolveLength = 15 - TextUtils.indexOf("", "", 0, 0);
                            byte nameBase = (byte) (maskBase & 0xf);
                            byte nameLength = (byte) (nameBase - 3);
                            keyMethod = ReflectionCache.resolve(resolveOffset, resolveKey, resolveLength, -1315426724,
                                    false, decodeString(nameBase, nameLength, (byte) nameLength),
                                    new Class[]{Object.class});
                        }
                        keyIndex = (Integer) ((Method) keyMethod).invoke(null, keyArgs);
                    } catch (Throwable t) {
                        error = t;
                        break step;
                    }
                    int scrambledKey = keys[state.index % 4] * 32718;
                    char tableChar = table[tableIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) tableChar;
                        args[1] = scrambledKey;
                        args[0] = state;
                        Object method = ReflectionCache.lookup(512966215);
                        if (method == null) {
                            int resolveOffset = View.resolveSizeAndState(0, 0, 0) + 1029;
                            char resolveKey = (char) KeyEvent.keyCodeFromString("");
                            int resolveLength = 15 - TextUtils.indexOf("", "", 0, 0);
                            byte nameBase = (byte) nameBytes.length;
                            byte nameLength = (byte) (nameBase - 4);
                            method = ReflectionCache.resolve(resolveOffset, resolveKey, resolveLength, -2093790413,
                                    false, decodeString(nameBase, nameLength, (byte) nameLength),
                                    new Class[]{Object.class, int.class, int.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break step;
                    }
                    int mixedKey = keys[keyIndex] * 32718;
                    char mixedChar = table[tableIndex];
                    char replacement;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) mixedChar;
                        args[0] = mixedKey;
                        Object method = ReflectionCache.lookup(-1254331933);
                        if (method == null) {
                            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                            int resolveOffset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 300;
                            char resolveKey = (char) TextUtils.getOffsetAfter("", 0);
                            int resolveLength = 17 - KeyEvent.normalizeMetaState(0);
                            byte nameBase = (byte) (maskBase & 0xe);
                            byte nameLength = (byte) (nameBase - 2);
                            method = ReflectionCache.resolve(resolveOffset, resolveKey, resolveLength, 681319575,
                                    false, decodeString(nameBase, nameLength, (byte) nameLength),
                                    new Class[]{int.class, int.class});
                        }
                        replacement = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break step;
                    }
                    table[keyIndex] = replacement;
                    keys[keyIndex] = state.value;
                    int position = state.index;
                    char encodedChar = input[state.index];
                    output[position] = (char) (int) (keys[keyIndex] ^ encodedChar ^ (keyLong ^ 0x38aeaae0b118870cL)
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
            int counter = loopCounter + 43;
            decodeCounter = counter % 128;
            int parity = counter % 2;
            result[0] = decoded;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    static void initKeys() {
        keyLong = 4084389794092189452L;
        keyInt = 1602307704;
        keyChar = '\u870c';
    }

    // Builds a reflective member name from nameBytes.
    private static String decodeString(int base, int lengthFactor, short start) {
        byte[] source = nameBytes;
        int scaledLength = lengthFactor * 4;
        int sourceIndex = 4 - start * 3;
        int current = 111 - base;
        byte[] output = new byte[1 - scaledLength];
        int lastIndex = 0 - scaledLength;
        int outputIndex = -1;
        if (source == null) {
            current = sourceIndex + lastIndex;
            sourceIndex++;
        }
        while (true) {
            outputIndex++;
            output[outputIndex] = (byte) current;
            if (outputIndex == lastIndex) {
                return new String(output, 0);
            }
            current += source[sourceIndex];
            sourceIndex++;
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
