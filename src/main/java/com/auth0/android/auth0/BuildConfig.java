package com.auth0.android.auth0;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import runtime.DecodeState;
import runtime.MethodRegistry;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    private static short[] shortValues;
    private static int keyC;
    private static int tableOffset;
    private static int keyA;
    private static byte[] byteTable;
    private static final byte[] decodeTable = {};
    private static final int decodeKey;
    private static int counterA;
    private static int counterB;
    private static int counterC;
    private static int counterD;
    public static final String VERSION_NAME;
    public static final String LIBRARY_PACKAGE_NAME;
    public static final String LIBRARY_NAME;
    public static final String BUILD_TYPE;

    static {
        decodeKey = 221;
        counterA = 0;
        counterB = 1;
        counterC = 0;
        counterD = 1;
        initTables();
        int versionOffset = Color.blue(0) - 789241385;
        byte versionXor = (byte) (71 - (byte) KeyEvent.getModifierMetaStateMask());
        short versionAdd = (short) (64 - View.resolveSize(0, 0));
        int versionSeed = 404592620 - KeyEvent.keyCodeFromString("");
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int versionLength = -106 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        Object[] versionOut = new Object[1];
        decode(versionOffset, versionXor, versionAdd, versionSeed, versionLength, versionOut);
        VERSION_NAME = ((String) versionOut[0]).intern();
        int packageOffset = -789241381 - Drawable.resolveOpacity(0, 0);
        byte packageXor = (byte) (-47 - (byte) KeyEvent.getModifierMetaStateMask());
        short packageAdd = (short) (-12 - Color.blue(0));
        int packageSeed = 404592669 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        int packageLength = -89 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] packageOut = new Object[1];
        decode(packageOffset, packageXor, packageAdd, packageSeed, packageLength, packageOut);
        LIBRARY_PACKAGE_NAME = ((String) packageOut[0]).intern();
        int nameOffset = -789241360 - (byte) KeyEvent.getModifierMetaStateMask();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        byte nameXor = (byte) (-94 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
        short nameAdd = (short) (-31 - Color.blue(0));
        int nameSeed = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 404592635;
        int nameLength = -99 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] nameOut = new Object[1];
        decode(nameOffset, nameXor, nameAdd, nameSeed, nameLength, nameOut);
        LIBRARY_NAME = ((String) nameOut[0]).intern();
        float maxVolume = AudioTrack.getMaxVolume();
        int buildOffset = -789241346 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        byte buildXor = (byte) (94 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        short buildAdd = (short) (-91 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1));
        int buildSeed = (ViewConfiguration.getEdgeSlop() >> 16) + 404592684;
        int buildLength = View.combineMeasuredStates(0, 0) - 105;
        Object[] buildOut = new Object[1];
        decode(buildOffset, buildXor, buildAdd, buildSeed, buildLength, buildOut);
        BUILD_TYPE = ((String) buildOut[0]).intern();
        int step = counterD + 39;
        counterC = step % 128;
        int parity = step % 2;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decode(int offset, byte xorKey, short addKey, int seed, int length, Object[] out) {
        try {
            int unused = 2 % 2;
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int lengthKey = BuildConfig.keyA;
            Throwable failure;
            decoding: {
                int count;
                try {
                    Object[] args = new Object[2];
                    args[1] = lengthKey;
                    args[0] = length;
                    Object method = MethodRegistry.lookup(-747239768);
                    if (method == null) {
                        int methodId = (ViewConfiguration.getTapTimeout() >> 16) + 439;
                        char methodFlag = (char) (TextUtils.indexOf("", '0') + 1);
                        int methodSize = Color.argb(0, 0, 0, 0) + 17;
                        byte nameBase = (byte) 0;
                        byte nameStart = (byte) nameBase;
                        method = MethodRegistry.resolve(methodId, methodFlag, methodSize, 1322677212, false,
                                decodeName(nameBase, nameStart, (byte) nameStart),
                                new Class[]{int.class, int.class});
                    }
                    count = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decoding;
                }
                int useTable;
                if (count == -1) {
                    int step = counterA + 29;
                    counterB = step % 128;
                    int parity = step % 2;
                    useTable = 1;
                } else {
                    useTable = 0;
                }
                if (useTable != 0) {
                    byte[] table = BuildConfig.byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] converted = new byte[tableLength];
                        for (int position = 0; position < tableLength; position++) {
                            byte raw = table[position];
                            byte byteValue;
                            try {
                                Object[] args = {(int) raw};
                                Object method = MethodRegistry.lookup(622851288);
                                if (method == null) {
                                    int methodId = Color.alpha(0) + 1258;
                                    char methodFlag = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                                    int methodSize = 20 - android.os.Process.getGidForName("");
                                    byte nameStart = (byte) 0;
                                    method = MethodRegistry.resolve(methodId, methodFlag, methodSize, -1195408980, false,
                                            decodeName((byte) 7, nameStart, (byte) nameStart), new Class[]{int.class});
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            converted[position] = byteValue;
                        }
                        table = converted;
                    }
                    if (table != null) {
                        byte[] sourceTable = BuildConfig.byteTable;
                        int offsetKey = BuildConfig.tableOffset;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetKey;
                            args[0] = offset;
                            Object method = MethodRegistry.lookup(-747239768);
                            if (method == null) {
                                int methodId = 439 - (ViewConfiguration.getEdgeSlop() >> 16);
                                char methodFlag = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                                int methodSize = 17 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                                byte nameBase = (byte) 0;
                                byte nameStart = (byte) nameBase;
                                method = MethodRegistry.resolve(methodId, methodFlag, methodSize, 1322677212, false,
                                        decodeName(nameBase, nameStart, (byte) nameStart),
                                        new Class[]{int.class, int.class});
                            }
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        count = (byte) ((byte) (int) (sourceTable[tableIndex] ^ 0x636a4152c8512c10L)
                                + (int) (BuildConfig.keyA ^ 0x636a4152c8512c10L));
                    } else {
                        count = (short) ((short) (int) (shortValues[offset
                                + (int) (BuildConfig.tableOffset ^ 0x636a4152c8512c10L)] ^ 0x636a4152c8512c10L)
                                + (int) (BuildConfig.keyA ^ 0x636a4152c8512c10L));
                    }
                }
                if (count > 0) {
                    int step = counterA + 37;
                    int flow = step % 128;
                    counterB = flow;
                    int start;
                    int adjust;
                    adjusting: {
                        if (step % 2 == 0) {
                            start = (offset / count >> 4) % (int) (BuildConfig.tableOffset & 0x636a4152c8512c10L);
                            if (useTable == 0) {
                                adjust = 0;
                                break adjusting;
                            }
                        } else {
                            start = offset + count - 2 + (int) (BuildConfig.tableOffset ^ 0x636a4152c8512c10L);
                            if (useTable == 0) {
                                adjust = 0;
                                break adjusting;
                            }
                        }
                        flow += 101;
                        counterA = flow % 128;
                        int parity = flow % 2;
                        adjust = 1;
                    }
                    state.index = start + adjust;
                    int charKey = BuildConfig.keyC;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = charKey;
                        args[1] = seed;
                        args[0] = state;
                        Object method = MethodRegistry.lookup(-1130525021);
                        if (method == null) {
                            int methodId = KeyEvent.getDeadChar(0, 0) + 1234;
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            char methodFlag = (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                            int methodSize = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 10;
                            byte nameBase = (byte) (decodeKey & 7);
                            byte nameStart = (byte) (nameBase - 5);
                            method = MethodRegistry.resolve(methodId, methodFlag, methodSize, 557710295, false,
                                    decodeName(nameBase, nameStart, (byte) nameStart),
                                    new Class[]{Object.class, int.class, int.class, Object.class});
                        }
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                    }
                    ((StringBuilder) appended).append(state.current);
                    state.previous = state.current;
                    byte[] table = BuildConfig.byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] converted = new byte[tableLength];
                        for (int position = 0; position < tableLength; position++) {
                            converted[position] = (byte) (int) (table[position] ^ 0x636a4152c8512c10L);
                        }
                        table = converted;
                    }
                    int hasTable = table != null ? 1 : 0;
                    state.emitted = 1;
                    while (state.emitted < count) {
                        int loopStep = counterA + 71;
                        counterB = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        if (hasTable != 0) {
                            byte encoded = (byte) (int) (BuildConfig.byteTable[state.index--] ^ 0x636a4152c8512c10L);
                            state.current = (char) (state.previous + ((byte) (encoded + addKey) ^ xorKey));
                            int nextStep = counterA + 59;
                            counterB = nextStep % 128;
                            int parity = nextStep % 2;
                        } else {
                            short encoded = (short) (int) (shortValues[state.index--] ^ 0x636a4152c8512c10L);
                            state.current = (char) (state.previous + ((short) (encoded + addKey) ^ xorKey));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        state.emitted++;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    static void initTables() {
        tableOffset = -413404615;
        keyA = -934204320;
        keyC = 800277590;
        byteTable = new byte[]{};
    }

    // Builds the name of a reflectively resolved method from decodeTable.
    private static String decodeName(byte base, int offset, int count) {
        byte[] source = decodeTable;
        int value = base + 114;
        int last = count * 3;
        int position = 3 - offset * 2;
        byte[] result = new byte[last + 1];
        int index;
        if (source == null) {
            value = -value + position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0);
            }
            position++;
            byte next = source[position];
            index++;
            value = -next + value;
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
