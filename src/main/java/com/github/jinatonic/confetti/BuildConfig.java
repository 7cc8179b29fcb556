package com.github.jinatonic.confetti;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import runtime.CharDecoder;
import runtime.ReflectionCache;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = -1;
    private static long seed;
    private static final byte[] NAME_BYTES = {};
    private static final int NAME_SEED;
    private static int decodeState;
    private static int decodeCounter;
    private static int initCounter;
    private static int initState;
    public static final String VERSION_NAME;
    public static final String FLAVOR;
    public static final String BUILD_TYPE;
    public static final String APPLICATION_ID;

    static {
        NAME_SEED = 138;
        decodeState = 0;
        decodeCounter = 1;
        initCounter = 0;
        initState = 1;
        initSeed();
        VERSION_NAME = "";
        FLAVOR = "";
        int buildTypeOffset = -1 - TextUtils.lastIndexOf("", '0');
        char[] buildTypeChars = {};
        Object[] buildTypeResult = new Object[1];
        decode(buildTypeOffset, buildTypeChars, buildTypeResult);
        BUILD_TYPE = ((String) buildTypeResult[0]).intern();
        int applicationIdOffset = ViewConfiguration.getKeyRepeatTimeout() >> 16;
        char[] applicationIdChars = {};
        Object[] applicationIdResult = new Object[1];
        decode(applicationIdOffset, applicationIdChars, applicationIdResult);
        APPLICATION_ID = ((String) applicationIdResult[0]).intern();
        int flow = initCounter + 85;
        initState = flow % 128;
        int parity = flow % 2;
    }

    // Decodes an obfuscated string into result[0]; the first four chars are key material.
    private static void decode(int offset, char[] chars, Object[] result) {
        try {
            int flowCheck = 2 % 2;
            CharDecoder decoder = new CharDecoder();
            char[] decoded = CharDecoder.decode(BuildConfig.seed ^ 0x7a0b5325af0a9b01L, chars, offset);
            decoder.index = 4;
            while (decoder.index < decoded.length) {
                int flow = decodeCounter + 109;
                decodeState = flow % 128;
                int parity = flow % 2;
                decoder.offset = decoder.index - 4;
                int position = decoder.index;
                long mixed = decoded[decoder.index] ^ decoded[decoder.index % 4];
                long offsetValue = decoder.offset;
                long seedValue = BuildConfig.seed;
                Throwable error;
                failure: {
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seedValue;
                        args[1] = offsetValue;
                        args[0] = mixed;
                        Object method = ReflectionCache.get(1836662190);
                        if (method == null) {
                            float length = PointF.length(0.0F, 0.0F);
                            int id = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 827;
                            char tag = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                            int size = 7 - TextUtils.getCapsMode("", 0, 0);
                            byte zero = (byte) 0;
                            byte nameLength = (byte) zero;
                            method = ReflectionCache.load(id, tag, size, -254195494, false,
                                    decodeName(zero, nameLength, (byte) nameLength),
                                    new Class[]{long.class, long.class, long.class});
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failure;
                    }
                    decoded[position] = charValue;
                    try {
                        Object[] args = {decoder, decoder};
                        Object method = ReflectionCache.get(-1359962041);
                        if (method == null) {
                            int id = Gravity.getAbsoluteGravity(0, 0) + 1244;
                            char tag = (char) View.getDefaultSize(0, 0);
                            int size = Color.argb(0, 0, 0, 0) + 14;
                            byte zero = (byte) 0;
                            byte nameLength = (byte) zero;
                            method = ReflectionCache.load(id, tag, size, 860935475, false,
                                    decodeName(zero, nameLength, (byte) (nameLength + 1)),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        break failure;
                    }
                    int nextFlow = decodeCounter + 105;
                    decodeState = nextFlow % 128;
                    int nextParity = nextFlow % 2;
                    continue;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            result[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    static void initSeed() {
        seed = -8742022252677893575L;
    }

    // Builds the reflective method name from NAME_BYTES.
    private static String decodeName(byte count, short start, int base) {
        byte[] source = NAME_BYTES;
        int last = count * 3;
        int value = base * 5 + 110;
        int position = 4 - start * 4;
        byte[] bytes = new byte[last + 1];
        int written = -1;
        if (source == null) {
            position++;
            value += -last;
        }
        while (true) {
            written++;
            bytes[written] = (byte) value;
            if (written == last) {
                return new String(bytes, 0);
            }
            int delta = -source[position];
            position++;
            value += delta;
        }
    }

    // Throws a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
