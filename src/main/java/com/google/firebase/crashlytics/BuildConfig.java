package com.google.firebase.crashlytics;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

import core.GeocodeResponse;
import core.MethodCache;

public final class BuildConfig {
	public static final String BUILD_TYPE;
	public static final boolean DEBUG = false;
	public static final String LIBRARY_PACKAGE_NAME;
	public static final String VERSION_NAME;
	private static long baseSeed;
	private static final byte[] encodedBytes = {};
	private static final int keySeed = 157;
	private static int counterA = 0, counterB = 1, flagA = 0, flagB = 1;

	// Decodes an obfuscated string into result[0].
	private static void decodeString(int length, char[] table, Object[] result) {
		try {
			GeocodeResponse decipherdCharsClass = new GeocodeResponse();
			char[] chars = GeocodeResponse.prepare(baseSeed ^ 0x7a0b5325af0a9b01L, table, length);
			decipherdCharsClass.position = 4;
			while (decipherdCharsClass.position < chars.length) {
				counterA = (counterB + 83) % 128;
				decipherdCharsClass.offset = decipherdCharsClass.position - 4;
				int padding = decipherdCharsClass.position;
				long mixed = ((long) chars[decipherdCharsClass.position]) ^ ((long) chars[decipherdCharsClass.position % 4]);
				long offset = (long) decipherdCharsClass.offset;
				long seed = baseSeed;
				try {
					// Reflective helper, resolved once and cached by id
					Object method = MethodCache.get(1836662190);
					char charResult;
					if (method == null) {
						method = MethodCache.load((827 + View.resolveSizeAndState(0, 0, 0)), (char) (View.combineMeasuredStates(0, 0)), (7 - Gravity.getAbsoluteGravity(0, 0)), (int) (-254195494), false, decryptString((byte) 0, (byte) 0, (byte) 0), new Class[] {long.class, long.class, long.class});
					}
					charResult = (Character) ((Method) method).invoke(null, new Object[] {mixed, offset, seed});
					chars[padding] = charResult;
				} catch (Throwable thrown) {
					Throwable realException = thrown.getCause();
					if (realException != null) {
						throw realException;
					}
					throw thrown;
				}
				try {
					Object method = MethodCache.get(-1359962041);
					if (method == null) {
						method = MethodCache.load((1244 - TextUtils.getOffsetBefore("", 0)), (char) (TextUtils.getOffsetBefore("", 0)), (14 - (ViewConfiguration.getLongPressTimeout() >> 16)), (int) (860935475), false, decryptString((byte) 0, (byte) 0, (byte) 1), new Class[] {Object.class, Object.class});
					}
					((Method) method).invoke(null, new Object[] {decipherdCharsClass, decipherdCharsClass});
				} catch (Throwable thrown) {
					Throwable realException = thrown.getCause();
					if (realException != null) {
						throw realException;
					}
					throw thrown;
				}
				counterB = (counterA + 111) % 128;
			}
			String str = new String(chars, 4, chars.length - 4);
			int check = counterB + 71;
			counterA = check % 128;
			if (check % 2 != 0) {
				throw null;
			}
			result[0] = str;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	static {
		initBaseSeed();
		Object[] versionName = new Object[1];
		decodeString((ViewConfiguration.getScrollBarSize() >> 8) + 1, new char[] {}, versionName);
		VERSION_NAME = ((String) versionName[0]).intern();
		Object[] packageName = new Object[1];
		decodeString(1 - (ViewConfiguration.getLongPressTimeout() >> 16), new char[] {}, packageName);
		LIBRARY_PACKAGE_NAME = ((String) packageName[0]).intern();
		Object[] buildType = new Object[1];
		decodeString(Long.signum(SystemClock.elapsedRealtime()), new char[] {}, buildType);
		BUILD_TYPE = ((String) buildType[0]).intern();
		flagB = (flagA + 45) % 128;
	}

	static void initBaseSeed() {
		baseSeed = 1950339111371402770L;
	}

	private static String decryptString(int start, short size, int seed) {
		int value = seed * 5 + 110;
		int index = 3 - start * 2;
		int length = size * 2 + 1;
		byte[] source = BuildConfig.encodedBytes;
		byte[] output = new byte[length];
		int written;
		if (source == null) {
			written = 0;
			value = index + value;
		} else {
			written = 0;
		}
		while (true) {
			index++;
			output[written] = (byte) value;
			if (++written == length) {
				break;
			}
			value = source[index] + value;
		}
		return new String(output, 0);
	}

	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
