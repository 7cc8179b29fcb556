package org.adw.library.widgets.discreteseekbar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import runtime.Counter;
import runtime.MethodCache;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 2;

    private static char charTable[];
    private static final byte[] encodedData = {};
    private static final int unusedKey = 94;
    private static int counterA = 0;
    private static int counterB = 1;
    private static int flagIndex = 0;
    private static int flagStep = 1;

    public static final String VERSION_NAME;
    public static final String FLAVOR;
    public static final String BUILD_TYPE;
    public static final String APPLICATION_ID;

    static {
        initCharTable();
        int[] ___versionParams = {
        };
        byte[] ___versionFlags = {};
        Object[] ___versionResult = new Object[1];
        decodeString(___versionParams, ___versionFlags, true, ___versionResult);
        VERSION_NAME = ((String) ___versionResult[0]).intern();
        FLAVOR = "";
        int[] ___buildTypeParams = {
        };
        byte[] ___buildTypeFlags = {0,0,0,0,1,1,1,};
        Object[] ___buildTypeResult = new Object[1];
        decodeString(___buildTypeParams, ___buildTypeFlags, true, ___buildTypeResult);
        BUILD_TYPE = ((String) ___buildTypeResult[0]).intern();
        int[] ___applicationIdParams = {
        };
        byte[] ___applicationIdFlags = {0,1,1,0,1,1,1,1,1,0,1,1,0,1,1,1,0,1,0,0,1,1,1,1,0,0,0,0,1,1,1,1,1,1,1,1,1,1,1};
        Object[] ___applicationIdResult = new Object[1];
        decodeString(___applicationIdParams, ___applicationIdFlags, false, ___applicationIdResult);
        APPLICATION_ID = ((String) ___applicationIdResult[0]).intern();
        int ___step = flagStep + 55;
        flagIndex = ___step % 128;
        int ___parity = ___step % 2;
    }

    // Decodes an obfuscated string and stores it in ___result[0].
    private static void decodeString(int[] ___params, byte[] ___flags, boolean ___reverse, Object[] ___result) {
        try {
            int ___unused = 2 % 2;
            Counter ___counter = new Counter();
            int ___start = ___params[0];
            int ___len = ___params[1];
            int ___offset = ___params[2];
            int ___dir = ___params[3];
            char ___table[] = charTable;
            Throwable ___error;
            decode: {
                if (___table != null) {
                    int ___tableLength = ___table.length;
                    char[] ___mappedTable = new char[___tableLength];
                    for (int ___index = 0; ___index < ___tableLength; ___index++) {
                        char ___ch = ___table[___index];
                        char ___mappedChar;
                        try {
                            Object[] ___args = {(int) ___ch};
                            // Cached decoder method, loaded on first use.
                            Object ___method = MethodCache.get(1004907344);
                            if (___method == null) {
                                long ___keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int ___loadA = 950 - (___keyTimeout < 0L ? -1 : ___keyTimeout == 0L ? 0 : 1);
                                char ___loadB = (char) (View.resolveSize(0, 0) + 45942);
                                double ___degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                int ___loadC = (___degrees > 0.0 ? 1
                                        : ___degrees == 0.0 ? 0 : -1) + 15;
                                byte ___seed = (byte) 0;
                                ___method = MethodCache.load(___loadA, ___loadB, ___loadC, -1505370588, false,
                                        decryptString(___seed, (byte) (___seed | 0x34), ___seed), new Class[]{int.class});
                            }
                            ___mappedChar = (Character) ((Method) ___method).invoke(null, ___args);
                        } catch (Throwable ___e) {
                            ___error = ___e;
                            break decode;
                        }
                        ___mappedTable[___index] = ___mappedChar;
                    }
                    ___table = ___mappedTable;
                }
                char[] ___decoded = new char[___len];
                System.arraycopy(___table, ___start, ___decoded, 0, ___len);

                if (___flags != null) {
                    int ___flagStep = counterA + 111;
                    counterB = ___flagStep % 128;
                    int ___applyCounterA = ___flagStep % 2;
                    char[] ___tempDecoded = new char[___len];
                    ___counter.index = 0;
                    char ___lastChar = '\0';
                    while (___counter.index < ___len) {
                        int ___round = counterA + 45;
                        counterB = ___round % 128;
                        if (___round % 2 == 0 ? ___flags[___counter.index] == 0 : ___flags[___counter.index] == 1) {
                            int ___position = ___counter.index;
                            char ___ch = ___decoded[___counter.index];
                            char ___mappedChar;
                            try {
                                Object[] ___args = new Object[2];
                                ___args[1] = (int) ___lastChar;
                                ___args[0] = (int) ___ch;
                                Object ___method = MethodCache.get(536620625);
                                if (___method == null) {
                                    int ___loadA = Color.argb(0, 0, 0, 0) + 1179;
                                    char ___loadB = (char) (52738 - (android.os.Process.myPid() >> 22));
                                    int ___loadC = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 15;
                                    byte ___seed = (byte) 0;
                                    byte ___seedNext = (byte) (___seed + 2);
                                    ___method = MethodCache.load(___loadA, ___loadB, ___loadC, -2107876571, false,
                                            decryptString(___seed, ___seedNext, (byte) (___seedNext - 2)),
                                            new Class[]{int.class, int.class});
                                }
                                ___mappedChar = (Character) ((Method) ___method).invoke(null, ___args);
                            } catch (Throwable ___e) {
                                ___error = ___e;
                                break decode;
                            }
                            ___tempDecoded[___position] = ___mappedChar;
                        } else {
                            int ___position = ___counter.index;
                            char ___ch = ___decoded[___counter.index];
                            char ___mappedChar;
                            try {
                                Object[] ___args = new Object[2];
                                ___args[1] = (int) ___lastChar;
                                ___args[0] = (int) ___ch;
                                Object ___method = MethodCache.get(372301103);
                                if (___method == null) {
                                    int ___loadA = (KeyEvent.getMaxKeyCode() >> 16) + 425;
                                    long ___threadTime = SystemClock.currentThreadTimeMillis();
                                    char ___loadB = (char) ((___threadTime < -1L ? -1
                                            : ___threadTime == -1L ? 0 : 1) + 61155);
                                    int ___loadC = (ViewConfiguration.getPressedStateDuration() >> 16) + 14;
                                    byte ___seed = (byte) 0;
                                    byte ___seedCopy = (byte) ___seed;
                                    ___method = MethodCache.load(___loadA, ___loadB, ___loadC, -1953453989, false,
                                            decryptString(___seed, ___seedCopy, (byte) ___seedCopy),
                                            new Class[]{int.class, int.class});
                                }
                                ___mappedChar = (Character) ((Method) ___method).invoke(null, ___args);
                            } catch (Throwable ___e) {
                                ___error = ___e;
                                break decode;
                            }
                            ___tempDecoded[___position] = ___mappedChar;
                        }
                        ___lastChar = ___tempDecoded[___counter.index];
                        try {
                            Object[] ___args = {___counter, ___counter};
                            Object ___method = MethodCache.get(457043046);
                            if (___method == null) {
                                int ___loadA = Drawable.resolveOpacity(0, 0) + 1044;
                                char ___loadB = (char) (-1 - MotionEvent.axisFromString(""));
                                int ___loadC = 26 - Color.blue(0);
                                byte ___seed = (byte) 0;
                                ___method = MethodCache.load(___loadA, ___loadB, ___loadC, -2036492014, false,
                                        decryptString(___seed, (byte) (___seed | 0x39), ___seed),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) ___method).invoke(null, ___args);
                        } catch (Throwable ___e) {
                            ___error = ___e;
                            break decode;
                        }
                    }
                    ___decoded = ___tempDecoded;
                }

                if (___dir > 0) {
                    char[] ___tempDecoded = new char[___len];
                    System.arraycopy(___decoded, 0, ___tempDecoded, 0, ___len);
                    int ___split = ___len - ___dir;
                    System.arraycopy(___tempDecoded, 0, ___decoded, ___split, ___dir);
                    System.arraycopy(___tempDecoded, ___dir, ___decoded, 0, ___split);
                }

                if (___reverse) {
                    char[] ___auxDecoded = new char[___len];
                    ___counter.index = 0;
                    while (___counter.index < ___len) {
                        int ___round = counterB + 35;
                        counterA = ___round % 128;
                        int ___next;
                        if (___round % 2 != 0) {
                            ___auxDecoded[___counter.index] = ___decoded[(___counter.index + ___len) / 0];
                            ___next = ___counter.index;
                        } else {
                            ___auxDecoded[___counter.index] = ___decoded[___len - ___counter.index - 1];
                            ___next = ___counter.index + 1;
                        }
                        ___counter.index = ___next;
                    }
                    ___decoded = ___auxDecoded;
                }

                if (___offset > 0) {
                    ___counter.index = 0;
                    while (___counter.index < ___len) {
                        ___decoded[___counter.index] = (char) (___decoded[___counter.index] - ___params[2]);
                        ___counter.index++;
                    }
                }

                ___result[0] = new String(___decoded);
                return;
            }
            Throwable ___cause = ___error.getCause();
            if (___cause != null) {
                throw ___cause;
            }
            throw ___error;
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    static void initCharTable() {
        charTable = new char[0];
    }

    // Builds a short string from encodedData, used as a name for the decoder method lookup.
    private static String decryptString(short lengthSeed, short valueSeed, int offsetSeed) {
        int xOfs = offsetSeed * 3 + 4;
        byte[] xData = encodedData;
        int length = 1 - lengthSeed * 3;
        int value = valueSeed + 65;
        byte[] stringBuf = new byte[length];
        int stringBufOfs;
        if (xData == null) {
            xOfs++;
            value = -value + length;
            stringBufOfs = 0;
        } else {
            stringBufOfs = 0;
        }
        while (true) {
            int nextOfs = stringBufOfs + 1;
            stringBuf[stringBufOfs] = (byte) value;
            if (nextOfs == length) {
                return new String(stringBuf, 0);
            }
            byte delta = xData[xOfs];
            xOfs++;
            value = -delta + value;
            stringBufOfs = nextOfs;
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ___e) throws T {
        throw (T)___e;
    }
}
