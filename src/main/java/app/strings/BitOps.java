package app.strings;

public abstract class BitOps {

	/** Holds the decoded byte table, or ByteTables.sentinel while it is not built yet. */
	public static volatile Object cache = ByteTables.sentinel;

	/** Keeps the n lowest bits of value and clears the others. */
	public static final int keepLowBits(int value, int n) {
		final int h = 32 - n;
		return (((value << h)) >>> h);
	}

	/** Keeps the n highest bits of value in a 32 bit frame and clears the others. */
	public static final int keepHighBits(int value, int n) {
		final int l = 32 - n;
		return ((((value >>> l))) << l);
	}
}
