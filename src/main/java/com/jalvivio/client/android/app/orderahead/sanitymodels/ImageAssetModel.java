/*
 * Holds two Gson-mapped string fields and, separately, a static routine that probes the running
 * environment and returns a four-slot array of int holders derived from its arguments. invoke is
 * the entry point. It decodes names with decryptChars or decodeAlternate and resolves classes,
 * methods and fields through reflection and MemberCache. It then chooses one of several result
 * shapes from what those lookups return. Slot 2 of the result carries baseMagic unchanged, XORed
 * with 1, or XORed with 0xa, depending on which check matched, and slot 1 carries a shift-XOR
 * scramble of recursiveMagic mixed with other values. The static counters are shared by every call
 * and advance on each pass, so some branch choices depend on how many calls came before.
 */
package com.jalvivio.client.android.app.orderahead.sanitymodels;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.Set;

import runtime.CipherState;
import runtime.MemberCache;

/**
 * Gson binds the JSON keys _type and _ref to the two instance fields; every other member is static
 * and touches no instance state.
 */
public class ImageAssetModel
{

	@SerializedName("_type")
	@Expose
	private String type;
	@SerializedName("_ref")
	@Expose
	private String ref;
	private static final int baseKey = 223;
	private static final int tableMask = 139;
	/**
	 * Delta table for decodeLiteral, which subtracts one entry per output byte after the first.
	 */
	private static final byte[] emptyBytes = {
	};
	/**
	 * Step table for decodeAlternate; invoke also reads single entries of it to derive the length,
	 * offset and key arguments it passes there.
	 */
	private static final byte[] stringTable = {
	};
	/**
	 * Substitution grid for decryptChars. Each entry is passed through a reflected char-to-char
	 * method before use, and a cell at row r, column c is addressed as r * gridWidth + c.
	 */
	private static char[] keyTable;
	/**
	 * Source of gridWidth in decryptChars, after the same reflected char transformation as the
	 * grid entries.
	 */
	private static char keyChar;
	/**
	 * Counters that decryptChars steps by fixed amounts and reduces mod 128; their values carry
	 * over from one call to the next.
	 */
	private static int sequenceA;
	private static int sequenceB;
	/**
	 * Counters shared by the branches of invoke. Each update adds a constant to one of them and
	 * stores the sum mod 128 in the other, and at several points the parity of that sum chooses
	 * between two computations.
	 */
	private static int dispatchToggle;
	private static int dispatchState;

	// Decodes a digraph-substituted char sequence through the key table, then XORs every char.
	private static void decryptChars(
		char str[], int len, byte decodeMarker, Object[] out
	) {
		// Any throwable raised inside, checked or not, leaves through sneakyThrow at the end
		// without being wrapped.
		try {
			int unusedRemainder = 2 % 2;
			CipherState baseClass = new CipherState();
			// Works on a transformed copy of keyTable, so the static table itself is never
			// rewritten; if keyTable is null, keyChars stays null and no copy is made.
			char keyChars[] = keyTable;
			if (keyChars != null) {
				int keyCount = keyChars.length;
				char decKeys[] = new char[keyCount];
				
				for (int i = 0; i < keyCount; i++) {
					char keyValue;
					try {
						Object[] args = {(int) keyChars[i]};
						// MemberCache.lookup returns a cached reflective handle or null. On null,
						// resolve builds the handle from the id, char, length and key arguments,
						// which are computed here from platform calls, so changing any of these
						// expressions changes what resolve receives.
						Object method = MemberCache.lookup(-2037222410);
						if (method == null) {
							int memberId = (android.os.Process.myPid() >> 22) + 2512;
							char memberChar = (char) (AndroidCharacter.getMirror('0') - 48);
							long elapsedRealtime = SystemClock.elapsedRealtime();
							method = MemberCache.resolve(memberId, memberChar,
									20 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), 456263298,
									false, "", new Class[]{int.class});
						}
						keyValue = (Character) ((Method) method).invoke(null, args);
					} catch (Throwable thrown) {
						// Method.invoke wraps exceptions thrown by the target in
						// InvocationTargetException. Rethrowing getCause() surfaces the target's
						// own exception, and a throwable without a cause is rethrown as it is.
						Throwable cause = thrown.getCause();
						if (cause != null) {
							throw cause;
						}
						throw thrown;
					}
					decKeys[i] = keyValue;
				}

				keyChars = decKeys;
			}
			// gridWidth is the row length used for every index below: row r, column c maps to
			// keyChars[r * gridWidth + c].
			char gridWidth;
			try {
				Object[] args = {(int) keyChar};
				Object method = MemberCache.lookup(-2037222410);
				gridWidth = (Character) ((Method) (method == null
						? MemberCache.resolve(Color.green(0) + 2512,
						(char) (-1 - (byte) KeyEvent.getModifierMetaStateMask()), 19 - View.MeasureSpec.getMode(0),
						456263298, false, "", new Class[]{int.class}) : method)).invoke(null, args);
			} catch (Throwable thrown) {
				Throwable cause = thrown.getCause();
				if (cause != null) {
					throw cause;
				}
				throw thrown;
			}
			char decKeys[] = new char[len];
			int reduceLen;
			// An odd length leaves one unpaired last char, which is only shifted down by
			// decodeMarker. For example, len 5 decodes the pairs (0,1) and (2,3) through the grid
			// and only shifts str[4].
			if (len % 2 != 0) {
				reduceLen = len - 1;
				decKeys[reduceLen] = (char)(str[reduceLen] - decodeMarker);
			} else {
				reduceLen = len;
			}
			// reduceLen is always even here, so the pair loop never reads past str[reduceLen - 1].
			if (reduceLen > 1) {
				int pairStep = sequenceA + 105;
				sequenceB = pairStep % 128;
				int pairParity = pairStep % 2;
				// baseClass is the scratch holder for the current pair. The reflected calls below
				// receive it as several of their arguments, and afterwards the branches read its
				// row and column fields.
				baseClass.index = 0;
				while (baseClass.index < reduceLen) {
					baseClass.first = str[baseClass.index];
					baseClass.second = str[baseClass.index + 1];
					// A pair of identical chars bypasses the grid, and both chars are shifted down
					// by decodeMarker instead.
					if (baseClass.first == baseClass.second) {
						decKeys[baseClass.index] = (char)(baseClass.first - decodeMarker);
						decKeys[baseClass.index + 1] = (char)(baseClass.second - decodeMarker);
					} else {
						int column;
						try {
							Object[] args = {
								baseClass, baseClass, (int) gridWidth, baseClass, baseClass, (int) gridWidth,
								baseClass, baseClass, (int) gridWidth, baseClass, baseClass, (int) gridWidth, baseClass
							};
							Object method = MemberCache.lookup(-1531183568);
							if (method == null) {
								method = MemberCache.resolve(TextUtils.indexOf("", '0', 0, 0) + 282,
										(char) (28834 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
										18 - (byte) KeyEvent.getModifierMetaStateMask(), 958106436, false, "",
										new Class[]{Object.class, Object.class, int.class, Object.class,
										Object.class, int.class, Object.class, Object.class, int.class,
										Object.class, Object.class, int.class, Object.class});
							}
							column = (Integer) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							Throwable cause = thrown.getCause();
							if (cause != null) {
								throw cause;
							}
							throw thrown;
						}
						// The three cases follow a Playfair-style digraph grid: the two chars
						// share a column, share a row, or sit at opposite corners of a rectangle.
						if (column == baseClass.secondColumn) {
							int swapStep = sequenceB + 85;
							sequenceA = swapStep % 128;
							int swapParity = swapStep % 2;
							int firstIndex;
							try {
								Object[] args = {
									baseClass, baseClass, (int) gridWidth, (int) gridWidth, baseClass, baseClass,
									(int) gridWidth, (int) gridWidth, baseClass, (int) gridWidth, baseClass
								};
								Object method = MemberCache.lookup(-95071287);
								if (method == null) {
									int memberId = 833 - android.os.Process.getGidForName("");
									char memberChar = (char) Color.alpha(0);
									int memberLength = 10 - ExpandableListView.getPackedPositionType(0L);
									byte zero = (byte) 0;
									byte zeroCopy = (byte) zero;
									method = MemberCache.resolve(memberId, memberChar, memberLength, 1744119485, false,
											decodeLiteral(zero, zeroCopy, (byte) zeroCopy),
											new Class[]{Object.class, Object.class, int.class, int.class,
											Object.class, Object.class, int.class, int.class, Object.class,
											int.class, Object.class});
								}
								firstIndex = (Integer) ((Method) method).invoke(null, args);
							} catch (Throwable thrown) {
								Throwable cause = thrown.getCause();
								if (cause != null) {
									throw cause;
								}
								throw thrown;
							}
							// In the same-column case, only the first index comes from the
							// reflected call; the second uses secondRow and secondColumn as they
							// stand.
							int secondIndex = baseClass.secondRow * gridWidth + baseClass.secondColumn;
							decKeys[baseClass.index] = keyChars[firstIndex];
							decKeys[baseClass.index + 1] = keyChars[secondIndex];
						} else if (baseClass.firstRow == baseClass.secondRow) {
							// Same row: both columns move one step left with wraparound. Adding
							// gridWidth - 1 instead of subtracting 1 keeps the value non-negative,
							// e.g. width 5 and column 0 give (0 + 4) % 5 = 4.
							baseClass.firstColumn = (baseClass.firstColumn + gridWidth - 1) % gridWidth;
							baseClass.secondColumn = (baseClass.secondColumn + gridWidth - 1) % gridWidth;
							int create4 = baseClass.firstRow * gridWidth + baseClass.firstColumn;
							int create5 = baseClass.secondRow * gridWidth + baseClass.secondColumn;
							decKeys[baseClass.index] = keyChars[create4];
							decKeys[baseClass.index + 1] = keyChars[create5];
						} else {
							// Rectangle case: each char takes the cell in its own row and the
							// other char's column. For example, (row 1, col 3) and (row 2, col 0)
							// become cells 1*w + 0 and 2*w + 3.
							int create2 = baseClass.firstRow * gridWidth + baseClass.secondColumn;
							int create3 = baseClass.secondRow * gridWidth + baseClass.firstColumn;
							decKeys[baseClass.index] = keyChars[create2];
							decKeys[baseClass.index + 1] = keyChars[create3];
							int rectStep = sequenceB + 53;
							sequenceA = rectStep % 128;
							int rectParity = rectStep % 2;
						}
					}
					baseClass.index += 2;
				}
			}
			// Every output char, whether shifted directly or taken from the grid, is XORed with
			// 13722 as the final step, so the marker shifts and grid lookups both happen before
			// this mask.
			for (int position = 0; position < len; position++) {
				decKeys[position] = (char)(decKeys[position] ^ 13722);
				int xorStep = sequenceA + 125;
				sequenceB = xorStep % 128;
				int xorParity = xorStep % 2;
			}
			// The decoded String goes back through out[0] because the method returns void.
			out[0] = new String(decKeys);
		} catch (Throwable thrown) {
			// sneakyThrow lets checked exceptions from reflection leave a method that declares
			// none.
			throw sneakyThrow(thrown);
		}
	}

	static {
		// keyTable starts empty, so decryptChars builds an empty transformed copy. The counters
		// start at fixed values, and the parity tests in both methods are traced from these.
		keyChar = (char) 50454;
		keyTable = new char[0];
		sequenceB = 0;
		sequenceA = 1;
		dispatchToggle = 1;
		dispatchState = 0;
	}

	// Builds a four-slot result of int arrays from the given values and checks run against the context.
	public static Object[] invoke(
		Context context, int baseMagic, int retSalt, int recursiveMagic
	) {
		try {
			int unusedRemainder = 2 % 2;
			// The entry value is kept so that the null-context path at the end derives its counter
			// step from the state as it was on entry.
			int stateBefore = dispatchState;
			int stateStep = stateBefore + 113;
			int toggle = stateStep % 128;
			dispatchToggle = toggle;
			// From the starting state 0, stateStep is 113 and odd, so the division below is
			// skipped on a first call. When the sum is even, the integer division by zero throws
			// ArithmeticException, which the outer catch rethrows unchanged.
			if (stateStep % 2 == 0) {
				int trap = 94 / 0;
			}
			Object[] out;
			// A null context skips every reflective check and goes straight to the default result
			// built at the end of the method.
			if (context != null) {
				toggle += 51;
				dispatchState = toggle % 128;
				int toggleParity = toggle % 2;
				int baseInverse;
				Class<?> contextClass;
				char[] methodChars;
				int pid;
				try {
					char[] classChars = {};
					int classLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 23;
					long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
					int groupSign = packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1;
					int scaledSign = groupSign * 934 - 24232;
					int notSign = ~groupSign;
					baseInverse = ~baseMagic;
					int masked = ~(notSign ^ baseInverse | notSign & baseInverse);
					int maskedTerm = -(-((0xffffffe5 ^ masked | ~0x1a & masked) * -933));
					// (a & b) + (a | b) equals a + b, and ((a | b) << 1) - (a ^ b) also equals a +
					// b. Both forms recur throughout this method and are plain sums.
					int partial = (scaledSign & maskedTerm) + (maskedTerm | scaledSign);
					int notBaseMasked = ~(0xffffffe5 ^ baseInverse | ~0x1a & baseInverse);
					int notSignMasked = ~(0xffffffe5 ^ groupSign | ~0x1a & groupSign);
					int combinedTerm = -(-((notBaseMasked ^ notSignMasked | notBaseMasked & notSignMasked) * 933));
					int sum = ((partial | combinedTerm) << 1) - (partial ^ combinedTerm);
					int signTerm = -(-(~(groupSign ^ 0x1a | groupSign & 0x1a) * 933));
					Object[] decoded = new Object[1];
					// The decode marker depends on baseInverse, so a different baseMagic yields a
					// different marker and therefore a different decoded class name.
					decryptChars(classChars, classLength, (byte) ((sum & signTerm) + (signTerm | sum)), decoded);
					// The decoded text must name a loadable class; otherwise Class.forName throws,
					// and that throwable reaches the caller through the outer catch.
					contextClass = Class.forName((String) decoded[0]);
					methodChars = new char[]{};
					pid = android.os.Process.myPid();
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				int counterStep = dispatchState + 87;
				dispatchToggle = counterStep % 128;
				int counterParity = counterStep % 2;
				// Linux process ids stay below 2^22, so pid >> 22 is 0 and negPid is 0.
				int negPid = -(pid >> 22);
				int methodLength;
				int emptyIndex;
				int dismissValue;
				try {
					int dismissSeed = SwipeDismissBehavior.invokeSuspend.invoke();
					int scaledPid = negPid * 491;
					int offsetPid = ((scaledPid | 0xffffdd9e) << 1) - (scaledPid ^ 0xffffdd9e);
					int notPid = ~negPid;
					int pidMask = notPid ^ 0xffffffed | notPid & ~0x12;
					int notSeed = ~dismissSeed;
					int seedTerm = -(-((pidMask ^ notSeed | pidMask & notSeed) * -490));
					int partial = (offsetPid & seedTerm) + (offsetPid | seedTerm);
					int pidLow = ~(0xffffffed ^ negPid | ~0x12 & negPid);
					int seedLow = ~(0xffffffed ^ dismissSeed | ~0x12 & dismissSeed);
					int lowTerm = -(-((pidLow & seedLow | pidLow ^ seedLow) * 490));
					int sum = ((partial | lowTerm) << 1) - (lowTerm ^ partial);
					int notPidTerm = ~negPid * 490;
					// methodLength combines negPid with the dismiss value through the same sum
					// identities; elsewhere, x - ~y - 1 is likewise just x + y.
					methodLength = ((sum | notPidTerm) << 1) - (notPidTerm ^ sum);
					emptyIndex = TextUtils.indexOf("", '0', 0, 0);
					dismissValue = SwipeDismissBehavior.invokeSuspend.invoke();
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				int indexTerm = emptyIndex * 85 + 7310;
				int notIndex = ~emptyIndex;
				int stateSnapshot = dispatchState;
				int snapshotStep = stateSnapshot + 53;
				dispatchToggle = snapshotStep % 128;
				int snapshotParity = snapshotStep % 2;
				int notDismiss = ~dismissValue;
				int indexMask = emptyIndex | 0x56;
				int maskTerm = -84 * (~(notIndex & notDismiss | notIndex ^ notDismiss) | ~(notIndex ^ 0xffffffa9 | notIndex & ~0x56)
						| ~(~0x56 & notDismiss | 0xffffffa9 ^ notDismiss) | ~(indexMask & dismissValue | indexMask ^ dismissValue));
				int indexSum = (indexTerm & maskTerm) + (maskTerm | indexTerm);
				int dismissLow = ~(~0x56 & dismissValue | 0xffffffa9 ^ dismissValue);
				int snapshotNext = (stateSnapshot ^ 0x19) + ((stateSnapshot & 0x19) << 1);
				dispatchToggle = snapshotNext % 128;
				int snapshotNextParity = snapshotNext % 2;
				int dismissTerm = -(-(-84 * (dismissLow & emptyIndex | emptyIndex ^ dismissLow | ~(notDismiss ^ 0x56 | notDismiss & 0x56))));
				int notDismissHigh = ~(notDismiss | 0x56);
				int notIndexHigh = ~(emptyIndex ^ 0x56 | emptyIndex & 0x56);
				byte methodKey = (byte) (((indexSum | dismissTerm) << 1) - (indexSum ^ dismissTerm)
						+ (notDismissHigh & notIndexHigh | notDismissHigh ^ notIndexHigh) * 84);
				Object contextInfo;
				try {
					Object[] decoded = new Object[1];
					decryptChars(methodChars, methodLength, methodKey, decoded);
					// getMethod with a null parameter array finds a public no-argument method,
					// which is then called on context. Its result, contextInfo, is the object
					// whose int field is tested below.
					contextInfo = contextClass.getMethod((String) decoded[0], (Class<?>[]) null).invoke(context, (Object[]) null);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				char[] infoClassChars = {};
				int negType = -ExpandableListView.getPackedPositionType(0L);
				int zeroIndex = TextUtils.indexOf("", '0', 0);
				int toggleStep = dispatchToggle + 111;
				dispatchState = toggleStep % 128;
				int toggleStepParity = toggleStep % 2;
				Object[] decodedInfo = new Object[1];
				// (a ^ b) + ((a & b) << 1) is another sum form, so the decode length here is
				// negType + 0x22.
				decryptChars(infoClassChars, (negType ^ 0x22) + ((0x22 & negType) << 1), (byte) (70 - zeroIndex), decodedInfo);
				Class<?> infoClass = Class.forName((String) decodedInfo[0]);
				char[] fieldChars = {};
				float minVolume = AudioTrack.getMinVolume();
				int volumeSign = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
				int scaledVolume = volumeSign * -55;
				int notVolumeBase = ~(volumeSign ^ baseMagic | volumeSign & baseMagic);
				int volumePartial = (scaledVolume ^ 0xfffffeed) + ((scaledVolume & ~0x112) << 1)
						- ~((5 & notVolumeBase | notVolumeBase ^ 5) * 56) - 1;
				int volumeLow = ~(volumeSign ^ 5 | volumeSign & 5) * -56;
				int volumeSum = (volumePartial & volumeLow) + (volumeLow | volumePartial);
				int notBase = ~baseMagic;
				int notBaseLow = ~(notBase ^ 5 | notBase & 5);
				int baseTerm = -(-((volumeSign & notBaseLow | volumeSign ^ notBaseLow) * 56));
				byte fieldKey = (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 112);
				Object[] decodedField = new Object[1];
				decryptChars(fieldChars, ((volumeSum | baseTerm) << 1) - (baseTerm ^ volumeSum), fieldKey, decodedField);
				// Only the bit with value 2 of the named int field matters. When it is set, the
				// result records this by storing baseMagic ^ 1 in slot 2.
				if ((infoClass.getField((String) decodedField[0]).getInt(contextInfo) & 2) != 0) {
					int stateValue = dispatchState;
					int stateNext = (stateValue ^ 0x61) + ((stateValue & 0x61) << 1);
					dispatchToggle = stateNext % 128;
					int stateNextParity = stateNext % 2;
					// Every result array has the same layout: slot 0 holds baseMagic, slot 1 a
					// scrambled value, slot 2 the marker value and slot 3 null. Each int sits in
					// its own one-element array.
					out = new Object[4];
					int[] idTransformOut = new int[1];
					out[0] = idTransformOut;
					int[] temporaryStorage = new int[1];
					out[1] = temporaryStorage;
					int[] targetStorage = new int[1];
					out[2] = targetStorage;
					idTransformOut[0] = baseMagic;
					targetStorage[0] = baseMagic ^ 1;
					out[3] = null;
					int startTime = (int) android.os.Process.getStartElapsedRealtime();
					int notStart = ~startTime;
					int startMix = -1193969040 + (~(0x268f8788 | notStart) | 0x3056c428) * 226
							+ (~(notStart | 0x36dfc7a8) | (~(0xcfa93bd7 | startTime) | 0x20068408)) * -113
							+ ~(startTime | 0x268f8788) * 113;
					int dismissSeed = SwipeDismissBehavior.invokeSuspend.invoke();
					int scaledMix = -(-(startMix * -520));
					int notSeed = ~dismissSeed;
					int seedMix = ~(notSeed & startMix | notSeed ^ startMix);
					int notMix = ~startMix;
					int mixLow = ~(notMix & ~0x10 | 0xffffffef ^ notMix);
					int seedLow = ~(~0x10 & dismissSeed | 0xffffffef ^ dismissSeed);
					int lowUnion = mixLow & seedLow | mixLow ^ seedLow;
					int notSeedAgain = ~dismissSeed;
					int seedBit = notSeedAgain & 0x10 | notSeedAgain ^ 0x10;
					int bitMix = ~(seedBit & startMix | seedBit ^ startMix);
					int salt = -(-((0x20a0 & scaledMix) + (scaledMix | 0x20a0) - ~((seedMix & 0x10 | seedMix ^ 0x10) * -1042) - 1
							+ (startMix ^ dismissSeed | startMix & dismissSeed) * 521
							- ~-(-((bitMix & lowUnion | lowUnion ^ bitMix) * 521)) - 1));
					// Slot 1 gets a 13/17/5 shift-XOR scramble of recursiveMagic + salt; (a | b) &
					// ~(a & b) and ~a & b | ~b & a are both a ^ b. For seeded = 1: 1 ^ (1 << 13) =
					// 8193, then 8193 >>> 17 = 0 leaves 8193, and 8193 ^ (8193 << 5) = 270369.
					int seeded = (recursiveMagic & salt) + (salt | recursiveMagic);
					int shiftedLeft = seeded << 13;
					int xorLeft = (shiftedLeft | seeded) & ~(seeded & shiftedLeft);
					int shiftedRight = xorLeft >>> 17;
					int xorRight = ~xorLeft & shiftedRight | ~shiftedRight & xorLeft;
					int shiftedFinal = xorRight << 5;
					temporaryStorage[0] = (xorRight | shiftedFinal) & ~(xorRight & shiftedFinal);
				} else {
					out = new Object[4];
					int[] idTransformOut = new int[1];
					out[0] = idTransformOut;
					int[] temporaryStorage = new int[1];
					out[1] = temporaryStorage;
					int[] targetStorage = new int[1];
					out[2] = targetStorage;
					idTransformOut[0] = baseMagic;
					// Without the bit, slot 2 keeps baseMagic, which sends control past the early
					// return below and on to the set check.
					targetStorage[0] = baseMagic;
					out[3] = null;
					int notPidValue = ~android.os.Process.myPid();
					int pidMix = -612565492 + ~(0xdb5f7cfd | notPidValue) * -783
							+ (~(notPidValue | 0xdb1578dd) | 0xd14e3c3d) * 783;
					int scaledMix = pidMix * 193;
					int toggleValue = dispatchToggle;
					int toggleNext = (toggleValue & 0x23) + (toggleValue | 0x23);
					dispatchState = toggleNext % 128;
					int mixedSalt;
					// The counter parity picks one of two formulas for mixedSalt, so the value
					// computed here depends on how many earlier passes advanced the counters.
					if (toggleNext % 2 != 0) {
						int negSalt = -(-recursiveMagic);
						int product = scaledMix * (((negSalt | 0xc1) << 1) - (negSalt ^ 0xc1));
						int saltBits = ~(~pidMix | recursiveMagic);
						int saltTerm = -((saltBits & notBase | notBase ^ saltBits) - 192);
						mixedSalt = (product & saltTerm) + (product | saltTerm);
					} else {
						int saltTerm = -(-(recursiveMagic * 193));
						int sum = ((scaledMix | saltTerm) << 1) - (scaledMix ^ saltTerm);
						int saltBits = ~(~pidMix | recursiveMagic);
						int bitsTerm = (saltBits & notBase | notBase ^ saltBits) * -192;
						mixedSalt = (sum & bitsTerm) + (bitsTerm | sum);
					}
					int notPidMix = ~pidMix;
					int notSalt = ~recursiveMagic;
					int toggleAgain = (toggleValue & 0x23) + (toggleValue | 0x23);
					int stateValue = toggleAgain % 128;
					dispatchState = stateValue;
					int reduced;
					int pidOrSalt;
					if (toggleAgain % 2 != 0) {
						int both = ~(notPidMix & notSalt | notPidMix ^ notSalt);
						int notSaltValue = ~recursiveMagic;
						int saltBase = ~(notSaltValue ^ notBase | notSaltValue & notBase);
						reduced = mixedSalt / (-384 / (both & saltBase | both ^ saltBase));
						pidOrSalt = ~pidMix | notSaltValue;
					} else {
						int both = ~(notPidMix & notSalt | notPidMix ^ notSalt);
						int notSaltValue = ~recursiveMagic;
						int saltBase = ~(notSaltValue | baseInverse);
						reduced = mixedSalt - ~-(-(-384 * (both & saltBase | both ^ saltBase))) - 1;
						int notPidMixAgain = ~pidMix;
						pidOrSalt = notPidMixAgain & notSaltValue | notPidMixAgain ^ notSaltValue;
					}
					int pidOrSaltMix = ~(pidOrSalt & baseMagic | pidOrSalt ^ baseMagic);
					int saltOrBase = ~recursiveMagic | notBase;
					int saltPidMix = ~(saltOrBase & pidMix | saltOrBase ^ pidMix);
					int mixUnion = pidOrSaltMix & saltPidMix | pidOrSaltMix ^ saltPidMix;
					int pidSalt = pidMix & recursiveMagic | pidMix ^ recursiveMagic;
					int pidSaltBase = ~(pidSalt & baseMagic | pidSalt ^ baseMagic);
					int unionTerm = -(-(192 * (mixUnion & pidSaltBase | mixUnion ^ pidSaltBase)));
					int hashSeed = ((reduced | unionTerm) << 1) - (unionTerm ^ reduced);
					stateValue += 105;
					dispatchToggle = stateValue % 128;
					if (stateValue % 2 == 0) {
						int shiftedRight = hashSeed >> 13 ^ hashSeed;
						int shiftedAgain = shiftedRight >> 94;
						int xorValue = (shiftedRight | shiftedAgain) & ~(shiftedRight & shiftedAgain);
						int offset = xorValue + 5;
						idTransformOut[1] = ~xorValue & offset | ~offset & xorValue;
					} else {
						int shiftedLeft = hashSeed << 13;
						int xorLeft = shiftedLeft & ~hashSeed | ~shiftedLeft & hashSeed;
						int shiftedRight = xorLeft >>> 17;
						int xorRight = (xorLeft | shiftedRight) & ~(xorLeft & shiftedRight);
						int shiftedFinal = xorRight << 5;
						temporaryStorage[0] = (xorRight | shiftedFinal) & ~(xorRight & shiftedFinal);
					}
				}
				// Only the bit-set branch stores a slot-2 value other than baseMagic, so this test
				// ends the checks early for that case. An odd toggleNext makes the next two lines
				// raise NullPointerException instead of returning.
				if (((int[]) out[2])[0] != baseMagic) {
					int toggleValue = dispatchToggle;
					int toggleNext = (toggleValue & 0x63) + (toggleValue | 0x63);
					dispatchState = toggleNext % 128;
					if (toggleNext % 2 != 0) {
						((Object) null).hashCode();
						throw null;
					}
					return out;
				}
				Set<?> set;
				try {
					Object lookup = MemberCache.lookup(1367805917);
					if (lookup == null) {
						int lookupId = 964 - (ViewConfiguration.getScrollBarSize() >> 8);
						char lookupChar = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
						int lookupLength = 21 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
						byte[] table = stringTable;
						byte lengthByte = (byte) (table[22] - 1);
						byte keyByte = (byte) -table[15];
						Object[] decoded = new Object[1];
						decodeAlternate(lengthByte, (byte) (lengthByte - 4), keyByte, decoded);
						lookup = MemberCache.resolve(lookupId, lookupChar, lookupLength, -869827927, false, (String) decoded[0], new Class[0]);
					}
					// The reflected static no-argument method must return a Set; otherwise the
					// cast throws ClassCastException.
					set = (Set<?>) ((Method) lookup).invoke(null, (Object[]) null);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				// Two static fields are resolved and read with get(null). The second is resolved
				// and tested only when the set does not contain the value of the first.
				Object firstField = MemberCache.lookup(-1205811312);
				if (firstField == null) {
					int fieldId = 964 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
					char fieldChar = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
					int fieldLength = 21 - (android.os.Process.myPid() >> 22);
					byte[] table = stringTable;
					byte lengthByte = (byte) table[14];
					byte offsetByte = (byte) -table[16];
					byte keyByte = (byte) -table[24];
					Object[] decoded = new Object[1];
					decodeAlternate(lengthByte, offsetByte, keyByte, decoded);
					firstField = MemberCache.resolve(fieldId, fieldChar, fieldLength, 629191396, false, (String) decoded[0], null);
				}
				boolean matched = set.contains(((Field) firstField).get(null));
				if (!matched) {
					Object secondField = MemberCache.lookup(1119516798);
					if (secondField == null) {
						int fieldId = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 964;
						char fieldChar = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
						int fieldLength = 21 - View.getDefaultSize(0, 0);
						byte[] table = stringTable;
						byte lengthByte = (byte) -table[7];
						byte offsetByte = (byte) table[1];
						byte keyByte = (byte) table[4];
						Object[] decoded = new Object[1];
						decodeAlternate(lengthByte, offsetByte, keyByte, decoded);
						secondField = MemberCache.resolve(fieldId, fieldChar, fieldLength, -551940854, false, (String) decoded[0], null);
					}
					matched = set.contains(((Field) secondField).get(null));
				}
				// A match alone does not end the checks. This early result applies only when the
				// API level is exactly 30; then slot 2 keeps baseMagic and slot 1 is seeded from
				// uptime.
				if (matched && Build.VERSION.SDK_INT == 30) {
					out = new Object[4];
					int[] idTransformOut = new int[1];
					out[0] = idTransformOut;
					int[] temporaryStorage = new int[1];
					out[1] = temporaryStorage;
					int[] targetStorage = new int[1];
					out[2] = targetStorage;
					idTransformOut[0] = baseMagic;
					targetStorage[0] = baseMagic;
					out[3] = null;
					int notUptime = ~(int) SystemClock.uptimeMillis();
					int uptimeMix = 1685246039 + (0x2ecfc3ff | notUptime) * 184 + (~(notUptime | 0x2c4b809f) | 0xecfc360) * 184;
					int scaledMix = uptimeMix * 185;
					int zeroMix = ~(0xffffffff ^ uptimeMix | uptimeMix);
					int baseMix = ~(baseInverse ^ uptimeMix | baseInverse & uptimeMix);
					int uptimeBaseTerm = -(-((zeroMix & baseMix | zeroMix ^ baseMix) * 184));
					int doubleNot = ~~uptimeMix;
					int seeded = ((scaledMix | uptimeBaseTerm) << 1) - (scaledMix ^ uptimeBaseTerm)
							- ~((baseMagic & doubleNot | baseMagic ^ doubleNot) * -184) - 1;
					int dismissSeed = SwipeDismissBehavior.invokeSuspend.invoke();
					int scaledSeed = seeded * -183;
					int saltTerm = -(-(recursiveMagic * 185));
					int notSeeded = ~seeded;
					int partial = (scaledSeed & saltTerm) + (scaledSeed | saltTerm)
							+ (recursiveMagic ^ notSeeded | recursiveMagic & notSeeded) * -368;
					int notSalt = ~recursiveMagic;
					int seededOrNotSalt = seeded ^ notSalt | seeded & notSalt;
					int notDismissSeed = ~dismissSeed;
					int seedTerm = -(-((seededOrNotSalt & notDismissSeed | seededOrNotSalt ^ notDismissSeed) * 184));
					int notDismissAgain = ~dismissSeed;
					int unionBits = ~(notDismissAgain & seeded | notDismissAgain ^ seeded)
							| ~(notSeeded & notSalt | notSeeded ^ notSalt);
					int saltSeeded = ~(recursiveMagic & seeded | seeded ^ recursiveMagic);
					int hashSeed = ((partial | seedTerm) << 1) - (partial ^ seedTerm)
							- ~-(-((unionBits & saltSeeded | unionBits ^ saltSeeded) * 184)) - 1;
					int shiftedLeft = hashSeed << 13;
					int xorLeft = shiftedLeft & ~hashSeed | ~shiftedLeft & hashSeed;
					int shiftedRight = xorLeft >>> 17;
					int xorRight = (xorLeft | shiftedRight) & ~(xorLeft & shiftedRight);
					int shiftedFinal = xorRight << 5;
					temporaryStorage[0] = (xorRight | shiftedFinal) & ~(xorRight & shiftedFinal);
					int stateAdvance = dispatchState + 13;
					dispatchToggle = stateAdvance % 128;
					int advanceParity = stateAdvance % 2;
					return out;
				}
				// Bit 0x20 of retSalt switches the next check off. For example, retSalt 0x20 skips
				// straight to the default result, while retSalt 0x1f runs the check.
				if ((retSalt & 0x20) == 0) {
					boolean matchesExpected;
					try {
						// Above API 33 the check compares a long read under a decoded key. At or
						// below API 33 it compares an object read under another decoded key with a
						// decoded one-char string.
						if (Build.VERSION.SDK_INT > 33) {
							int stateValue = dispatchState;
							int stateNext = (stateValue ^ 0x7b) + ((stateValue & 0x7b) << 1);
							dispatchToggle = stateNext % 128;
							int stateParity = stateNext % 2;
							char[] timeKeyChars = {};
							int negGroup = -ExpandableListView.getPackedPositionGroup(0L);
							int fadeShift = ViewConfiguration.getFadingEdgeLength() >> 16;
							int dismissSeed = SwipeDismissBehavior.invokeSuspend.invoke();
							int scaledFade = fadeShift * 284;
							int notFade = ~fadeShift;
							int fadeMask = ~(notFade | 9);
							int fadeSeed = ~(notFade & dismissSeed | notFade ^ dismissSeed);
							int fadeSum = ((scaledFade | 0xfffff616) << 1) - (scaledFade ^ 0xfffff616)
									+ (fadeSeed & fadeMask | fadeMask ^ fadeSeed) * -283
									+ ~(~9 & fadeShift | 0xfffffff6 ^ fadeShift) * 283;
							int notFadeAgain = ~fadeShift;
							int fadeTerm = -(-(~(notFadeAgain & ~9 | notFadeAgain ^ 0xfffffff6 | dismissSeed) * 283));
							Object[] decoded = new Object[1];
							decryptChars(timeKeyChars, (negGroup & 0x1c) + (0x1c | negGroup),
									(byte) ((fadeSum & fadeTerm) + (fadeTerm | fadeSum)), decoded);
							String lookupKey = (String) decoded[0];
							long storedValue;
							try {
								Object[] args = {lookupKey};
								Object lookup = MemberCache.lookup(-819670841);
								if (lookup == null) {
									long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
									int lookupId = 895 - (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1);
									long actionTimeoutAgain = ViewConfiguration.getGlobalActionKeyTimeout();
									char lookupChar = (char) ((actionTimeoutAgain < 0L ? -1
											: actionTimeoutAgain == 0L ? 0 : 1) - 1);
									int lookupLength = Color.alpha(0) + 21;
									byte[] table = stringTable;
									byte lengthByte = (byte) -table[4];
									byte keyByte = (byte) -table[20];
									Object[] decodedName = new Object[1];
									decodeAlternate(lengthByte, (byte) (lengthByte + 3), keyByte, decodedName);
									lookup = MemberCache.resolve(lookupId, lookupChar, lookupLength, 1384424883, false,
											(String) decodedName[0], new Class[]{String.class});
								}
								storedValue = (Long) ((Method) lookup).invoke(null, args);
							} catch (Throwable thrown) {
								Throwable cause = thrown.getCause();
								if (cause != null) {
									throw cause;
								}
								throw thrown;
							}
							long constant = -1076947124;
							// realtime is elapsedRealtime truncated to int and then sign-extended
							// back to long for the XOR with -1 below.
							int realtime = (int) SystemClock.elapsedRealtime();
							long minus159 = -159;
							long plus160 = 160;
							long allOnes = -1;
							long notRealtime = realtime ^ allOnes;
							long mixed = minus159 * constant + minus159 * storedValue + (storedValue | constant ^ allOnes) * plus160
									+ -160 * ((notRealtime | constant) ^ allOnes | (constant | storedValue) ^ allOnes)
									+ plus160 * ((storedValue ^ allOnes | notRealtime) ^ allOnes | constant) + 1532411410;
							// Because + binds tighter than &, the upper word of mixed is ANDed
							// with the whole sum that follows, not with 1754752898 alone; the same
							// precedence applies to low.
							int high = (int) (mixed >> 32) & 1754752898
									+ (~(0xad5f4d55 | notBase) | 0xa84b0855) * -828 + (0xad5f4d55 | notBase) * -828
									+ 1069669848;
							// nextInt(290229958) returns a value from 0 up to 290229957, and that
							// value feeds only the mask for low.
							int noise = new Random().nextInt(290229958);
							int low = (int) mixed & 1320243365 + (~(0x2dfcea85 | noise) | 0xd002145a) * 1504
									+ ~(noise | 0xfdfefedf) * -1504 + 1332529392;
							// high & low | high ^ low is high | low, so the check passes only when
							// that union equals exactly 1.
							if ((int) (long) (high & low | high ^ low) != 1) {
								matchesExpected = false;
							} else {
								int stateAfter = dispatchState;
								int stateAfterNext = ((stateAfter | 0x6f) << 1) - (stateAfter ^ 0x6f);
								dispatchToggle = stateAfterNext % 128;
								int afterParity = stateAfterNext % 2;
								matchesExpected = true;
							}
						} else {
							char[] lookupChars = {};
							int negGroup = -ExpandableListView.getPackedPositionGroup(0L);
							int keyLength = (negGroup & 0xd) + (negGroup | 0xd);
							int lastIndex = TextUtils.lastIndexOf("", '0');
							int negIndex = -lastIndex;
							int scaledIndex = negIndex * 165;
							int offsetIndex = (scaledIndex ^ 0xffffd228) + ((scaledIndex & ~0x2dd7) << 1);
							int notBaseMask = ~(notBase | 0x48);
							int baseMaskTerm = -(-((notBaseMask & negIndex | negIndex ^ notBaseMask) * -328));
							int partial = (offsetIndex ^ baseMaskTerm) + ((baseMaskTerm & offsetIndex) << 1);
							int stateValue = dispatchState;
							int stateNext = (stateValue ^ 0x41) + ((stateValue & 0x41) << 1);
							dispatchToggle = stateNext % 128;
							int stateParity = stateNext % 2;
							int indexOrBase = negIndex ^ baseMagic | negIndex & baseMagic;
							int combined;
							if (stateParity == 0) {
								combined = partial >>> (164 >> indexOrBase);
							} else {
								int scaledOrTerm = -(-(indexOrBase * 164));
								combined = ((partial | scaledOrTerm) << 1) - (scaledOrTerm ^ partial);
							}
							int indexBits = ~(~negIndex | 0xffffffb7);
							int baseBits = ~(0xffffffb7 | baseMagic);
							int bitsUnion = indexBits & baseBits | indexBits ^ baseBits;
							int restBits = ~(negIndex & notBase | notBase ^ negIndex | 0x48);
							int restTerm = 164 * (restBits & bitsUnion | bitsUnion ^ restBits);
							Object[] decoded = new Object[1];
							decryptChars(lookupChars, keyLength, (byte) (combined - ~restTerm - 1), decoded);
							String lookupKey = (String) decoded[0];
							Object value;
							try {
								Object[] args = {lookupKey};
								Object lookup = MemberCache.lookup(-714645009);
								if (lookup == null) {
									int lookupId = View.resolveSize(0, 0) + 949;
									char lookupChar = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 45942);
									int lookupLength = 14 - TextUtils.lastIndexOf("", '0', 0);
									byte[] table = stringTable;
									byte lengthByte = (byte) (table[4] + 1);
									byte keyByte = (byte) (table[1] + 1);
									Object[] decodedName = new Object[1];
									decodeAlternate(lengthByte, (byte) (lengthByte | 0x24), keyByte, decodedName);
									lookup = MemberCache.resolve(lookupId, lookupChar, lookupLength, 1221006491, false,
											(String) decodedName[0], new Class[]{String.class});
								}
								value = ((Method) lookup).invoke(null, args);
							} catch (Throwable thrown) {
								Throwable cause = thrown.getCause();
								if (cause != null) {
									throw cause;
								}
								throw thrown;
							}
							// The expected string is a single encoded char. Its decode length is
							// the sign of the nanosecond clock, which is 1 whenever that clock
							// reads above zero.
							char[] expectedChars = {'\u35ff'};
							long nanos = SystemClock.elapsedRealtimeNanos();
							int toggleValue = dispatchToggle;
							int toggleNext = ((toggleValue | 0x3f) << 1) - (toggleValue ^ 0x3f);
							dispatchState = toggleNext % 128;
							int nextParity = toggleNext % 2;
							int nanosSign = nanos < 0L ? -1 : nanos == 0L ? 0 : 1;
							int maxVolumeSign;
							int dismissSeed;
							int scaledMaxVolume;
							int bitMask;
							int offset;
							if (nextParity != 0) {
								float maxVolume = AudioTrack.getMaxVolume();
								maxVolumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
								dismissSeed = SwipeDismissBehavior.invokeSuspend.invoke();
								scaledMaxVolume = 55 / maxVolumeSign;
								bitMask = 82;
								offset = -1;
							} else {
								float maxVolume = AudioTrack.getMaxVolume();
								maxVolumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
								dismissSeed = SwipeDismissBehavior.invokeSuspend.invoke();
								scaledMaxVolume = maxVolumeSign * 55;
								bitMask = 83;
								offset = -8881;
							}
							int sum = ((scaledMaxVolume | offset) << 1) - (scaledMaxVolume ^ offset);
							int notVolume = ~maxVolumeSign;
							int volumeMask = ~(notVolume & bitMask | notVolume ^ bitMask);
							int notSeed = ~dismissSeed;
							int seedMask = ~(notSeed & bitMask | notSeed ^ bitMask);
							int pairTerm = (volumeMask & seedMask | volumeMask ^ seedMask) * -108;
							int notVolumeAgain = ~maxVolumeSign;
							int volumeSeed = ~(notVolumeAgain & dismissSeed | notVolumeAgain ^ dismissSeed);
							int notBitMask = ~bitMask;
							int bitVolume = ~(notBitMask & maxVolumeSign | notBitMask ^ maxVolumeSign);
							int volumeUnion = volumeSeed & bitVolume | volumeSeed ^ bitVolume;
							int notSeedAgain = ~dismissSeed;
							int seedVolume = ~(notSeedAgain & maxVolumeSign | notSeedAgain ^ maxVolumeSign);
							int notBitMaskAgain = ~bitMask;
							int volumeBits = ~(maxVolumeSign & notBitMaskAgain | notBitMaskAgain ^ maxVolumeSign);
							byte expectedKey = (byte) (((sum | pairTerm) << 1) - (pairTerm ^ sum)
									+ (volumeUnion & seedVolume | volumeUnion ^ seedVolume) * 54
									- ~((volumeBits & dismissSeed | dismissSeed ^ volumeBits) * 54) - 1);
							Object[] decodedExpected = new Object[1];
							decryptChars(expectedChars, nanosSign, expectedKey, decodedExpected);
							// value.equals compares the looked-up object with the decoded String.
							// A null value throws NullPointerException, which the catch below
							// turns into a failed match.
							matchesExpected = value.equals((String) decodedExpected[0]);
						}
					} catch (Exception e) {
						matchesExpected = false;
					}
					if (matchesExpected) {
						// A match marks slot 2 with baseMagic ^ 0xa. For example, baseMagic 0x100
						// yields 0x10a here, against 0x101 from the bit-set branch and 0x100 on
						// every other path.
						int xoredBase = baseMagic ^ 0xa;
						out = new Object[4];
						int[] idTransformOut = new int[1];
						out[0] = idTransformOut;
						int[] temporaryStorage = new int[1];
						out[1] = temporaryStorage;
						int[] targetStorage = new int[1];
						out[2] = targetStorage;
						int toggleValue = dispatchToggle;
						int toggleNext = ((toggleValue | 0x3b) << 1) - (toggleValue ^ 0x3b);
						int stateValue = toggleNext % 128;
						dispatchState = stateValue;
						// bias depends on counter parity: 86 when toggleNext is odd and 16 when it
						// is even, and it is added into baseMix below.
						int bias = toggleNext % 2 != 0 ? 86 : 16;
						int stateAdvance = stateValue + 93;
						dispatchToggle = stateAdvance % 128;
						int advanceParity = stateAdvance % 2;
						idTransformOut[0] = baseMagic;
						targetStorage[0] = xoredBase;
						out[3] = null;
						int stateLater = ((stateValue | 0x49) << 1) - (stateValue ^ 0x49);
						dispatchToggle = stateLater % 128;
						int laterParity = stateLater % 2;
						int baseMix = -1427531501 + (~(0xf9c6fb5f | baseMagic) | 0x10004140) * -756
								+ (0xf9c6fb5f | notBase) * 756 + bias;
						int seeded = ((recursiveMagic | baseMix) << 1) - (recursiveMagic ^ baseMix);
						int xorLeft = seeded ^ seeded << 13;
						int shiftedRight = xorLeft >>> 17;
						int xorRight = ~xorLeft & shiftedRight | ~shiftedRight & xorLeft;
						int shiftedFinal = xorRight << 5;
						temporaryStorage[0] = ~xorRight & shiftedFinal | ~shiftedFinal & xorRight;
						return out;
					}
				}
				// Default result when no check matched: slot 2 keeps baseMagic and slot 1 comes
				// from a hash of baseMagic and recursiveMagic.
				out = new Object[4];
				int[] idTransformOut = new int[1];
				out[0] = idTransformOut;
				int[] temporaryStorage = new int[1];
				out[1] = temporaryStorage;
				int[] targetStorage = new int[1];
				out[2] = targetStorage;
				int toggleValue = dispatchToggle;
				int toggleNext = (toggleValue & 0x4b) + (toggleValue | 0x4b);
				dispatchState = toggleNext % 128;
				int toggleNextParity = toggleNext % 2;
				idTransformOut[0] = baseMagic;
				targetStorage[0] = baseMagic;
				out[3] = null;
				int baseMix = (~(0x109a6b09 | notBase) | ~(baseMagic | 0x1a61a7a9)) * 959 + 269569259
						+ (~(0x109a6b09 | baseMagic) | ~(0x1a61a7a9 | notBase)) * 959;
				int scaled = baseMix * 141 - ~-(-(recursiveMagic * -139)) - 1;
				int notMix = ~baseMix;
				int mixSalt = ~(notMix ^ recursiveMagic | notMix & recursiveMagic);
				int mixBase = ~(notMix ^ baseMagic | notMix & baseMagic);
				int pairTerm = (mixSalt & mixBase | mixSalt ^ mixBase) * -280;
				int partial = ((scaled | pairTerm) << 1) - (scaled ^ pairTerm);
				int notMixAgain = ~baseMix;
				int notSalt = ~recursiveMagic;
				int saltTerm = (~(notMixAgain & baseMagic | notMixAgain ^ baseMagic) | ~(notSalt | baseMagic)) * 140;
				int sum = ((partial | saltTerm) << 1) - (saltTerm ^ partial);
				int notMixOrSalt = notMix ^ notSalt | notSalt & notMix;
				SwipeDismissBehavior.invokeSuspend.invoke();
				SwipeDismissBehavior.invokeSuspend.invoke();
				int unionBits = ~(notMixOrSalt & baseMagic | notMixOrSalt ^ baseMagic)
						| ~(notMix & notBase | notMix ^ notBase | recursiveMagic);
				int notSaltAgain = ~recursiveMagic;
				int saltOrNotBase = notSaltAgain & notBase | notSaltAgain ^ notBase;
				int restBits = ~(saltOrNotBase & baseMix | saltOrNotBase ^ baseMix);
				int restTerm = 140 * (restBits & unionBits | unionBits ^ restBits);
				int hashSeed = (sum ^ restTerm) + ((restTerm & sum) << 1);
				int stateAdvance = dispatchState + 21;
				dispatchToggle = stateAdvance % 128;
				// The counter parity decides between the two endings of the default path, so
				// successive calls with the same arguments can take different endings.
				if (stateAdvance % 2 == 0) {
					int offset = hashSeed + 116;
					int xorValue = (hashSeed | offset) & ~(hashSeed & offset);
					int remainder = xorValue % 93;
					int mixedValue = ~xorValue & remainder | ~remainder & xorValue;
					int shifted = mixedValue >> 4;
					idTransformOut[1] = ~mixedValue & shifted | ~shifted & mixedValue;
					return out;
				}
				// x ^ x << 13 parses as x ^ (x << 13) because shifts bind tighter than XOR, giving
				// the same first step of the shift-XOR scramble used on the other paths.
				int xorLeft = hashSeed ^ hashSeed << 13;
				int shiftedRight = xorLeft >>> 17;
				int xorRight = ~xorLeft & shiftedRight | ~shiftedRight & xorLeft;
				int shiftedFinal = xorRight << 5;
				temporaryStorage[0] = (xorRight | shiftedFinal) & ~(xorRight & shiftedFinal);
				return out;
			}
			// The null-context path advances the counters from stateBefore, the value read on
			// entry, rather than from any later update.
			int stateNext = ((stateBefore | 0x55) << 1) - (stateBefore ^ 0x55);
			dispatchToggle = stateNext % 128;
			int stateNextParity = stateNext % 2;
			out = new Object[4];
			int[] idTransformOut = new int[1];
			out[0] = idTransformOut;
			int[] temporaryStorage = new int[1];
			out[1] = temporaryStorage;
			int[] targetStorage = new int[1];
			out[2] = targetStorage;
			idTransformOut[0] = baseMagic;
			targetStorage[0] = baseMagic;
			out[3] = null;
			int notBase = ~baseMagic;
			int baseMix = -(-(-1626901433 + (~(0x24787035 | notBase) | 0xa078cc0) * 168 + ~(0xf5f8733f | baseMagic) * 168
					+ (~(baseMagic | 0x2e7ffcf5) | (~(notBase | 0xd1c0532a) | 0x24382015)) * 168));
			// Slot 1 here is the same shift-XOR scramble applied to recursiveMagic + baseMix,
			// where baseMix depends only on baseMagic.
			int seeded = (recursiveMagic & baseMix) + (baseMix | recursiveMagic);
			int shiftedLeft = seeded << 13;
			int xorLeft = shiftedLeft & ~seeded | ~shiftedLeft & seeded;
			int shiftedRight = xorLeft >>> 17;
			int xorRight = ~xorLeft & shiftedRight | ~shiftedRight & xorLeft;
			int shiftedFinal = xorRight << 5;
			temporaryStorage[0] = (xorRight | shiftedFinal) & ~(xorRight & shiftedFinal);
			stateBefore += 83;
			dispatchToggle = stateBefore % 128;
			int finalParity = stateBefore % 2;
			return out;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Rebuilds a byte string of encryptedLen + 3 bytes. It starts at 118 - offset and, after each
	 * stored byte, adds the next stringTable entry plus 6, reading from index keyIter + 5 onward;
	 * e.g. encryptedLen 2 stores 5 bytes and reads 4 table entries. new String(bytes, 0) turns
	 * each byte into the char with the same low 8 bits.
	 */
	private static void decodeAlternate(int encryptedLen, byte offset, byte keyIter, Object[] out) {
		int keyIter2 = keyIter + 4;
		byte[] encryptedArr = stringTable;
		int current = 118 - offset;
		byte[] decryptMatrix = new byte[encryptedLen + 3];
		int decryptMatrixIndex = encryptedLen + 2;
		int currIndex = 0;
		if (encryptedArr == null) {
			current = keyIter2 + current + 6;
		}
		while (true) {
			keyIter2++;
			decryptMatrix[currIndex] = (byte) current;
			int nextIndex = currIndex + 1;
			if (currIndex == decryptMatrixIndex) {
				out[0] = new String(decryptMatrix, 0);
				return;
			}
			byte nextFactor = encryptedArr[keyIter2];
			current = current + nextFactor + 6;
			currIndex = nextIndex;
		}
	}

	/**
	 * Produces magicB * 4 + 1 bytes. The first byte is block * 4 + 69, and each later byte
	 * subtracts the next emptyBytes entry from the running value, starting at index 4 - keyAdj *
	 * 4. When magicB is 0, the method returns right after the first byte.
	 */
	private static String decodeLiteral(
		short block, short keyAdj, int magicB
	) {
		int workKey = block * 4 + 69;
		int targetKey = 4 - keyAdj * 4;
		byte[] kBytes = emptyBytes;
		int magic = magicB * 4;
		byte[] decMagic = new byte[magic + 1];
		int delta;
		int decStep;
		if (kBytes == null) {
			delta = targetKey;
			decStep = 0;
		} else {
			decMagic[0] = (byte) workKey;
			decStep = 1;
			if (magic == 0) {
				return new String(decMagic, 0);
			}
			delta = kBytes[targetKey];
		}
		while (true) {
			targetKey++;
			workKey += -delta;
			int current = decStep;
			decMagic[current] = (byte) workKey;
			decStep = current + 1;
			if (current == magic) {
				break;
			}
			delta = kBytes[targetKey];
		}
		return new String(decMagic, 0);
	}

	/**
	 * The cast to T is unchecked and erased, so the original throwable is thrown as it is while
	 * the compiler infers T as RuntimeException at the call site. The declared return type lets
	 * callers write throw sneakyThrow(...), so the compiler treats that branch as ending there.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	/**
	 * Gson can create instances through this no-argument constructor before it fills the fields.
	 */
	public ImageAssetModel(){
		
	}

}
