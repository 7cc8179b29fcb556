/*
 * Implements StringDecoder by slicing the shared byte table from ByteTables.tableHolder and
 * decoding each slice with the Charsets.b charset. Each getter first stores a value through
 * setState, then reads state back to compute inclusive start and end indexes. getTextShifted,
 * getTextDefault, getTextTail and getTextSuffix build that value partly from the previous state.
 * So on one instance, the order of calls changes what they return.
 */
package app.strings;

import kotlin.Unit;
import kotlin.text.Charsets;

import app.support2.ArrayExtensionsKt;

public final class TextDecoder implements StringDecoder {
	public volatile int state;
	/**
	 * end is inclusive, which is why end + 1 is passed as the exclusive bound of the copy.
	 */
	public  static String decodeBytes(byte[] table, int start, int end) {
		final byte[] chunk = ArrayExtensionsKt.copyOfRangeBytes(table, start, end + 1);
		return new String(chunk, Charsets.b);
	}

	@Override
	public final String getTextAt(int order) {

		// The unsigned shift by 25 keeps only the top 7 bits of order, so state lands in 0..127.
		setState(order >>> 25);
		final byte[] table = ByteTables.tableHolder.getTable();
		final int start = BitOps.keepHighBits(state, 27);
		final int orderNew = BitOps.keepHighBits(order, 2);
		final int end = (orderNew | (orderNew >>> 3)) >>> 25;
		return decodeBytes(table, start, end);
	}

	@Override
	public final String getTextFrom(int code) {
		int n = code >>> 29;
		Object cache = BitOps.cache;
		setState(n | (n << 3));
		byte[] table = ByteTables.tableHolder.getTable();
		int start = BitOps.keepHighBits(~code, 1);
		int end = state;
		return decodeBytes(table, start, end);
	}

	@Override
	public final String getTextShifted(int offset) {

		setState((~state >>> 31) | (offset >>> 26 << 2));
		final byte[] table = ByteTables.tableHolder.getTable();
		int start = state;
		// A rotation distance of 39 acts as 7, since Integer.rotateLeft uses only the low 5 bits
		// of the distance.
		int rotatedState = Integer.rotateLeft(state, 39);
		int end = rotatedState >>> 7;
		return decodeBytes(table, start, end);
	}

	@Override
	public final String getTextMixed(int type) {
		int inverted = ~type;
		Object cache = BitOps.cache;
		int topBit = inverted >>> 31;
		int shifted = inverted >>> 0x1;

		int mixed = shifted | topBit;
		this.setState(mixed | mixed >>> 0x1d);
		byte[] table = ByteTables.tableHolder.getTable();
		int current = state;
		int spread = current | current << 0x2;
		return decodeBytes(
				table, BitOps.keepLowBits(((spread | spread << 0x2) << 0x1), 7),
				(topBit << 7 | topBit << 3) | BitOps.keepLowBits(state, 2)
		);
	}

	@Override
	public final String getTextDefault() {
		int newState = ~state >>> 31 << 7;
		this.setState(newState);
		byte[] table = ByteTables.tableHolder.getTable();
		return decodeBytes(table,
				state | (state >>> 5 | state >>> 4),
				state | (state >>> 3));
	}

	@Override
	public final String getTextTail() {
		int high = BitOps.keepHighBits(~state >>> 1, 2);
		int spread = high | high >>> 1;
		this.setState(spread | spread >>> 1);
		byte[] table = ByteTables.tableHolder.getTable();
		int mixed = state |  ~state >>> 7;
		return decodeBytes(table,
				mixed >>> 24,
				(state | state >>> 2) >>> 24);
	}

	@Override
	public final String getTextPart(int code) {

		// Keeps the top two bits of code and moves them down to bits 6 and 7.
		setState(BitOps.keepHighBits(code, 2) >>> 24);
		byte[] table = ByteTables.tableHolder.getTable();
		int start = state;
		int shiftingPart = state;
		int n = code >>> 29;
		int spread = n | n << 2;
		int end = shiftingPart ^ (spread | spread << 1);

		return decodeBytes(table, start, end);
	}

	@Override
	public final String getTextSuffix(int key) {
		setState(BitOps.keepHighBits(key | state, 1) >>> 24);
		byte[] table = ByteTables.tableHolder.getTable();
		int current = state;
		int middle = current >>> 2 | current >>> 1;
		int start = middle | middle >>> 3 | state >>> 7;
		int last = state;
		int end = last | last >>> 1;
		return decodeBytes(table, start, BitOps.keepLowBits(end | end >>> 2, 7));
	}



	/**
	 * Writes state under the instance lock, while the getters read the volatile field without it.
	 */
	public final void setState (int newState) {
		synchronized(this){
			this.state = newState;
			Unit result = Unit.INSTANCE;

		}
	}
}
