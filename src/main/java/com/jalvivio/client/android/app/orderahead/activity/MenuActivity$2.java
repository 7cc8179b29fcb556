/*
 * Click handler that dismisses its dialog, resets the activity's order state and opens
 * GuestLocationActivity. Before starting the activity it marks the navigation source and adds one
 * boolean extra. The extra's key is built at runtime by decrypt. decrypt walks the input one
 * character at a time and calls four helper methods, which it fetches from MethodCache or resolves
 * by id. Those helpers share a CipherState, and buildName supplies their method names from
 * NAME_BYTES.
 */
package com.jalvivio.client.android.app.orderahead.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.jalvivio.client.android.app.activity.DrawerActivity;

import java.lang.reflect.Method;

import core.CipherState;
import core.GuestLocationActivity;
import core.MethodCache;

class MenuActivity$2 implements View.OnClickListener {

	/**
	 * Byte source that buildName reads to assemble the helper method names passed to
	 * MethodCache.resolve.
	 */
	private static final byte[] NAME_BYTES = {};
	private static final int NAME_SEED;
	private static int decryptRound;
	private static int decryptParity;
	private static int clickParity;
	private static int clickRound;
	/**
	 * This field and the two below are each XORed with the same 64-bit constant and then folded
	 * into every output character of decrypt.
	 */
	private static long keyLong;
	private static int keyInt;
	private static char keyChar;

	final MenuActivity menuActivity;
	final Dialog dialog;

	static {
		NAME_SEED = 11;
		decryptRound = 0;
		decryptParity = 1;
		clickParity = 0;
		clickRound = 1;
		keyLong = 1722625405642068650L;
		keyInt = -1323792628;
		keyChar = '\u870c';
	}

	MenuActivity$2(final MenuActivity menuActivity, final Dialog dialog) {
        this.menuActivity = menuActivity;
        this.dialog = dialog;
    }

    @Override
	public void onClick(final View v) {
		final int parity = 2 % 2;
		dialog.dismiss();
		// Order state is reset before the next screen starts and before this activity finishes.
		menuActivity.resetOrderState();
		final Intent intent = new Intent(menuActivity, GuestLocationActivity.class);
		// Static field on DrawerActivity, set before startActivity so it already holds this value
		// when the next screen is created.
		DrawerActivity.navigationSource = "locationdetail_guest";
		final char[] input = {};
		final int offset = android.os.Process.myPid() >> 22;
		final char mask = (char) (8472 - ImageFormat.getBitsPerPixel(0));
		final char[] table = {};
		final char[] key = {};
		final Object[] result = new Object[1];
		// decrypt is void and writes the decoded key into result[0]. That key is interned and
		// mapped to true in the intent.
		decrypt(input, offset, mask, table, key, result);
		intent.putExtra(((String) result[0]).intern(), true);
			menuActivity.startActivity(intent);
			// finish() after startActivity closes the menu, so the back button does not return to
			// it.
			menuActivity.finish();
		final int round = clickRound + 45;
		clickParity = round % 128;
		if (round % 2 != 0) {
			final int crash = 20 / 0;
		}
	}

	// decodes the extra key; the cipher steps are methods resolved by id at runtime
	private static void decrypt(final char[] input, final int offset, final char mask, final char[] table, final char[] key, final Object[] result) {
		try {
			final int parity = 2 % 2;
			// Holds the position (index) and a value that the helpers share. Each helper call gets
			// this same object as its first argument.
			final CipherState state = new CipherState();
			final int keyLength = key.length;
			final char[] keyCopy = new char[keyLength];
			final int tableLength = table.length;
			final char[] tableCopy = new char[tableLength];
			// The loop writes into copies, so the key and table arrays passed in stay unchanged.
			System.arraycopy(key, 0, keyCopy, 0, keyLength);
			System.arraycopy(table, 0, tableCopy, 0, tableLength);
			// The first key char is masked and the third table char is shifted by offset before
			// the loop, so both arguments affect every later step.
			keyCopy[0] ^= mask;
			tableCopy[2] += (char) offset;
			final int length = input.length;
			final char[] output = new char[length];
			state.index = 0;
			final int round = decryptRound + 85;
			decryptParity = round % 128;
			final int roundParity = round % 2;
			// One output char is produced per input char. state.index is both the read and write
			// position and advances at the end of each pass.
			while (state.index < length) {
				int tableIndex;
				try {
					final Object[] args = {state};
					// The helper is looked up in MethodCache by a fixed id. On a miss it is
					// resolved from an id, type, size, a second number and a name built by
					// buildName.
					Object method = MethodCache.get(417250516);
					if (method == null) {
						final int id = View.resolveSize(0, 0) + 1367;
						final char type = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
						final int size = View.MeasureSpec.makeMeasureSpec(0, 0) + 20;
						final byte zero = (byte) 0;
						final byte zeroCopy = (byte) zero;
						method = MethodCache.resolve(id, type, size, -2055288416, false, buildName(zero, zeroCopy, (byte) zeroCopy),
								new Class[]{Object.class});
					}
					tableIndex = (Integer) ((Method) method).invoke(null, args);
				} catch (final Throwable e) {
					final Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				int keyIndex;
				try {
					final Object[] args = {state};
					Object method = MethodCache.get(741890856);
					if (method == null) {
						final int id = 1029 - (ViewConfiguration.getFadingEdgeLength() >> 16);
						final char type = (char) (android.os.Process.myPid() >> 22);
						final float minVolume = AudioTrack.getMinVolume();
						final int size = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 15;
						final byte zero = (byte) 0;
						final byte zeroCopy = (byte) zero;
						method = MethodCache.resolve(id, type, size, -1315426724, false, buildName(zero, zeroCopy, (byte) (zeroCopy + 3)),
								new Class[]{Object.class});
					}
					keyIndex = (Integer) ((Method) method).invoke(null, args);
				} catch (final Throwable e) {
					final Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				// The key char at index mod 4 and the table char at tableIndex go to the third
				// helper. Its return value is ignored, so it acts only through state.
				final int keyProduct = keyCopy[state.index % 4] * 32718;
				final char tableChar = tableCopy[tableIndex];
				try {
					final Object[] args = new Object[3];
					args[2] = (int) tableChar;
					args[1] = keyProduct;
					args[0] = state;
					Object method = MethodCache.get(512966215);
					if (method == null) {
						final int id = KeyEvent.normalizeMetaState(0) + 1029;
						final char type = (char) View.resolveSize(0, 0);
						final int size = View.getDefaultSize(0, 0) + 15;
						final byte zero = (byte) 0;
						method = MethodCache.resolve(id, type, size, -2093790413, false, buildName(zero, (byte) zero, (byte) NAME_BYTES.length),
								new Class[]{Object.class, int.class, int.class});
					}
					((Method) method).invoke(null, args);
				} catch (final Throwable e) {
					final Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				// The fourth helper combines the key char at keyIndex with the table char at
				// tableIndex and returns the next table character.
				final int mixedKey = keyCopy[keyIndex] * 32718;
				final char mixedTable = tableCopy[tableIndex];
				char nextChar;
				try {
					final Object[] args = new Object[2];
					args[1] = (int) mixedTable;
					args[0] = mixedKey;
					Object method = MethodCache.get(-1254331933);
					if (method == null) {
						final int id = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 300;
						final char type = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
						final int size = 17 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
						final byte zero = (byte) 0;
						final byte zeroCopy = (byte) zero;
						method = MethodCache.resolve(id, type, size, 681319575, false, buildName(zero, zeroCopy, (byte) (zeroCopy + 2)),
								new Class[]{int.class, int.class});
					}
					nextChar = (Character) ((Method) method).invoke(null, args);
				} catch (final Throwable e) {
					final Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				// Both arrays are rewritten at keyIndex, so each decoded character depends on the
				// steps before it.
				tableCopy[keyIndex] = nextChar;
				keyCopy[keyIndex] = state.value;
				// The output char is the input char XORed with the updated key char and with all
				// three static key fields.
				output[state.index] = (char) (int) (input[state.index] ^ keyCopy[keyIndex] ^ (keyLong ^ 0x38aeaae0b118870cL)
						^ (int) (keyInt ^ 0x38aeaae0b118870cL) ^ (char) (int) (keyChar ^ 0x38aeaae0b118870cL));
				state.index++;
				final int step = decryptRound + 29;
				decryptParity = step % 128;
				final int stepParity = step % 2;
			}
			// The finished char array becomes a String and is returned through result[0].
			result[0] = new String(output);
		} catch (final Throwable undeclared) {
			// Rethrows any checked throwable from the helpers without a throws clause.
			throw sneakyThrow(undeclared);
		}
	}

	// builds a method name from NAME_BYTES
	private static String buildName(final int start, final short count, final byte base) {
		// Output length is 1 - 3*count. Reading starts at NAME_BYTES[start*3+4], and each byte
		// read is subtracted from a running value that starts at 111 - base.
		final int last = count * 3;
		final byte[] bytes = NAME_BYTES;
		int value = 111 - base;
		int position = start * 3 + 4;
		final byte[] out = new byte[1 - last];
		final int end = 0 - last;
		int index;
		if (bytes == null) {
			position++;
			value = -value + end;
			index = 0;
		} else {
			index = 0;
		}
		while (true) {
			out[index] = (byte) value;
			if (index == end) {
				return new String(out, 0);
			}
			final byte next = bytes[position];
			index++;
			position++;
			value = -next + value;
		}
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		// The unchecked cast lets a checked throwable leave a method that declares none. The
		// return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
