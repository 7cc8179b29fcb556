package com.facebook.common;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

import decoder.CipherState;
import decoder.MethodCache;

public final class BuildConfig {

	public static final boolean DEBUG = false;
	private static long keyLong;
	private static int keyInt;
	private static char keyChar;
	private static final byte[] nameBytes = {};
	private static final int seed;
	private static int branchState;
	private static int branchCounter;
	private static int count;
	private static int countStep;
	public static final String LIBRARY_PACKAGE_NAME;
	public static final String BUILD_TYPE;

	static {
		seed = 211;
		branchState = 0;
		branchCounter = 1;
		count = 0;
		countStep = 1;
		initKeys();
		char[] data = {};
		long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
		int arg_add = 244097233 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
		char arg_xor = (char) (28437 - KeyEvent.normalizeMetaState(0));
		char[] mask_map_add = {};
		char[] mask_map_xor = {};
		Object[] output = new Object[1];
		decode(data, arg_add, arg_xor, mask_map_add, mask_map_xor, output);
		LIBRARY_PACKAGE_NAME = ((String) output[0]).intern();
		char[] buildData = {};
		int buildAdd = -1295627181 + (ViewConfiguration.getKeyRepeatDelay() >> 16);
		char buildXor = (char) TextUtils.getOffsetAfter("", 0);
		char[] buildMaskAdd = {};
		char[] buildMaskXor = {};
		Object[] buildOutput = new Object[1];
		decode(buildData, buildAdd, buildXor, buildMaskAdd, buildMaskXor, buildOutput);
		BUILD_TYPE = ((String) buildOutput[0]).intern();
		int next = countStep + 113;
		count = next % 128;
		int parity = next % 2;
	}

	/**
	 * Decodes data with two rolling masks and the static keys, storing the string in out[0].
	 */
	private static void decode(char[] data, int arg_add, char arg_xor, char[] mask_map_add,
			char[] mask_map_xor, Object[] out) {
		try {
			int ignored = 2 % 2;
			CipherState holder = new CipherState();
			int xor_length = mask_map_xor.length;
			char[] mask_xor = new char[xor_length];
			int add_length = mask_map_add.length;
			char[] mask_add = new char[add_length];
			System.arraycopy(mask_map_xor, 0, mask_xor, 0, xor_length);
			System.arraycopy(mask_map_add, 0, mask_add, 0, add_length);
			mask_xor[0] ^= arg_xor;
			mask_add[2] += (char) arg_add;
			int width = data.length;
			char[] result = new char[width];
			holder.position = 0;
			int next = branchState + 115;
			branchCounter = next % 128;
			if (next % 2 == 0) {
				int unusedRatio = 2 / 4;
			}
			while (holder.position < width) {
				int step = branchState + 81;
				branchCounter = step % 128;
				int parity = step % 2;
				int xor_location_index;
				try {
					Object[] callArgs = { holder };
					Object method = MethodCache.get(417250516);
					if (method == null) {
						float maxVolume = AudioTrack.getMaxVolume();
						int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1366;
						char key = (char) KeyEvent.normalizeMetaState(0);
						int size = TextUtils.indexOf("", "") + 20;
						byte first = (byte) 0;
						byte second = (byte) first;
						method = MethodCache.load(offset, key, size, -2055288416, false,
								decodeName(first, second, (byte) second), new Class[] { Object.class });
					}
					xor_location_index = (Integer) ((Method) method).invoke(null, callArgs);
				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
				int add_location_index;
				try {
					Object[] callArgs = { holder };
					Object method = MethodCache.get(741890856);
					if (method == null) {
						int offset = TextUtils.indexOf("", '0', 0) + 1030;
						float complexToFloat = TypedValue.complexToFloat(0);
						char key = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
						int size = 63 - AndroidCharacter.getMirror('0');
						byte first = (byte) 0;
						byte second = (byte) (first + 3);
						method = MethodCache.load(offset, key, size, -1315426724, false,
								decodeName(first, second, (byte) (second - 3)), new Class[] { Object.class });
					}
					add_location_index = (Integer) ((Method) method).invoke(null, callArgs);
				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
				int mixed = mask_xor[holder.position % 4] * 32718;
				char addValue = mask_add[xor_location_index];
				try {
					Object[] callArgs = new Object[3];
					callArgs[2] = (int) addValue;
					callArgs[1] = mixed;
					callArgs[0] = holder;
					Object method = MethodCache.get(512966215);
					if (method == null) {
						int offset = 1029 - KeyEvent.keyCodeFromString("");
						char key = (char) Color.green(0);
						int size = 15 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
						byte nameLength = (byte) nameBytes.length;
						method = MethodCache.load(offset, key, size, -2093790413, false,
								decodeName((byte) 0, nameLength, (byte) (nameLength - 4)),
								new Class[] { Object.class, int.class, int.class });
					}
					((Method) method).invoke(null, callArgs);
				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
				int mixedKey = mask_xor[add_location_index] * 32718;
				char addKey = mask_add[xor_location_index];
				char charValue;
				try {
					Object[] callArgs = new Object[2];
					callArgs[1] = (int) addKey;
					callArgs[0] = mixedKey;
					Object method = MethodCache.get(-1254331933);
					if (method == null) {
						int offset = 299 - TextUtils.lastIndexOf("", '0', 0);
						char key = (char) (-16777216 - Color.rgb(0, 0, 0));
						int size = TextUtils.lastIndexOf("", '0', 0) + 18;
						byte first = (byte) 0;
						byte second = (byte) (first + 2);
						method = MethodCache.load(offset, key, size, 681319575, false,
								decodeName(first, second, (byte) (second - 2)), new Class[] { int.class, int.class });
					}
					charValue = (Character) ((Method) method).invoke(null, callArgs);
				} catch (Throwable t) {
					Throwable cause = t.getCause();
					if (cause != null) {
						throw cause;
					}
					throw t;
				}
				mask_add[add_location_index] = charValue;
				mask_xor[add_location_index] = holder.key;
				int pos = holder.position;
				char source = data[holder.position];
				result[pos] = (char) (int) (mask_xor[add_location_index] ^ source ^ (keyLong ^ 0x38aeaae0b118870cL)
						^ (int) (keyInt ^ 0x38aeaae0b118870cL) ^ (char) (int) (keyChar ^ 0x38aeaae0b118870cL));
				holder.position++;
			}
			out[0] = new String(result);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	static void initKeys() {
		keyLong = 4084389794092189452L;
		keyInt = -1323792628;
		keyChar = '\u0d98';
	}

	private static String decodeName(int base, byte offset, short start) {
		byte[] source = nameBytes;
		int value = 111 - offset;
		int length = 1 - base * 3;
		int pos = 3 - start * 4;
		byte[] out = new byte[length];
		int index;
		if (source == null) {
			index = 0;
			value = pos + length;
		} else {
			index = 0;
		}
		while (true) {
			int nextIndex = index + 1;
			out[index] = (byte) value;
			pos++;
			if (nextIndex == length) {
				return new String(out, 0);
			}
			byte delta = source[pos];
			index = nextIndex;
			value += delta;
		}
	}

	/** Throws any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
