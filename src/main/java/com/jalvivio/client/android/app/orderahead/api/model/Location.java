package com.jalvivio.client.android.app.orderahead.api.model;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

import guard.BlockCipher;
import guard.Defaults;
import guard.MethodResolver;

public class Location {

        @SerializedName("lng")
        private double lng;

        @SerializedName("lat")
        private double lat;

        /**
         * The prettier print
         * <p/>
         *
         * @return "Location{lng = '" + lng + "',lat = '" + lat + "'}"
         */
        @Override
        public String toString() {
                int ignored = 2 % 2;
                String text = "Location{" +
                        "lng = '" + lng + '\'' +
                        ",lat = '" + lat + '\'' +
                        "}";
                int counter = stateC + 13;
                stateD = counter % 128;
                if (counter % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                }
                return text;
        }

    private static final int SEED_A;
    private static final byte[] tableBytes;
    private static final int tableLength;
    static {
        SEED_A = 212;
        tableBytes = new byte[]{};
        tableLength = 180;
    }

    private static int stateA = 0;
    private static int stateB = 1;
    private static final byte[] EMPTY_BYTES = new byte[]{};

    // Builds a string from the name byte table, starting at the given offset.
    private static String decodeString(byte base, int offset, byte lengthSeed) {
        int current = base + 98;
        int position = offset + 4;
        byte[] source = EMPTY_BYTES;
        int scaled = lengthSeed * 3;
        byte[] out = new byte[1 - scaled];
        int last = 0 - scaled;
        int index;
        if (source == null) {
            current += position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            out[index] = (byte) current;
            position++;
            if (index == last) {
                return new String(out, 0);
            }
            index++;
            current += source[position];
        }
    }

    // Builds a string from the table bytes and stores it in result[0].
    private static void fillDecodedString(byte lengthSeed, byte offsetSeed, int base, Object[] result) {
        byte[] source = tableBytes;
        int current = base * 4 + 114;
        int position = 3 - offsetSeed * 2;
        int length = 4 - lengthSeed * 3;
        byte[] out = new byte[length];
        int index;
        if (source == null) {
            index = 0;
            current = current + -position - 5;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            out[index] = (byte) current;
            position++;
            if (next == length) {
                result[0] = new String(out, 0);
                return;
            }
            byte delta = source[position];
            index = next;
            current = current + -delta - 5;
        }
    }

    private static int[] wordTable = new int[]{};

    // Decodes packed words with a 16-round block cipher and stores the first "length" chars in result[0].
    private static void decodeWords(int length, int[] words, Object[] result) {
        try {
            int ignored = 2 % 2;
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            char[] chars = new char[words.length * 2];
            int[] table = wordTable;
            if (table != null) {
                int count = table.length;
                int[] decoded = new int[count];
                int counter = stateA + 25;
                stateB = counter % 128;
                int parity = counter % 2;
                for (int index = 0; index < count; index++) {
                    int entry = table[index];
                    int value;
                    try {
                        Object[] args = {entry};
                        Object method = MethodResolver.lookup(-1815423432);
                        if (method == null) {
                            int start = ExpandableListView.getPackedPositionGroup(0L) + 1353;
                            char key = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            int span = 14 - ExpandableListView.getPackedPositionGroup(0L);
                            byte seed = (byte) 3;
                            byte seedLow = (byte) (seed - 4);
                            method = MethodResolver.resolve(start, key, span, 241869644, false,
                                    decodeString(seed, seedLow, (byte) (seedLow + 1)), new Class[]{int.class});
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    decoded[index] = value;
                }
                int nextCounter = stateA + 99;
                stateB = nextCounter % 128;
                int nextParity = nextCounter % 2;
                table = decoded;
            }
            int count = table.length;
            int[] keys = new int[count];
            int[] source = wordTable;
            Throwable failure;
            prepare: {
                if (source != null) {
                    int sourceCount = source.length;
                    int[] decodedSource = new int[sourceCount];
                    for (int index = 0; index < sourceCount; index++) {
                        int entry = source[index];
                        int value;
                        try {
                            Object[] args = {entry};
                            Object method = MethodResolver.lookup(-1815423432);
                            if (method == null) {
                                int start = (android.os.Process.myTid() >> 22) + 1353;
                                float pointLength = PointF.length(0.0F, 0.0F);
                                char key = (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                                int span = 14 - Color.green(0);
                                byte seed = (byte) 3;
                                byte seedLow = (byte) (seed - 4);
                                method = MethodResolver.resolve(start, key, span, 241869644, false,
                                        decodeString(seed, seedLow, (byte) (seedLow + 1)), new Class[]{int.class});
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            failure = caught;
                            break prepare;
                        }
                        decodedSource[index] = value;
                    }
                    source = decodedSource;
                }
                System.arraycopy(source, 0, keys, 0, count);
                cipher.index = 0;
                blocks: while (true) {
                    if (cipher.index < words.length) {
                        block[0] = (char) (words[cipher.index] >> 16);
                        block[1] = (char) words[cipher.index];
                        block[2] = (char) (words[cipher.index + 1] >> 16);
                        block[3] = (char) words[cipher.index + 1];
                        cipher.left = (block[0] << 16) + block[1];
                        cipher.right = (block[2] << 16) + block[3];
                        BlockCipher.expandKey(keys);
                        int counter = stateA + 81;
                        stateB = counter % 128;
                        int parity = counter % 2;
                        for (int round = 0; round < 16; round++) {
                            cipher.left ^= keys[round];
                            int mixed = BlockCipher.mix(cipher.left);
                            int value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                Object method = MethodResolver.lookup(2059797444);
                                if (method == null) {
                                    int start = 425 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                    char key = (char) (KeyEvent.keyCodeFromString("") + 61156);
                                    int span = 14 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                    byte seed = (byte) 1;
                                    byte seedLow = (byte) -seed;
                                    method = MethodResolver.resolve(start, key, span, -412715344, false,
                                            decodeString(seed, seedLow, (byte) (seedLow + 1)),
                                            new Class[]{Object.class, int.class, Object.class, Object.class});
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                failure = caught;
                                break blocks;
                            }
                            cipher.left = cipher.right;
                            cipher.right = value;
                        }
                        int swap = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = swap;
                        cipher.right ^= keys[16];
                        cipher.left ^= keys[17];
                        int leftOut = cipher.left;
                        int rightOut = cipher.right;
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.expandKey(keys);
                        chars[cipher.index * 2] = block[0];
                        chars[cipher.index * 2 + 1] = block[1];
                        chars[cipher.index * 2 + 2] = block[2];
                        chars[cipher.index * 2 + 3] = block[3];
                        try {
                            Object[] args = {cipher, cipher};
                            Object method = MethodResolver.lookup(88457294);
                            if (method == null) {
                                int start = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 623;
                                char key = (char) Color.argb(0, 0, 0, 0);
                                int span = 16 - TextUtils.getCapsMode("", 0, 0);
                                byte seed = (byte) 0;
                                byte seedLow = (byte) (seed - 1);
                                method = MethodResolver.resolve(start, key, span, -1729776326, false,
                                        decodeString(seed, seedLow, (byte) (seedLow + 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable caught) {
                            failure = caught;
                            break;
                        }
                    }
                    result[0] = new String(chars, 0, length);
                    return;
                }
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private static int stateC = 0;
    private static int stateD = 1;

    // Runs environment probes; the result holds the token, a derived hash, a status code and an optional line.
    public static Object[] checkDeviceState(int token, int seed) {
        try {
            int ignored = 2 % 2;
            Defaults.seed();
            int invertedToken = ~token;
            Object[] result;
            done: {
                failed: {
                    String[] names;
                    int nameIndex;
                    Exception error;
                    try {
                        names = new String[2];
                        int repeatDelay = ViewConfiguration.getKeyRepeatDelay() >> 16;
                        int defaultSeed = Defaults.seed();
                        int base = repeatDelay * -391 - 3705;
                        int delayMask = ~(0xffffffec ^ repeatDelay | ~0x13 & repeatDelay);
                        int seedMask = ~(defaultSeed ^ 0x13 | defaultSeed & 0x13);
                        int combined = -(-((delayMask ^ seedMask | delayMask & seedMask) * -196));
                        int partialSum = (base & combined) + (combined | base) + (repeatDelay ^ 0x13 | repeatDelay & 0x13) * 392;
                        int invertedDelay = ~repeatDelay;
                        int invertedMask = ~(invertedDelay & ~0x13 | invertedDelay ^ 0xffffffec);
                        int seedHighMask = ~(defaultSeed | 0x13);
                        int weighted = -(-((invertedMask & seedHighMask | invertedMask ^ seedHighMask) * 196));
                        int[] firstWords = {};
                        Object[] firstResult = new Object[1];
                        decodeWords(((partialSum | weighted) << 1) - (weighted ^ partialSum), firstWords, firstResult);
                        names[0] = (String) firstResult[0];
                        int secondLength = -31 - ~-(-AndroidCharacter.getMirror('0'));
                        int[] secondWords = {};
                        Object[] secondResult = new Object[1];
                        decodeWords(secondLength, secondWords, secondResult);
                        names[1] = (String) secondResult[0];
                        nameIndex = 0;
                    } catch (Exception caught) {
                        error = caught;
                        break failed;
                    }
                    while (true) {
                        String name;
                        int jumpTapTimeout;
                        probe: {
                            long maxMemory;
                            try {
                                if (nameIndex < 2) {
                                    name = names[nameIndex];
                                    jumpTapTimeout = ViewConfiguration.getJumpTapTimeout();
                                    break probe;
                                }
                                result = new Object[4];
                                int[] tokenSlot = (int[]) (result[0] = new int[1]);
                                result[1] = new int[1];
                                int[] statusSlot = (int[]) (result[2] = new int[1]);
                                ((int[]) tokenSlot)[0] = token;
                                ((int[]) statusSlot)[0] = token;
                                result[3] = null;
                                maxMemory = Runtime.getRuntime().maxMemory();
                            } catch (Exception caught) {
                                error = caught;
                                break;
                            }
                            int memoryMask = ~(~(int) maxMemory | 0x72ac121);
                            int memoryValue = (0x5228001 | memoryMask) * -970 - 885424855 + (memoryMask | 0x2084120) * 970;
                            int counter = stateD + 123;
                            stateC = counter % 128;
                            int parity = counter % 2;
                            try {
                                int hashed;
                                int shifted;
                                if (parity != 0) {
                                    int shiftedSeed = seed >>> 50;
                                    hashed = (shiftedSeed | seed) & ~(seed & shiftedSeed);
                                    shifted = hashed % 9;
                                } else {
                                    int combinedSeed = ((seed | memoryValue) << 1) - (memoryValue ^ seed);
                                    int raisedSeed = combinedSeed << 13;
                                    hashed = ~combinedSeed & raisedSeed | ~raisedSeed & combinedSeed;
                                    shifted = hashed >>> 17;
                                }
                                int folded = ~hashed & shifted | ~shifted & hashed;
                                int foldedTail = folded << 5;
                                int scrambled = ~folded & foldedTail | ~foldedTail & folded;
                                ((int[]) result[1])[0] = scrambled;
                                break done;
                            } catch (Exception caught) {
                                error = caught;
                                break;
                            }
                        }
                        int tapShift = jumpTapTimeout >> 16;
                        int tapProduct = tapShift * -244;
                        int tapSum = ((tapProduct | 0xf60) << 1) - (tapProduct ^ 0xf60);
                        int invertedMask = ~(0xffffffef ^ invertedToken | ~0x10 & invertedToken);
                        int tapMask = ~(0xffffffef | tapShift);
                        int maskProduct = -(-((invertedMask ^ tapMask | tapMask & invertedMask) * -245));
                        int partial = (tapSum & maskProduct) + (maskProduct | tapSum);
                        int currentState = stateC;
                        int counter = ((currentState | 0x71) << 1) - (currentState ^ 0x71);
                        stateD = counter % 128;
                        int parity = counter % 2;
                        int tokenProduct = -245 * ~(0xffffffef ^ token | ~0x10 & token);
                        int classLength = (partial ^ tokenProduct) + ((partial & tokenProduct) << 1);
                        int nextCounter = currentState + 109;
                        stateD = nextCounter % 128;
                        int nextParity = nextCounter % 2;
                        Class probeClass;
                        try {
                            Object className;
                            if (nextParity == 0) {
                                int tokenMask = ~(0xffffffef ^ token | ~0x10 & token);
                                int[] classWords = {};
                                Object[] decoded = new Object[1];
                                decodeWords(classLength << (245 >> (tapShift ^ tokenMask | tokenMask & tapShift)), classWords, decoded);
                                className = decoded[0];
                            } else {
                                int tokenMask = ~(0xffffffef | token);
                                int weighted = -(-((tapShift ^ tokenMask | tokenMask & tapShift) * 245));
                                int[] classWords = {};
                                Object[] decoded = new Object[1];
                                decodeWords((classLength & weighted) + (classLength | weighted), classWords, decoded);
                                className = decoded[0];
                            }
                            probeClass = Class.forName((String) className);
                        } catch (Exception caught) {
                            error = caught;
                            break;
                        }
                        int checkCounter = stateD + 71;
                        stateC = checkCounter % 128;
                        int checkParity = checkCounter % 2;
                        matched: {
                            long maxMemory;
                            try {
                                if (!(Boolean) (checkParity != 0 ? probeClass.getMethod(name, new Class[1]) : probeClass.getMethod(name))
                                        .invoke(probeClass, null)) {
                                    break matched;
                                }
                                result = new Object[4];
                                int[] tokenSlot = (int[]) (result[0] = new int[1]);
                                result[1] = new int[1];
                                int[] statusSlot = (int[]) (result[2] = new int[1]);
                                ((int[]) tokenSlot)[0] = token;
                                ((int[]) statusSlot)[0] = ~(token & 1) & (token | 1);
                                result[3] = null;
                                maxMemory = Runtime.getRuntime().maxMemory();
                            } catch (Exception caught) {
                                error = caught;
                                break;
                            }
                            int memoryMask = ~((int) maxMemory | 0xd89fb2e2);
                            int memoryValue = -9901435 + (0xced87642 | memoryMask) * -220 + (memoryMask | 0x6404400) * 220 + 1831437010;
                            int matchCounter = stateC + 35;
                            int matchState = matchCounter % 128;
                            stateD = matchState;
                            int product;
                            int quotient;
                            if (matchCounter % 2 == 0) {
                                try {
                                    int negated = -(53 >>> memoryValue);
                                    product = (~0x32f & negated) + (negated | 0xfffffcd0);
                                    quotient = 52 / ~(invertedToken ^ 0x10 | invertedToken & 0x10 | memoryValue);
                                } catch (Exception caught) {
                                    error = caught;
                                    break;
                                }
                            } else {
                                product = -816 + memoryValue * 53;
                                int flipped = ~token;
                                int flippedMask = flipped & 0x10 | flipped ^ 0x10;
                                quotient = ~(flippedMask & memoryValue | flippedMask ^ memoryValue) * 52;
                            }
                            int positive = -(-quotient);
                            int total = (product ^ positive) + ((positive & product) << 1);
                            int notMemory = ~memoryValue;
                            int memoryTokenMask = ~(notMemory & invertedToken | notMemory ^ invertedToken);
                            int memoryComplement = ~memoryValue;
                            int memoryBitMask = ~(memoryComplement & 0x10 | memoryComplement ^ 0x10);
                            int notToken = ~token;
                            int weightedMask = (memoryTokenMask & memoryBitMask | memoryTokenMask ^ memoryBitMask | ~(notToken ^ 0x10 | notToken & 0x10)) * -52;
                            int runningSum = (total & weightedMask) + (weightedMask | total);
                            int memoryHighMask = ~(0xffffffef | memoryValue);
                            int highProduct = -(-((memoryHighMask & invertedMask | invertedMask ^ memoryHighMask) * 52));
                            int combined = (runningSum & highProduct) + (highProduct | runningSum);
                            int scaled = combined * 980;
                            int finalCounter = ((matchState | 0x5d) << 1) - (matchState ^ 0x5d);
                            stateC = finalCounter % 128;
                            int finalParity = finalCounter % 2;
                            try {
                                int seedProduct = -(-(-978 * seed));
                                int notSeed = ~seed;
                                int accumulated = ((scaled | seedProduct) << 1) - (scaled ^ seedProduct) - ~(~(notSeed ^ notToken | notToken & notSeed) * 979) - 1;
                                int combinedProduct = -(-((combined ^ token | combined & token) * -979));
                                int seedTokenMask = ~(notSeed | token);
                                int combinedMask = ~(invertedToken | combined);
                                int hash = (accumulated ^ combinedProduct) + ((combinedProduct & accumulated) << 1) - ~((seedTokenMask & combinedMask | seedTokenMask ^ combinedMask) * 979) - 1;
                                int hashShift = hash << 13;
                                int hashMixed = (hashShift | hash) & ~(hash & hashShift);
                                int hashFold = hashMixed >>> 17;
                                int hashFolded = (hashMixed | hashFold) & ~(hashMixed & hashFold);
                                int hashTail = hashFolded << 5;
                                ((int[]) result[1])[0] = (hashFolded | hashTail) & ~(hashFolded & hashTail);
                                break done;
                            } catch (Exception caught) {
                                error = caught;
                                break;
                            }
                        }
                        nameIndex++;
                        int loopState = stateD;
                        int loopCounter = (loopState ^ 0x1f) + ((loopState & 0x1f) << 1);
                        stateC = loopCounter % 128;
                        if (loopCounter % 2 != 0) {
                            int unusedValue = 5 % 5;
                        }
                    }
                }
                result = new Object[4];
                int[] tokenSlot = (int[]) (result[0] = new int[1]);
                result[1] = new int[1];
                int[] statusSlot = (int[]) (result[2] = new int[1]);
                ((int[]) tokenSlot)[0] = token;
                ((int[]) statusSlot)[0] = token ^ 2;
                result[3] = null;
                int fallbackBase = (~(0x358bbb7 | token) | 0xf1b8bc1f) * 262 - 197497941 + (~(0x358bbb7 | invertedToken) | 0xf1b8bc1f) * 262;
                int scaled = fallbackBase * 185;
                int notBase = ~fallbackBase;
                int baseComplement = ~fallbackBase;
                int baseBit = ~(~0x10 & baseComplement | 0xffffffef ^ baseComplement);
                int tokenBit = ~(invertedToken ^ 0x10 | invertedToken & 0x10);
                int bits = baseBit & tokenBit | baseBit ^ tokenBit;
                int baseMask = ~(fallbackBase ^ 0x10 | fallbackBase & 0x10);
                int adjusted = (0xfffff490 ^ scaled) + ((scaled & ~0xb6f) << 1) + (fallbackBase ^ 0xffffffef | fallbackBase & ~0x10) * -368
                        - ~-(-((notBase & 0x10 | notBase ^ 0x10 | ~token) * 184)) - 1 - ~((bits & baseMask | bits ^ baseMask) * 184) - 1;
                int defaultSeed = Defaults.seed();
                int adjustedProduct = adjusted * -523;
                int seedProduct = seed * 263;
                int sum = ((adjustedProduct | seedProduct) << 1) - (adjustedProduct ^ seedProduct);
                int notAdjusted = ~adjusted;
                int adjustedSeedMask = ~(notAdjusted & seed | notAdjusted ^ seed);
                int notSeed = ~seed;
                int seedAdjustedMask = ~(notSeed ^ adjusted | notSeed & adjusted);
                int unionMask = seedAdjustedMask & adjustedSeedMask | adjustedSeedMask ^ seedAdjustedMask;
                int seedComplement = ~seed;
                int defaultMask = ~(seedComplement ^ defaultSeed | seedComplement & defaultSeed);
                int unionProduct = (unionMask ^ defaultMask | unionMask & defaultMask) * 262;
                int partial = (sum & unionProduct) + (sum | unionProduct);
                int negativeTerm = ~(seedComplement | adjusted) * -786;
                int running = ((partial | negativeTerm) << 1) - (negativeTerm ^ partial);
                int notDefault = ~defaultSeed;
                int defaultSeedMask = ~(notDefault & notSeed | notSeed ^ notDefault);
                int extra = -(-((defaultSeedMask & adjustedSeedMask | defaultSeedMask ^ adjustedSeedMask | ~(notSeed | adjusted)) * 262));
                int hash = (running ^ extra) + ((extra & running) << 1);
                int hashShift = hash << 13;
                int hashMixed = hashShift & ~hash | ~hashShift & hash;
                int hashFold = hashMixed >>> 17;
                int hashFolded = ~hashMixed & hashFold | ~hashFold & hashMixed;
                ((int[]) result[1])[0] = hashFolded ^ hashFolded << 5;
            }
            if (token == ((int[]) result[2])[0]) {
                long reflectedValue;
                try {
                    Object method = MethodResolver.lookup(843172404);
                    if (method == null) {
                        int start = 931 - TextUtils.indexOf("", "", 0);
                        char key = (char) View.combineMeasuredStates(0, 0);
                        int span = 18 - ExpandableListView.getPackedPositionType(0L);
                        byte lengthSeed = (byte) (tableBytes[5] + 1);
                        byte offsetSeed = (byte) lengthSeed;
                        Object[] decoded = new Object[1];
                        fillDecodedString(lengthSeed, offsetSeed, (byte) offsetSeed, decoded);
                        method = MethodResolver.resolve(start, key, span, -1344159936, false, (String) decoded[0], new Class[0]);
                    }
                    reflectedValue = (Long) ((Method) method).invoke(null, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long magic = 807368177;
                long allOnes = -1;
                long inverted = reflectedValue ^ allOnes;
                long factor = -502;
                long tokenWide = token;
                long mixed = -501 * magic + 503 * reflectedValue + ((inverted | tokenWide) ^ allOnes | (reflectedValue | magic) ^ allOnes) * factor
                        + ((inverted | tokenWide ^ allOnes | magic) ^ allOnes) * factor + 502 * (inverted | allOnes ^ (tokenWide | magic ^ allOnes)) + 758903409;
                int high = (int) (mixed >> 32) & -2072279902 + ~(invertedToken | 0xaee7f2e6) * -116 + (0xa6c372e4 | token) * 116
                        + (~(0x51191d39 | token) | 0xa6c262c4) * 116;
                int low = (int) mixed & 1019428157 + (~(invertedToken | 0x5ef67a76) | ~(invertedToken | 0xfbbfdfdf)) * -184
                        + (~(0x5c707820 | invertedToken) | 0x2860256 | ~(0xf939dd89 | invertedToken)) * 184 - 1656701112;
                if ((int) (long) (high & low | high ^ low) == 1) {
                    result = new Object[4];
                    int[] tokenSlot = (int[]) (result[0] = new int[1]);
                    result[1] = new int[1];
                    int[] statusSlot = (int[]) (result[2] = new int[1]);
                    ((int[]) tokenSlot)[0] = token;
                    ((int[]) statusSlot)[0] = ~(token & 0xa) & (token | 0xa);
                    result[3] = null;
                    int memory = (int) Runtime.getRuntime().maxMemory();
                    int notMemory = ~memory;
                    int hash = seed + (1551496983 + (~(0xe8979514 | notMemory) | 0x128228b) * 184 + (memory | 0xc8901014) * -184
                            + ~(0xded05874 | notMemory) * 184 + 16);
                    int hashShift = hash << 13;
                    int hashMixed = (hash | hashShift) & ~(hash & hashShift);
                    int hashFold = hashMixed >>> 17;
                    int hashFolded = (hashMixed | hashFold) & ~(hashMixed & hashFold);
                    int hashTail = hashFolded << 5;
                    ((int[]) result[1])[0] = (hashFolded | hashTail) & ~(hashFolded & hashTail);
                } else {
                    result = new Object[4];
                    int[] tokenSlot = (int[]) (result[0] = new int[1]);
                    result[1] = new int[1];
                    int[] statusSlot = (int[]) (result[2] = new int[1]);
                    ((int[]) tokenSlot)[0] = token;
                    ((int[]) statusSlot)[0] = token;
                    result[3] = null;
                    int uid = android.os.Process.myUid();
                    int uidValue = 609585171 + (~(0x7bff7ff | uid) | 0x20744a0) * -756 + (~uid | 0x7bff7ff) * 756;
                    int defaultSeed = Defaults.seed();
                    int scaled = -(-(uidValue * 193));
                    int adjusted = (scaled << 1) - scaled;
                    int notDefault = ~defaultSeed;
                    int defaultProduct = -(-(notDefault * -192));
                    int notUidValue = ~uidValue;
                    int zeroMask = ~(0xffffffff ^ notUidValue | notUidValue);
                    int defaultComplement = ~defaultSeed;
                    int bothMask = ~(defaultComplement & notUidValue | notUidValue ^ defaultComplement);
                    int partial = (adjusted ^ defaultProduct) + ((adjusted & defaultProduct) << 1) - ~-(-((zeroMask & bothMask | zeroMask ^ bothMask) * -384)) - 1;
                    int uidComplement = ~uidValue;
                    int fullMask = 0xffffffff ^ uidComplement | uidComplement;
                    int emptyMask = ~(fullMask & defaultSeed | fullMask ^ defaultSeed);
                    int commonMask = ~(notDefault & notUidValue | notUidValue ^ notDefault);
                    int unionMask = emptyMask & commonMask | emptyMask ^ commonMask;
                    int neitherMask = ~(defaultSeed & uidValue | uidValue ^ defaultSeed);
                    int unionProduct = (unionMask & neitherMask | unionMask ^ neitherMask) * 192;
                    int total = -(-((partial ^ unionProduct) + ((unionProduct & partial) << 1)));
                    int hash = (seed ^ total) + ((total & seed) << 1);
                    int hashShift = hash << 13;
                    int hashMixed = hashShift & ~hash | ~hashShift & hash;
                    int hashFold = hashMixed >>> 17;
                    int hashFolded = (hashMixed | hashFold) & ~(hashMixed & hashFold);
                    int hashTail = hashFolded << 5;
                    ((int[]) result[1])[0] = (hashFolded | hashTail) & ~(hashFolded & hashTail);
                }
                if (token != ((int[]) result[2])[0]) {
                    int state = stateD;
                    int counter = (state ^ 0x77) + ((state & 0x77) << 1);
                    int nextState = stateC = counter % 128;
                    int parity = counter % 2;
                    int nextCounter = nextState + 73;
                    stateD = nextCounter % 128;
                    int nextParity = nextCounter % 2;
                } else {
                    String firstLine;
                    keepLine: {
                        clearLine: {
                            firstFailed: {
                                File file;
                                Exception error;
                                try {
                                    int keyCode = -KeyEvent.keyCodeFromString("");
                                    int[] pathWords = {};
                                    Object[] decoded = new Object[1];
                                    decodeWords(((keyCode | 0x28) << 1) - (keyCode ^ 0x28), pathWords, decoded);
                                    String path = (String) decoded[0];
                                    file = new File(path);
                                } catch (Exception caught) {
                                    error = caught;
                                    break firstFailed;
                                }
                                int state = stateD;
                                int counter = (state ^ 7) + ((state & 7) << 1);
                                stateC = counter % 128;
                                int parity = counter % 2;
                                Reader fileReader;
                                BufferedReader lineReader;
                                mismatch: {
                                    try {
                                        if (!file.canRead()) {
                                            break clearLine;
                                        }
                                        fileReader = new FileReader(file);
                                        lineReader = new BufferedReader(fileReader);
                                        boolean matches;
                                        try {
                                            firstLine = lineReader.readLine();
                                            int size = View.MeasureSpec.getSize(0);
                                            int sizeProduct = size * 55;
                                            int notSize = ~size;
                                            int sizeMask = ~(notSize ^ 3 | notSize & 3);
                                            int tokenMask = ~(invertedToken ^ 3 | invertedToken & 3);
                                            int partial = (sizeProduct ^ 0xfffffebf) + ((sizeProduct & ~0x140) << 1)
                                                    + (sizeMask & tokenMask | sizeMask ^ tokenMask) * -108;
                                            int sizeTokenMask = ~(notSize & token | notSize ^ token);
                                            int lowBits = ~(0xfffffffc | size);
                                            int unionMask = sizeTokenMask & lowBits | sizeTokenMask ^ lowBits;
                                            int notToken = ~token;
                                            int tokenSizeMask = ~(notToken & size | notToken ^ size);
                                            int unionProduct = -(-((unionMask & tokenSizeMask | unionMask ^ tokenSizeMask) * 54));
                                            int running = ((partial | unionProduct) << 1) - (unionProduct ^ partial);
                                            int sizeBits = ~(~3 & size | 0xfffffffc ^ size);
                                            int bitsProduct = (sizeBits & token | token ^ sizeBits) * 54;
                                            int[] expectedWords = {696515690, -614222687};
                                            Object[] expected = new Object[1];
                                            decodeWords((running ^ bitsProduct) + ((bitsProduct & running) << 1), expectedWords, expected);
                                            matches = firstLine.equals((String) expected[0]);
                                        } catch (Throwable caught) {
                                            fileReader.close();
                                            lineReader.close();
                                            throw caught;
                                        }
                                        if (!matches) {
                                            break mismatch;
                                        }
                                        fileReader.close();
                                        lineReader.close();
                                    } catch (Exception caught) {
                                        error = caught;
                                        break firstFailed;
                                    }
                                    int matchState = stateD;
                                    int matchCounter = (matchState & 0x5f) + (matchState | 0x5f);
                                    stateC = matchCounter % 128;
                                    int matchParity = matchCounter % 2;
                                    break clearLine;
                                }
                                int mismatchCounter = stateC + 91;
                                stateD = mismatchCounter % 128;
                                int mismatchParity = mismatchCounter % 2;
                                try {
                                    if (mismatchParity != 0) {
                                        fileReader.close();
                                        lineReader.close();
                                        break keepLine;
                                    }
                                    fileReader.close();
                                    lineReader.close();
                                } catch (Exception caught) {
                                    error = caught;
                                    break firstFailed;
                                }
                                ((Object) null).hashCode();
                                throw null;
                            }
                        }
                        firstLine = null;
                    }
                    finished: {
                        secondFailed: {
                            Reader fileReader;
                            BufferedReader lineReader;
                            Throwable readError;
                            Exception error;
                            closeAndRethrow: {
                                String line;
                                int tapTimeout;
                                try {
                                    int pathLength = Color.alpha(0) + 31;
                                    int[] pathWords = {};
                                    Object[] decoded = new Object[1];
                                    decodeWords(pathLength, pathWords, decoded);
                                    String path = (String) decoded[0];
                                    File file = new File(path);
                                    if (!file.canRead()) {
                                        break finished;
                                    }
                                    fileReader = new FileReader(file);
                                    lineReader = new BufferedReader(fileReader);
                                    try {
                                        line = lineReader.readLine();
                                        tapTimeout = ViewConfiguration.getTapTimeout();
                                    } catch (Throwable caught) {
                                        readError = caught;
                                        break closeAndRethrow;
                                    }
                                } catch (Exception caught) {
                                    error = caught;
                                    break secondFailed;
                                }
                                int state = stateD;
                                int counter = (state ^ 0x51) + ((state & 0x51) << 1);
                                stateC = counter % 128;
                                int parity = counter % 2;
                                int tapShift = -(-(tapTimeout >> 16));
                                int expectedLength = (1 ^ tapShift) + ((tapShift & 1) << 1);
                                boolean matches;
                                try {
                                    int[] expectedWords = {-724656502, 1816721440};
                                    Object[] expected = new Object[1];
                                    decodeWords(expectedLength, expectedWords, expected);
                                    matches = line.equals((String) expected[0]);
                                } catch (Throwable caught) {
                                    readError = caught;
                                    break closeAndRethrow;
                                }
                                try {
                                    fileReader.close();
                                    lineReader.close();
                                } catch (Exception caught) {
                                    error = caught;
                                    break secondFailed;
                                }
                                int closeCounter = stateC + 37;
                                stateD = closeCounter % 128;
                                if (closeCounter % 2 == 0) {
                                    int unusedValue = 3 % 3;
                                }
                                if (matches) {
                                    boolean secondMatches;
                                    try {
                                        float maxVolume = AudioTrack.getMaxVolume();
                                        int volumeSign = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                        int defaultSeed = Defaults.seed();
                                        int notSign = ~volumeSign;
                                        int signMask = ~(notSign & ~0x25 | notSign ^ 0xffffffda);
                                        int signComplement = ~volumeSign;
                                        int signSeedMask = ~(signComplement & defaultSeed | signComplement ^ defaultSeed);
                                        int notDefault = ~defaultSeed;
                                        int defaultMask = ~(notDefault & ~0x25 | 0xffffffda ^ notDefault);
                                        int[] pathWords = {};
                                        Object[] decoded = new Object[1];
                                        decodeWords(volumeSign * -433 - 7992 + (~(~defaultSeed | notSign) | ~(0xffffffda | defaultSeed)) * 217
                                                + (signMask & signSeedMask | signMask ^ signSeedMask) * 217 + (volumeSign & defaultMask | volumeSign ^ defaultMask) * 217, pathWords,
                                                decoded);
                                        String path = (String) decoded[0];
                                        File file = new File(path);
                                        if (!file.canRead()) {
                                            break finished;
                                        }
                                        Reader secondFileReader = new FileReader(file);
                                        BufferedReader secondLineReader = new BufferedReader(secondFileReader);
                                        try {
                                            String secondLine = secondLineReader.readLine();
                                            int offset = -TextUtils.getOffsetBefore("", 0);
                                            int[] expectedWords = {-724656502, 1816721440};
                                            Object[] expected = new Object[1];
                                            decodeWords((offset ^ 1) + ((offset & 1) << 1), expectedWords, expected);
                                            secondMatches = secondLine.equals((String) expected[0]);
                                        } finally {
                                            secondFileReader.close();
                                            secondLineReader.close();
                                        }
                                    } catch (Exception caught) {
                                        error = caught;
                                        break secondFailed;
                                    }
                                    int secondState = stateD;
                                    int secondCounter = (secondState & 0x31) + (secondState | 0x31);
                                    stateC = secondCounter % 128;
                                    int secondParity = secondCounter % 2;
                                    int resultCounter = (secondState ^ 0x33) + ((secondState & 0x33) << 1);
                                    int resultState = resultCounter % 128;
                                    stateC = resultState;
                                    int resultParity = resultCounter % 2;
                                    if (secondMatches && firstLine != null) {
                                        int status = ~(token & 0x14) & (token | 0x14);
                                        result = new Object[4];
                                        int[] tokenSlot = (int[]) (result[0] = new int[1]);
                                        int[] hashSlot = (int[]) (result[1] = new int[1]);
                                        int[] statusSlot = (int[]) (result[2] = new int[1]);
                                        ((int[]) tokenSlot)[0] = token;
                                        int[] statusCell = (int[]) statusSlot;
                                        int stepCounter = (resultState & 0x63) + (resultState | 0x63);
                                        int stepState = stepCounter % 128;
                                        stateD = stepState;
                                        int baseValue;
                                        int extraValue;
                                        if (stepCounter % 2 == 0) {
                                            statusCell[0] = status;
                                            result[3] = firstLine;
                                            baseValue = -916256655 + (~(0xcbea9c5 | invertedToken) | ~(0xe97a199a | token)) * 210;
                                            extraValue = (~(invertedToken | 0xfb7b5fba) | ~(0x1ebfefe5 | token)) * 210;
                                        } else {
                                            statusCell[0] = status;
                                            result[3] = firstLine;
                                            baseValue = -1742929465
                                                    + (~(0xf636c2ff | invertedToken) | ~(0xcdcf7fe6 | token) | ~(0x3bfbbd79 | token)) * 765
                                                    + (~(0xc40642e6 | invertedToken) | 0x9c93d00) * 1530;
                                            extraValue = (~(0xc40642e6 | token) | ~(invertedToken | 0x3bfbbd79)) * 765;
                                        }
                                        int combined = baseValue + extraValue;
                                        stepState += 49;
                                        int nextState = stepState % 128;
                                        stateC = nextState;
                                        int shiftedValue;
                                        int productValue;
                                        if (stepState % 2 != 0) {
                                            shiftedValue = combined >> 16;
                                            int negatedSeed = -seed;
                                            productValue = (714 >> shiftedValue) / ((negatedSeed ^ 0xfffffd38) + ((negatedSeed & ~0x2c7) << 1));
                                        } else {
                                            shiftedValue = ((combined | 0x10) << 1) - (combined ^ 0x10);
                                            productValue = shiftedValue * 714 - ~(seed * -712) - 1;
                                        }
                                        int notShifted = ~shiftedValue;
                                        int notToken = ~token;
                                        int bothMask = ~(notShifted & notToken | notShifted ^ notToken);
                                        int shiftedComplement = ~shiftedValue;
                                        int seedMask = ~(shiftedComplement & seed | shiftedComplement ^ seed);
                                        int notSeed = ~seed;
                                        int seedUnion = notSeed ^ shiftedValue | notSeed & shiftedValue;
                                        int maskProduct = -713 * (bothMask & seedMask | bothMask ^ seedMask | ~(seedUnion & token | seedUnion ^ token));
                                        int laterCounter = (nextState & 0x67) + (nextState | 0x67);
                                        int laterState = stateD = laterCounter % 128;
                                        int laterParity = laterCounter % 2;
                                        int sum = productValue + maskProduct;
                                        int shiftedUnion = shiftedValue | notSeed;
                                        int unionProduct = ~(token & shiftedUnion | shiftedUnion ^ token) * 1426;
                                        int lastCounter = laterState + 107;
                                        stateC = lastCounter % 128;
                                        int lastParity = lastCounter % 2;
                                        int hash = ((sum | unionProduct) << 1) - (unionProduct ^ sum) - ~-(-(713 * ~(~seed | notToken))) - 1;
                                        int hashShift = hash << 13;
                                        int hashMixed = (hashShift | hash) & ~(hash & hashShift);
                                        int hashFolded = hashMixed ^ hashMixed >>> 17;
                                        int hashTail = hashFolded << 5;
                                        ((int[]) hashSlot)[0] = (hashFolded | hashTail) & ~(hashFolded & hashTail);
                                        return result;
                                    }
                                }
                                break finished;
                            }
                            try {
                                fileReader.close();
                                lineReader.close();
                                throw readError;
                            } catch (Exception caught) {
                                error = caught;
                            }
                        }
                    }
                    result = new Object[4];
                    int[] tokenSlot = (int[]) (result[0] = new int[1]);
                    int[] hashSlot = (int[]) (result[1] = new int[1]);
                    int[] statusSlot = (int[]) (result[2] = new int[1]);
                    ((int[]) tokenSlot)[0] = token;
                    ((int[]) statusSlot)[0] = token;
                    int state = stateC;
                    int counter = (state & 0x47) + (state | 0x47);
                    stateD = counter % 128;
                    int parity = counter % 2;
                    result[3] = null;
                    int base = 2014371766 + ~(0xffbe4846 | invertedToken) * 979 + (token | 0x98584e6) * -979
                            + (~(0xffbe4846 | token) | ~(invertedToken | 0x98584e6)) * 979;
                    int nextCounter = state + 55;
                    int nextState = stateD = nextCounter % 128;
                    int nextParity = nextCounter % 2;
                    int baseProduct = base * 714;
                    int seedProduct = -(-(seed * -712));
                    int notBase = ~base;
                    int stepCounter = nextState + 27;
                    int stepState = stepCounter % 128;
                    stateC = stepState;
                    int stepParity = stepCounter % 2;
                    int baseComplement = ~base;
                    int mixedMask = ~(notBase & invertedToken | notBase ^ invertedToken) | ~(baseComplement & seed | baseComplement ^ seed);
                    int notSeed = ~seed;
                    int seedMask = ~(notSeed ^ base | notSeed & base | token);
                    int partial = (baseProduct ^ seedProduct) + ((baseProduct & seedProduct) << 1) - ~-(-(-713 * (mixedMask & seedMask | mixedMask ^ seedMask))) - 1;
                    int seedUnion = notSeed ^ base | notSeed & base;
                    int unionProduct = -(-(~(seedUnion & token | seedUnion ^ token) * 1426));
                    int hash = (partial ^ unionProduct) + ((unionProduct & partial) << 1) + ~(notSeed ^ invertedToken | notSeed & invertedToken) * 713;
                    int lastCounter = (stepState & 0x6b) + (stepState | 0x6b);
                    stateD = lastCounter % 128;
                    int lastParity = lastCounter % 2;
                    int hashShift = hash << 13;
                    int hashMixed = hashShift & ~hash | ~hashShift & hash;
                    int hashFold = hashMixed >>> 17;
                    int hashFolded = ~hashMixed & hashFold | ~hashFold & hashMixed;
                    int hashTail = hashFolded << 5;
                    ((int[]) hashSlot)[0] = ~hashFolded & hashTail | ~hashTail & hashFolded;
                }
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
