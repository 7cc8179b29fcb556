package com.facebook.bolts;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import decoder.IndexHolder;
import decoder.MethodCache;

public final class BuildConfig {

	public static final boolean DEBUG = false;
	private static char[] cipherTable;
	private static final byte[] nameBytes = {};
	private static final int seed;
	private static int branchState;
	private static int branchCounter;
	private static int count;
	private static int countStep;
	public static final String LIBRARY_PACKAGE_NAME;
	public static final String BUILD_TYPE;

	static {
		seed = 80;
		branchState = 0;
		branchCounter = 1;
		count = 0;
		countStep = 1;
		initCipherTable();
		int[] mapping = {};
		byte[] encoded = {};
		Object[] result = new Object[1];
		decode(mapping, encoded, false, result);
		LIBRARY_PACKAGE_NAME = ((String) result[0]).intern();
		int[] buildMapping = {};
		byte[] buildEncoded = { 1, 1, 1, 0, 0, 0, 1 };
		Object[] buildResult = new Object[1];
		decode(buildMapping, buildEncoded, false, buildResult);
		BUILD_TYPE = ((String) buildResult[0]).intern();
		int next = countStep + 85;
		count = next % 128;
		int parity = next % 2;
	}

	/**
	 * Decodes a slice of the cipher table into a string and stores it in args_map[0].
	 * mapping holds start, length, character shift and rotation.
	 */
	private static void decode(int[] mapping, byte[] encoded, boolean flag, Object[] args_map) {
		try {
			int ignored = 2 % 2;
			IndexHolder holder = new IndexHolder();
			int start = mapping[0];
			int count = mapping[1];
			int arg_shift = mapping[2];
			int mapping_format = mapping[3];
			char[] cipher = BuildConfig.cipherTable;
			Throwable error;
			failed: {
				if (cipher != null) {
					int state = branchState;
					int next = state + 3;
					branchCounter = next % 128;
					int cipher_length;
					char[] new_cipher;
					int i;
					if (next % 2 == 0) {
						cipher_length = cipher.length;
						new_cipher = new char[cipher_length];
						i = 1;
					} else {
						cipher_length = cipher.length;
						new_cipher = new char[cipher_length];
						i = 0;
					}
					state += 105;
					branchCounter = state % 128;
					if (state % 2 == 0) {
						int unusedRatio = 2 % 4;
					}
					for (; i < cipher_length; i++) {
						char c = cipher[i];
						char charValue;
						try {
							Object[] callArgs = { (int) c };
							Object method = MethodCache.get(1004907344);
							if (method == null) {
								int offset = (android.os.Process.myPid() >> 22) + 949;
								float maxVolume = AudioTrack.getMaxVolume();
								char key = (char) (45943 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
								int size = 15 - KeyEvent.keyCodeFromString("");
								byte zero = (byte) 0;
								method = MethodCache.load(offset, key, size, -1505370588, false,
										decodeName((byte) 52, zero, (byte) zero), new Class[] { int.class });
							}
							charValue = (Character) ((Method) method).invoke(null, callArgs);
						} catch (Throwable t) {
							error = t;
							break failed;
						}
						new_cipher[i] = charValue;
					}
					cipher = new_cipher;
				}
				char[] part = new char[count];
				System.arraycopy(cipher, start, part, 0, count);
				if (encoded != null) {
					char[] enc = new char[count];
					holder.index = 0;
					char prev_state = '\0';
					while (true) {
						if (holder.index >= count) {
							part = enc;
							break;
						}
						if (encoded[holder.index] == 1) {
							int pos = holder.index;
							char current = part[holder.index];
							char charValue;
							try {
								Object[] callArgs = new Object[2];
								callArgs[1] = (int) prev_state;
								callArgs[0] = (int) current;
								Object method = MethodCache.get(536620625);
								if (method == null) {
									int offset = 1179 - Drawable.resolveOpacity(0, 0);
									char key = (char) (52738 - (ViewConfiguration.getTapTimeout() >> 16));
									int size = android.os.Process.getGidForName("") + 16;
									byte first = (byte) 2;
									byte second = (byte) (first - 2);
									method = MethodCache.load(offset, key, size, -2107876571, false,
											decodeName(first, second, (byte) second), new Class[] { int.class, int.class });
								}
								charValue = (Character) ((Method) method).invoke(null, callArgs);
							} catch (Throwable t) {
								error = t;
								break failed;
							}
							enc[pos] = charValue;
						} else {
							int pos = holder.index;
							char current = part[holder.index];
							char charValue;
							try {
								Object[] callArgs = new Object[2];
								callArgs[1] = (int) prev_state;
								callArgs[0] = (int) current;
								Object method = MethodCache.get(372301103);
								if (method == null) {
									int offset = 425 - Color.argb(0, 0, 0, 0);
									char key = (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 61156);
									int size = 14 - ExpandableListView.getPackedPositionType(0L);
									byte first = (byte) 0;
									byte second = (byte) first;
									method = MethodCache.load(offset, key, size, -1953453989, false,
											decodeName(first, second, (byte) second), new Class[] { int.class, int.class });
								}
								charValue = (Character) ((Method) method).invoke(null, callArgs);
							} catch (Throwable t) {
								Throwable cause = t.getCause();
								if (cause != null) {
									throw cause;
								}
								throw t;
							}
							enc[pos] = charValue;
						}
						prev_state = enc[holder.index];
						try {
							Object[] callArgs = { holder, holder };
							Object method = MethodCache.get(457043046);
							if (method == null) {
								int offset = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1044;
								char key = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
								float length = PointF.length(0.0F, 0.0F);
								int size = 26 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
								byte zero = (byte) 0;
								method = MethodCache.load(offset, key, size, -2036492014, false,
										decodeName((byte) 57, zero, (byte) zero), new Class[] { Object.class, Object.class });
							}
							((Method) method).invoke(null, callArgs);
						} catch (Throwable t) {
							error = t;
							break failed;
						}
					}
				}
				if (mapping_format > 0) {
					int next = branchState + 67;
					branchCounter = next % 128;
					if (next % 2 == 0) {
						char[] target = new char[count];
						System.arraycopy(part, 0, target, 0, count);
						System.arraycopy(target, 1, part, count >>> mapping_format, mapping_format);
						System.arraycopy(target, mapping_format, part, 0, count >> mapping_format);
					} else {
						char[] target = new char[count];
						System.arraycopy(part, 0, target, 0, count);
						int rest = count - mapping_format;
						System.arraycopy(target, 0, part, rest, mapping_format);
						System.arraycopy(target, mapping_format, part, 0, rest);
					}
				}
				if (flag) {
					int next = branchState + 81;
					branchCounter = next % 128;
					char[] new_part;
					int pos;
					if (next % 2 == 0) {
						new_part = new char[count];
						pos = 0;
					} else {
						pos = 0;
						new_part = new char[count];
					}
					while (true) {
						holder.index = pos;
						if (holder.index >= count) {
							break;
						}
						new_part[holder.index] = part[count - holder.index - 1];
						pos = holder.index + 1;
					}
					part = new_part;
				}
				if (arg_shift > 0) {
					int next = branchCounter + 93;
					branchState = next % 128;
					int parity = next % 2;
					int pos = 0;
					while (true) {
						holder.index = pos;
						if (holder.index >= count) {
							break;
						}
						part[holder.index] = (char) (part[holder.index] - mapping[2]);
						pos = holder.index + 1;
					}
				}
				args_map[0] = new String(part);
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

	static void initCipherTable() {
		cipherTable = new char[] {};
	}

	private static String decodeName(int base, int offset, short length) {
		byte[] source = nameBytes;
		int value = base + 65;
		int last = length * 2;
		int pos = 3 - offset * 4;
		byte[] out = new byte[last + 1];
		int index;
		if (source == null) {
			value = last + pos;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			pos++;
			out[index] = (byte) value;
			if (index == last) {
				return new String(out, 0);
			}
			index++;
			value += source[pos];
		}
	}

	/** Throws any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
