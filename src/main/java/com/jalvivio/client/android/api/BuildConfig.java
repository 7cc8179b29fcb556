package com.jalvivio.client.android.api;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import cipher.CipherState;
import cipher.MethodCache;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    private static long key;
    private static final byte[] encodedBytes = {};
    private static final int seedConstant = 78;

    private static int sequenceA = 0;
    private static int sequenceB = 1;
    private static int sequenceIndex = 0;
    private static int sequenceOffset = 1;

    public static final String LIBRARY_PACKAGE_NAME;
    public static final String HMAC_KEY;
    public static final String BUILD_TYPE;

    static {
        initKey();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int frictionSign = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
        char[] buffer = {};
        Object[] result = new Object[1];
        decryptInto(frictionSign, buffer, result);
        LIBRARY_PACKAGE_NAME = ((String) result[0]).intern();
        int length2 = 1 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        char[] buffer2 = {};
        Object[] result2 = new Object[1];
        decryptInto(length2, buffer2, result2);
        HMAC_KEY = ((String) result2[0]).intern();
        int length3 = 1 - Color.red(0);
        char[] buffer3 = {};
        Object[] result3 = new Object[1];
        decryptInto(length3, buffer3, result3);
        BUILD_TYPE = ((String) result3[0]).intern();
        int next = sequenceOffset + 75;
        sequenceIndex = next % 128;
        int parity = next % 2;
    }

    /**
     * Decodes an obfuscated string; the decoded text is stored in result[0].
     */
    private static void decryptInto(int length, char[] c, Object[] result) {
        try {
            int unusedParity = 2 % 2;
            CipherState engine = new CipherState();
            char[] decoded = CipherState.prepare(key ^ 0x7a0b5325af0a9b01L, c, length);
            engine.position = 4;
            int next = sequenceB + 113;
            sequenceA = next % 128;
            int parity = next % 2;
            while (engine.position < decoded.length) {
                engine.offset = engine.position - 4;
                int current = engine.position;
                long mixed = decoded[engine.position] ^ decoded[engine.position % 4];
                long offset = engine.offset;
                long keyValue = key;
                try {
                    Object[] args = new Object[3];
                    args[2] = keyValue;
                    args[1] = offset;
                    args[0] = mixed;
                    Object buttonSave = MethodCache.get(1836662190);
                    if (buttonSave == null) {
                        int id = 827 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                        char tag = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                        int size = TextUtils.getCapsMode("", 0, 0) + 7;
                        byte first = (byte) 1;
                        byte second = (byte) (first - 1);
                        buttonSave = MethodCache.resolve(id, tag, size, -254195494, false,
                                decodeText(first, second, second),
                                new Class[]{long.class, long.class, long.class});
                    }
                    decoded[current] = (Character) ((Method) buttonSave).invoke(null, args);
                    Object[] args3 = {engine, engine};
                    Object buttonSave2 = MethodCache.get(-1359962041);
                    if (buttonSave2 == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        int id = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1244;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        char tag = (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1));
                        int size = Color.rgb(0, 0, 0) + 16777230;
                        byte first = (byte) 0;
                        byte second = first;
                        buttonSave2 = MethodCache.resolve(id, tag, size, 860935475, false,
                                decodeText(first, second, second),
                                new Class[]{Object.class, Object.class});
                    }
                    ((Method) buttonSave2).invoke(null, args3);
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
                next = sequenceB + 21;
                sequenceA = next % 128;
                parity = next % 2;
            }
            result[0] = new String(decoded, 4, decoded.length - 4);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    static void initKey() {
        key = 6739894730851221966L;
    }

    /**
     * Rebuilds a short string from encodedBytes.
     */
    private static String decodeText(int base, int lengthFactor, int start) {
        int index = 3 - start * 2;
        int value = 115 - base * 5;
        int scaled = lengthFactor * 4;
        byte[] source = encodedBytes;
        byte[] out = new byte[1 - scaled];
        int last = 0 - scaled;
        int pos;
        if (source == null) {
            value += index;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                return new String(out, 0);
            }
            index++;
            pos++;
            value = source[index] + value;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
