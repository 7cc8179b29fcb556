/*
 * Builds a 145-byte table on first request, and TextDecoder slices that table into strings. The
 * table is cached in the volatile BitOps.cache, which holds the sentinel instance until the table
 * exists. getTable checks for the sentinel without locking, rechecks it under the monitor of the
 * ByteTables it is called on, and only then runs buildTable. buildTable derives each byte value
 * from the previous one with BitOps masks, writes it at fixed indexes, and publishes the finished
 * array last.
 */
package app.strings;

public final class ByteTables {
	/**
	 * Instance whose monitor guards the build when getTable is called on it, as TextDecoder does.
	 */
	public static final ByteTables tableHolder = new ByteTables();
	/**
	 * Placed in BitOps.cache before the table exists. Because equals is not overridden here, the
	 * comparison with it is by identity.
	 */
	public static final ByteTables sentinel = new ByteTables();

	public byte[] getTable() {
		// Fast path: once the array is published, it is returned without taking the lock.
		Object cache = BitOps.cache;
		if (!cache.equals(sentinel))
			return (byte[]) cache;
		byte[] table;
		synchronized (this) {
			// Re-read under the lock, since another thread may have finished building between the
			// first check and getting the monitor.
			cache = BitOps.cache;
			if (cache.equals(sentinel)) {
				// Builds while holding the lock. buildTable stores the array in BitOps.cache
				// before returning, so later callers take the fast path.
				return buildTable();
			}
			table = (byte[]) cache;
		}
		return table;
	}

	/**
	 * Public and static, so a direct call builds a fresh array and replaces the cached one whether
	 * or not the sentinel is still there.
	 */
	public static byte[] buildTable() {
		// Indexes written below fall in 0..144, and any index not assigned keeps the zero default
		// of a new byte array.
		byte[] table = new byte[145];
		byte ALERT_CODE = (byte) 49;
		table[0] = ALERT_CODE;
		table[6] = ALERT_CODE;
		table[9] = ALERT_CODE;
		table[22] = ALERT_CODE;
		table[24] = ALERT_CODE;
		table[46] = ALERT_CODE;
		table[64] = ALERT_CODE;
		table[73] = ALERT_CODE;
		// From here on, each code's int value is derived from the value before it, so changing or
		// reordering one step changes every later code. keepLowBits(v, n) keeps the n lowest bits
		// and keepHighBits(v, n) keeps the n highest.
		int value = BitOps.keepLowBits(49, 1) << 3 | 0x31;
		// The (byte) cast keeps only the low 8 bits of value, so higher bits still feed later
		// steps but do not reach this byte.
		byte MUTATION_CODE = (byte) value;
		table[1] = MUTATION_CODE;
		table[27] = MUTATION_CODE;
		table[32] = MUTATION_CODE;
		table[44] = MUTATION_CODE;
		table[54] = MUTATION_CODE;
		table[74] = MUTATION_CODE;
		table[89] = MUTATION_CODE;
		// high and low are both taken from the same value before it is reassigned on the next
		// line, so each reflects the previous code.
		int high = BitOps.keepHighBits(value, 28) << 1;
		int low = BitOps.keepLowBits(value, 1);
		int part;
		value = low | low << 2 | high;
		byte REVERSE_CODE = (byte) value;
		table[2] = REVERSE_CODE;
		table[11] = REVERSE_CODE;
		table[34] = REVERSE_CODE;
		table[129] = REVERSE_CODE;
		table[138] = REVERSE_CODE;
		table[117] = REVERSE_CODE;
		table[124] = REVERSE_CODE;
		value = BitOps.keepLowBits(value, 1) | BitOps.keepHighBits(value, 27);
		byte OFFSET_CODE = (byte) value;
		table[3] = OFFSET_CODE;
		table[19] = OFFSET_CODE;
		table[59] = OFFSET_CODE;
		table[61] = OFFSET_CODE;
		table[68] = OFFSET_CODE;
		table[75] = OFFSET_CODE;
		table[79] = OFFSET_CODE;
		table[81] = OFFSET_CODE;
		table[95] = OFFSET_CODE;
		table[135] = OFFSET_CODE;
		table[104] = OFFSET_CODE;
		table[109] = OFFSET_CODE;
		value = value >>> 4 | value >>> 1;
		byte INDEX_CODE = (byte) value;
		table[4] = INDEX_CODE;
		table[5] = INDEX_CODE;
		table[25] = INDEX_CODE;
		table[28] = INDEX_CODE;
		table[31] = INDEX_CODE;
		table[33] = INDEX_CODE;
		table[78] = INDEX_CODE;
		table[82] = INDEX_CODE;
		value = value | value >>> 5;
		byte POSITION_CODE = (byte) value;
		table[7] = POSITION_CODE;
		table[23] = POSITION_CODE;
		table[38] = POSITION_CODE;
		table[58] = POSITION_CODE;
		table[92] = POSITION_CODE;
		value = value >>> 4 << 1 | BitOps.keepHighBits(value << 1, 27);
		byte SLOT_CODE = (byte) value;
		table[8] = SLOT_CODE;
		table[15] = SLOT_CODE;
		table[53] = SLOT_CODE;
		table[65] = SLOT_CODE;
		table[67] = SLOT_CODE;
		table[76] = SLOT_CODE;
		value = BitOps.keepLowBits(value, 2) | BitOps.keepHighBits(value, 27);
		byte GROUP_CODE = (byte) value;
		table[10] = GROUP_CODE;
		table[85] = GROUP_CODE;
		value = BitOps.keepLowBits(value << 1, 3) | BitOps.keepHighBits(value >>> 1, 28);
		byte SET_CODE = (byte) value;
		table[12] = SET_CODE;
		table[13] = SET_CODE;
		table[35] = SET_CODE;
		table[37] = SET_CODE;
		table[43] = SET_CODE;
		table[56] = SET_CODE;
		table[69] = SET_CODE;
		table[90] = SET_CODE;
		value = value | value >>> 5;
		byte RANGE_CODE = (byte) value;
		table[14] = RANGE_CODE;
		table[40] = RANGE_CODE;
		table[42] = RANGE_CODE;
		table[47] = RANGE_CODE;
		table[71] = RANGE_CODE;
		high = BitOps.keepHighBits(value << 1, 27);
		value = high | high >>> 5;
		byte BATCH_CODE = (byte) value;
		table[16] = BATCH_CODE;
		table[51] = BATCH_CODE;
		table[55] = BATCH_CODE;
		table[57] = BATCH_CODE;
		table[70] = BATCH_CODE;
		table[83] = BATCH_CODE;
		table[127] = BATCH_CODE;
		table[128] = BATCH_CODE;
		high = BitOps.keepHighBits(value, 27);
		value = high >>> 2 | high >>> 1;
		byte FETCH_CODE = (byte) value;
		table[17] = FETCH_CODE;
		table[18] = FETCH_CODE;
		table[36] = FETCH_CODE;
		table[39] = FETCH_CODE;
		table[41] = FETCH_CODE;
		table[50] = FETCH_CODE;
		table[60] = FETCH_CODE;
		table[62] = FETCH_CODE;
		table[144] = FETCH_CODE;
		value = value >>> 5 << 1 | BitOps.keepHighBits(value, 28);
		byte LOAD_CODE = (byte) value;
		table[20] = LOAD_CODE;
		table[21] = LOAD_CODE;
		table[45] = LOAD_CODE;
		table[72] = LOAD_CODE;
		table[77] = LOAD_CODE;
		table[80] = LOAD_CODE;
		table[86] = LOAD_CODE;
		table[87] = LOAD_CODE;
		table[91] = LOAD_CODE;
		value = value << 1;
		byte QUERY_CODE = (byte) value;
		table[26] = QUERY_CODE;
		table[29] = QUERY_CODE;
		table[66] = QUERY_CODE;
		table[94] = QUERY_CODE;
		high = BitOps.keepHighBits(value, 27);
		value = high >>> 1;
		byte SEARCH_CODE = (byte) value;
		table[30] = SEARCH_CODE;
		table[48] = SEARCH_CODE;
		table[49] = SEARCH_CODE;
		table[88] = SEARCH_CODE;
		// high still holds the bits taken from the value before the step above, not from the value
		// just computed for SEARCH_CODE.
		value = high >>> 5 | value;
		byte SORT_CODE = (byte) value;
		table[52] = SORT_CODE;
		table[63] = SORT_CODE;
		table[84] = SORT_CODE;
		table[93] = SORT_CODE;
		// part is a scratch variable that is set just before each use.
		part = value >>> 5;
		value = part | part << 6;
		byte PAGE_CODE = (byte) value;
		table[96] = PAGE_CODE;
		table[126] = PAGE_CODE;
		value = value | value >>> 1;
		value = BitOps.keepHighBits(value | value >>> 1, 28);
		byte SCROLL_CODE = (byte) value;
		table[123] = SCROLL_CODE;
		table[130] = SCROLL_CODE;

		value = value | BitOps.keepHighBits(value, 26) >>> 4;
		byte BUFFER_CODE = (byte) value;
		table[131] = BUFFER_CODE;
		table[139] = BUFFER_CODE;
		table[98] = BUFFER_CODE;
		table[105] = BUFFER_CODE;
		table[116] = BUFFER_CODE;
		table[119] = BUFFER_CODE;

		value = BitOps.keepHighBits(value >>> 1, 27) | BitOps.keepLowBits(value >>> 2, 4);
		byte SWAP_CODE = (byte) value;

		table[132] = SWAP_CODE;
		table[120] = SWAP_CODE;
		table[143] = SWAP_CODE;

		value = BitOps.keepLowBits(value >>> 2, 2) | BitOps.keepHighBits(value << 1, 26);
		byte BATCH_SIZE_CODE = (byte) value;
		table[133] = BATCH_SIZE_CODE;
		table[113] = BATCH_SIZE_CODE;

		value = BitOps.keepLowBits(value, 2) << 5 | BitOps.keepHighBits(value, 30) >>> 3;
		byte THREAD_CODE = (byte) value;
		table[134] = THREAD_CODE;
		table[99] = THREAD_CODE;

		high = BitOps.keepHighBits(value, 27);
		value = BitOps.keepLowBits(value, 4) >>> 2 | (high | high >>> 1);
		byte WORKER_CODE = (byte) value;

		table[101] = WORKER_CODE;
		table[136] = WORKER_CODE;

		low = BitOps.keepLowBits(value, 2);
		value = value | (low | low >>> 1);
		byte CALLBACK_CODE = (byte) value;

		table[137] = CALLBACK_CODE;

		high = BitOps.keepHighBits(value, 28);
		part = value >>> 6;
		value = part | part << 2 | high;
		byte LISTENER_CODE = (byte) value;

		table[97] = LISTENER_CODE;

		high = BitOps.keepHighBits(value, 27);
		part = value >>> 5;
		value = part | part << 2 | high;
		byte ADAPTER_CODE = (byte) value;
		// HANDLER_CODE is derived by XOR from the value behind ADAPTER_CODE, and both bytes are
		// captured before either is stored.
		value = value ^ value >>> 4;
		byte HANDLER_CODE = (byte) value;

		table[100] = ADAPTER_CODE;
		table[107] = ADAPTER_CODE;
		table[114] = ADAPTER_CODE;

		table[106] = HANDLER_CODE;
		table[102] = HANDLER_CODE;

		part = value >>> 2;
		value = part | part << 2;
		byte DISPATCHER_CODE = (byte) value;

		table[103] = DISPATCHER_CODE;

		value = BitOps.keepHighBits(value, 28) >>> 3 | BitOps.keepHighBits(value, 27);
		byte CONTROLLER_CODE = (byte) value;

		table[108] = CONTROLLER_CODE;
		table[115] = CONTROLLER_CODE;
		table[118] = CONTROLLER_CODE;

		low = BitOps.keepLowBits(value, 2);
		value = low << 1 | (low << 5 | low << 3);
		byte SERIALIZER_CODE = (byte) value;
		table[141] = SERIALIZER_CODE;

		table[121] = SERIALIZER_CODE;

		// Five codes are computed in sequence before any is stored. The stores below use the
		// captured bytes, so their order among themselves does not matter.
		value = BitOps.keepHighBits(value | value >>> 1, 29) | value >>> 6;
		byte PROXY_CODE = (byte) value;

		high = BitOps.keepHighBits(value, 27);
		value = BitOps.keepLowBits(value, 1) | (high | high >>> 3);
		byte INTERCEPTOR_CODE = (byte) value;
		high = BitOps.keepHighBits(value, 27);
		value = high | high >>> 2;
		byte TRANSFORMER_CODE = (byte) value;
		value = BitOps.keepLowBits(value >>> 2, 2) | BitOps.keepHighBits(value >>> 1, 29);
		byte MIDDLEWARE_CODE = (byte) value;
		value = BitOps.keepHighBits(value, 27);
		byte DECORATOR_CODE = (byte) value;

		table[122] = PROXY_CODE;

		table[110] = INTERCEPTOR_CODE;

		table[111] = TRANSFORMER_CODE;

		table[125] = MIDDLEWARE_CODE;
		table[112] = DECORATOR_CODE;
		// Continues from the int value behind DECORATOR_CODE, not from a stored byte.
		value = value << 1;
		value = value | value >>> 2;
		value = value | value >>> 4;
		byte COMPOSITE_CODE = (byte) value;
		table[140] = COMPOSITE_CODE;
		low = BitOps.keepLowBits(value, 1);
		byte BRIDGE_CODE = (byte) (low << 2 | low << 1 | BitOps.keepHighBits(value, 26));
		table[142] = BRIDGE_CODE;

		// Published only after all writes in this method. The volatile write makes those array
		// writes visible to any thread that later reads the cache.
		BitOps.cache = table;
		return table;
	}

}
