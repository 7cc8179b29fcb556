/*
 * Holds one offer record read from JSON. Each instance field is bound by Gson to the key named in
 * its annotation, exposed through plain getters and setters, and written back out as JSON by
 * toString. Static routines share the class-level counters. resolve runs a chain of reflective
 * calls and file reads and fills an Object array with the input offset, a mixed int, a check value
 * and an optional string. decodeString, decodeText and decodeInto build the strings those steps
 * need, and decodeString finds its helper methods at run time through MethodLookup and reflection.
 * The static routines never read or write the instance fields.
 */
package com.jalvivio.client.android.app.orderahead.api.koupon;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

import protection.DecodeState;
import protection.Hashes;
import protection.MethodLookup;

public class Offer implements Serializable
{

	// Encoded tables, keys and step counters used by the decoders and the guard check below.
	private static final byte[] keyBytes = {};
	private static final int keySeed;
	/**
	 * Advanced once per output char inside decodeString's loop as (decodeStepCounter + 73) % 128,
	 * so it stays in 0..127 as long as decodeStepCounter starts non-negative.
	 */
	private static int decodeStateCounter;
	/**
	 * Written at the end of each decodeString iteration as (decodeStateCounter + 61) % 128.
	 * Starting from 1, the first iteration gives 74 here and then 135 % 128 = 7.
	 */
	private static int decodeStepCounter;
	private static final byte[] dataBytes;
	private static final int dataSeed;
	/**
	 * resolve advances this and stepCounter in turn, each time adding a fixed constant to one and
	 * storing the result mod 128 in the other. The parity of the sum picks between branches in
	 * several places, so reordering or removing an update changes which branch later steps take.
	 */
	private static int stateCounter;
	/**
	 * Paired with stateCounter. Starting at 1, the first update in resolve computes 1 + 0x39 = 58
	 * and stores 58 in stateCounter.
	 */
	private static int stepCounter;
	/**
	 * decodeKey, decodeMask and decodeChar are each XORed with the same 64-bit constant and folded
	 * into every char decodeString produces, so changing any of them changes every decoded string.
	 */
	private static long decodeKey;
	private static int decodeMask;
	private static char decodeChar;

	@Expose
	@SerializedName("offerId")
	private Integer offerId;
	/**
	 * Boxed numeric and Boolean fields stay null when their JSON key is absent, and unboxing such
	 * a null throws NullPointerException.
	 */
	@Expose
	@SerializedName("clientid")
	private Integer clientid;
	@Expose
	@SerializedName("offerStyle")
	private String offerStyle;
	@Expose
	@SerializedName("offerName")
	private String offerName;
	@Expose
	@SerializedName("offerTitle")
	private String offerTitle;
	@Expose
	@SerializedName("offerSubtitle")
	private String offerSubtitle;
	/**
	 * Gson fills an Object-typed field with its generic form: a map for a JSON object, a list for
	 * an array, a String, a Double for any number, a Boolean, or null.
	 */
	@Expose
	@SerializedName("offerDesktopTitle")
	private Object offerDesktopTitle;
	@Expose
	@SerializedName("offerDesktopSubtitle")
	private Object offerDesktopSubtitle;
	@Expose
	@SerializedName("offerDetails")
	private Object offerDetails;
	@Expose
	@SerializedName("primaryImage")
	private String primaryImage;
	@Expose
	@SerializedName("primaryVideo")
	private Object primaryVideo;
	@Expose
	@SerializedName("secondaryImage")
	private String secondaryImage;
	@Expose
	@SerializedName("desktopImage")
	private String desktopImage;
	@Expose
	@SerializedName("offerDisclaimer")
	private String offerDisclaimer;
	@Expose
	@SerializedName("offerInstructions")
	private String offerInstructions;
	@Expose
	@SerializedName("doneMessage")
	private Object doneMessage;
	@Expose
	@SerializedName("doneHideViewMoreOffers")
	private Boolean doneHideViewMoreOffers;
	@Expose
	@SerializedName("activationActionText")
	private String activationActionText;
	@Expose
	@SerializedName("activationActionAfterOfferAddedText")
	private Object activationActionAfterOfferAddedText;
	@Expose
	@SerializedName("offerPublished")
	private Object offerPublished;
	@Expose
	@SerializedName("offerStart")
	private String offerStart;
	@Expose
	@SerializedName("offerEnd")
	private String offerEnd;
	@Expose
	@SerializedName("isoOfferStart")
	private String isoOfferStart;
	@Expose
	@SerializedName("isoOfferEnd")
	private String isoOfferEnd;
	@Expose
	@SerializedName("validDateDescription")
	private String validDateDescription;
	@Expose
	@SerializedName("tags")
	private Object tags;
	/**
	 * The null initializer matches the default. When Gson finds no "productCategories" key the
	 * field stays null, not an empty list.
	 */
	@Expose
	@SerializedName("productCategories")
	private List<String> productCategories = null;
	@Expose
	@SerializedName("priority")
	private Integer priority;
	@Expose
	@SerializedName("offerType")
	private Object offerType;
	@Expose
	@SerializedName("printImage")
	private String printImage;
	@Expose
	@SerializedName("validAtStores")
	private List<Object> validAtStores = null;
	@Expose
	@SerializedName("totalOffersPurchased")
	private Integer totalOffersPurchased;
	@Expose
	@SerializedName("totalOffersRedeemed")
	private Integer totalOffersRedeemed;
	@Expose
	@SerializedName("totalOffersRemaining")
	private Integer totalOffersRemaining;
	/**
	 * The JSON key is "is_multi" while the field is isMulti. Renaming the field is harmless, but
	 * changing the annotation string changes which key is read and written.
	 */
	@Expose
	@SerializedName("is_multi")
	private Boolean isMulti;
	@Expose
	@SerializedName("timer")
	private Integer timer;
	@Expose
	@SerializedName("redemptionTimerRemaining")
	private Object redemptionTimerRemaining;
	@Expose
	@SerializedName("barcodeString")
	private Object barcodeString;
	@Expose
	@SerializedName("barcodeSymbology")
	private Object barcodeSymbology;
	@Expose
	@SerializedName("barcodeType")
	private Object barcodeType;
	/**
	 * The JSON key is the upper-case "UPC"; Gson matches keys case-sensitively.
	 */
	@Expose
	@SerializedName("UPC")
	private Object upc;
	@Expose
	@SerializedName("visibility")
	private String visibility;
	@Expose
	@SerializedName("geogating")
	private Boolean geogating;
	@Expose
	@SerializedName("channel")
	private String channel;
	@Expose
	@SerializedName("offer")
	private String offer;
	@Expose
	@SerializedName("smsEnabled")
	private Boolean smsEnabled;
	@Expose
	@SerializedName("emailEnabled")
	private Boolean emailEnabled;
	@Expose
	@SerializedName("passbookEnabled")
	private Boolean passbookEnabled;
	@Expose
	@SerializedName("showNearbyStores")
	private Boolean showNearbyStores;
	@Expose
	@SerializedName("storeListRadius")
	private Integer storeListRadius;
	@Expose
	@SerializedName("brandColor")
	private String brandColor;
	/**
	 * Read from "is_active". The getter returns the boxed value, so callers must handle null
	 * before using it as a boolean.
	 */
	@Expose
	@SerializedName("is_active")
	private Boolean isActive;
	@Expose
	@SerializedName("featured")
	private Boolean featured;
	@Expose
	@SerializedName("companyImage")
	private String companyImage;
	@Expose
	@SerializedName("errorMsg")
	private Object errorMsg;
	@Expose
	@SerializedName("print")
	private Object print;
	@Expose
	@SerializedName("limitedStores")
	private Boolean limitedStores;
	/**
	 * Java serialization of an Offer also serializes the object held here and in the other
	 * nested-type fields. Each assigned value must itself be Serializable or writeObject throws
	 * NotSerializableException.
	 */
	@Expose
	@SerializedName("consumerPOS")
	private ConsumerPOS consumerPOS;
	@Expose
	@SerializedName("cpg")
	private Cpg cpg;
	@Expose
	@SerializedName("displayStore")
	private Object displayStore;
	@Expose
	@SerializedName("redirect")
	private Object redirect;
	@Expose
	@SerializedName("nativeAd")
	private NativeAd nativeAd;
	@Expose
	@SerializedName("loyaltyCard")
	private Object loyaltyCard;
	@Expose
	@SerializedName("receipt")
	private Object receipt;
	@Expose
	@SerializedName("promotion")
	private Object promotion;
	@Expose
	@SerializedName("peerOfferIds")
	private List<Object> peerOfferIds = null;
	@Expose
	@SerializedName("redemptionAssets")
	private List<Object> redemptionAssets = null;
	@Expose
	@SerializedName("activeRedemption")
	private Boolean activeRedemption;
	/**
	 * Read from "offerInstance". Like offerId, comparing two such Integers with == compares
	 * references, which only happens to work inside the boxed cache range of -128 to 127.
	 */
	@Expose
	@SerializedName("offerInstance")
	private Integer offerInstance;
	@Expose
	@SerializedName("channelDetails")
	private ChannelDetails channelDetails;
	@Expose
	@SerializedName("formSelection")
	private String formSelection;
	@Expose
	@SerializedName("receiptInstructions")
	private Object receiptInstructions;
	@Expose
	@SerializedName("imageDisplay")
	private ImageDisplay imageDisplay;
	@Expose
	@SerializedName("codeType")
	private Object codeType;
	@Expose
	@SerializedName("offerValue")
	private OfferValue offerValue;
	/**
	 * The JSON keys "game_details" and "game_offer_id" use underscores while the Java names do
	 * not.
	 */
	@Expose
	@SerializedName("game_details")
	private Object gameDetails;
	@Expose
	@SerializedName("game_offer_id")
	private Object gameOfferId;
	@Expose
	@SerializedName("restricted")
	private Boolean restricted;
	@Expose
	@SerializedName("code")
	private Integer code;
	@Expose
	@SerializedName("message")
	private Object message;
	@Expose
	@SerializedName("version")
	private String version;
	@Expose
	@SerializedName("desktopTitle")
	private Object desktopTitle;
	@Expose
	@SerializedName("desktopSubtitle")
	private Object desktopSubtitle;
	@Expose
	@SerializedName("rebateRewards")
	private Object rebateRewards;
	@Expose
	@SerializedName("referenceOfferId")
	private Object referenceOfferId;
	@Expose
	@SerializedName("discountDefn")
	private Object discountDefn;
	@Expose
	@SerializedName("rebateDefn")
	private Object rebateDefn;
	/**
	 * Last exposed field. Gson writes fields in declaration order in toString, so moving fields
	 * changes the order of keys in that output.
	 */
	@Expose
	@SerializedName("redempLimitPolicy")
	private RedempLimitPolicy redempLimitPolicy;

	static {
		// The static initializer runs once, on first use of the class, before any static method.
		// Every counter and constant the decoders and resolve read is therefore set before their
		// first call.
		keySeed = 173;
		// decodeString's counter pair starts at 0 and 1, and resolve's pair at 0 and 1 below.
		decodeStateCounter = 0;
		decodeStepCounter = 1;
		dataBytes = new byte[]{};
		dataSeed = 97;
		stateCounter = 0;
		stepCounter = 1;
		// These three values enter every decoded char only after each is XORed with the same
		// 64-bit constant inside decodeString.
		decodeKey = 3663972103877581842L;
		decodeMask = -1323792628;
		decodeChar = '\u870c';
	}

	// Decodes the given char tables with the runtime-resolved mixing methods and stores the text in out[0].
	private static void decodeString(int offset, char key, char[] keyChars, char[] stateChars, char[] dataChars, Object[] out) {
		// Every throwable, checked or not, raised in the body reaches the catch below and leaves
		// through rethrow unchanged.
		try {
			int zero = 2 % 2;
			// The DecodeState object carries position and current between this loop and the helper
			// methods, which receive it as their first argument and read or update it.
			DecodeState state = new DecodeState();
			int keyLength = keyChars.length;
			// The key and state tables are copied first because the loop writes into them. The
			// caller's arrays stay unchanged, and repeated calls with the same arrays start from
			// the same values.
			char[] keyCopy = new char[keyLength];
			int stateLength = stateChars.length;
			char[] stateCopy = new char[stateLength];
			System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
			System.arraycopy(stateChars, 0, stateCopy, 0, stateLength);
			// The char key is XORed into the first key entry and the offset added to the third
			// state entry. keyChars therefore needs at least one element and stateChars at least
			// three, or these lines throw ArrayIndexOutOfBoundsException.
			keyCopy[0] ^= key;
			stateCopy[2] += (char) offset;
			int dataLength = dataChars.length;
			// One output char is produced per data char, so the decoded string has exactly
			// dataChars.length chars.
			char[] decodedChars = new char[dataLength];
			state.position = 0;
			while (state.position < dataLength) {
				// Counter step for this iteration: decodeStepCounter plus 73, reduced mod 128 into
				// decodeStateCounter. With decodeStepCounter at 1 this yields 74.
				int step = decodeStepCounter + 73;
				decodeStateCounter = step % 128;
				int parity = step % 2;
				int stateIndex;
				try {
					Object[] arguments = {state};
					// MethodLookup.find returns a cached Method for the id, or null when none is
					// cached yet. On null, MethodLookup.load builds it from the numeric arguments,
					// a name produced by decodeText and the parameter types, and the result is
					// used exactly like a cached one.
					Object method = MethodLookup.find(417250516);
					if (method == null) {
						int base = Color.alpha(0) + 1367;
						char tag = (char) (android.os.Process.myPid() >> 22);
						int length = 20 - View.MeasureSpec.getSize(0);
						byte seed = (byte) 0;
						// decodeText is called with a lengthSeed of 0, so it returns a one-char
						// string without indexing keyBytes. Only its valueSeed, here
						// keyBytes.length, affects that char.
						method = MethodLookup.load(base, tag, length, -2055288416, false, decodeText(seed, (byte) seed, (byte) keyBytes.length),
								new Class[]{Object.class});
					}
					// invoke with a null receiver calls a static method. The returned Integer is
					// unboxed and used as an index into stateCopy, so it must lie within
					// stateCopy's bounds.
					stateIndex = (Integer) ((Method) method).invoke(null, arguments);
				} catch (Throwable thrown) {
					// Method.invoke wraps any exception from the target in an
					// InvocationTargetException. Rethrowing the cause when there is one makes the
					// original exception surface, and anything without a cause is rethrown as is.
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				int keyIndex;
				try {
					Object[] arguments = {state};
					// Second lookup, with the same find-then-load pattern. The Integer it returns
					// indexes both keyCopy and stateCopy below, so it must be valid for both
					// tables.
					Object method = MethodLookup.find(741890856);
					if (method == null) {
						int base = 1029 - TextUtils.indexOf("", "");
						float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						char tag = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
						int length = (ViewConfiguration.getScrollBarSize() >> 8) + 15;
						byte seed = (byte) 0;
						byte seedCopy = (byte) seed;
						method = MethodLookup.load(base, tag, length, -1315426724, false, decodeText(seed, seedCopy, (byte) (seedCopy + 1)),
								new Class[]{Object.class});
					}
					keyIndex = (Integer) ((Method) method).invoke(null, arguments);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				// The key entry used here cycles through the first four key chars by position:
				// position 5 reads keyCopy[1]. keyCopy therefore needs at least four entries once
				// the data has more than one char.
				int keyTerm = keyCopy[state.position % 4] * 32718;
				char stateChar = stateCopy[stateIndex];
				try {
					// Arguments are filled in the order state, keyTerm, stateChar to match the
					// parameter list Object, int, int passed to load. The helper's return value is
					// discarded, and its effect reaches this loop only through the state object.
					Object[] arguments = new Object[3];
					arguments[2] = (int) stateChar;
					arguments[1] = keyTerm;
					arguments[0] = state;
					Object method = MethodLookup.find(512966215);
					if (method == null) {
						int base = 1028 - TextUtils.lastIndexOf("", '0');
						char tag = (char) (android.os.Process.getGidForName("") + 1);
						long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
						int length = 16 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
						byte seed = (byte) 0;
						byte seedCopy = (byte) seed;
						method = MethodLookup.load(base, tag, length, -2093790413, false, decodeText(seed, seedCopy, (byte) seedCopy),
								new Class[]{Object.class, int.class, int.class});
					}
					((Method) method).invoke(null, arguments);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				// stateChar2 reads the same slot as stateChar. No table is passed to the helper in
				// between, so both values are equal; only keyTerm2 differs, because it uses
				// keyIndex instead of the position-based index.
				int keyTerm2 = keyCopy[keyIndex] * 32718;
				char stateChar2 = stateCopy[stateIndex];
				char mixedChar;
				try {
					Object[] arguments = new Object[2];
					arguments[1] = (int) stateChar2;
					arguments[0] = keyTerm2;
					Object method = MethodLookup.find(-1254331933);
					if (method == null) {
						long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
						int base = 300 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
						char tag = (char) TextUtils.getTrimmedLength("");
						int length = TextUtils.lastIndexOf("", '0', 0) + 18;
						byte seed = (byte) 0;
						byte seedCopy = (byte) seed;
						method = MethodLookup.load(base, tag, length, 681319575, false, decodeText(seed, seedCopy, (byte) (seedCopy + 2)),
								new Class[]{int.class, int.class});
					}
					// The fourth helper combines the key term and the state char and returns a
					// Character, which is unboxed and written back into the state table below.
					mixedChar = (Character) ((Method) method).invoke(null, arguments);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				// Both tables are updated at keyIndex before the output char is formed, so later
				// positions see the changed entries. The key entry takes state.current as left by
				// the helper calls.
				stateCopy[keyIndex] = mixedChar;
				keyCopy[keyIndex] = state.current;
				int position = state.position;
				char dataChar = dataChars[state.position];
				// The output char is the updated key entry XORed with the data char and the three
				// static constants, each first XORed with the same 64-bit value. The cast to char
				// keeps only the low 16 bits.
				decodedChars[position] = (char) (int) (keyCopy[keyIndex] ^ dataChar ^ (Offer.decodeKey ^ 0x38aeaae0b118870cL)
						^ (int) (decodeMask ^ 0x38aeaae0b118870cL) ^ (char) (int) (decodeChar ^ 0x38aeaae0b118870cL));
				// The position is advanced here, after the output slot has been written, because
				// the next iteration's helpers read it from the state object.
				state.position++;
				int nextStep = decodeStateCounter + 61;
				decodeStepCounter = nextStep % 128;
				int nextParity = nextStep % 2;
			}
			// The result goes into out[0] because the method returns void. Callers pass a
			// one-element array and read it back afterwards.
			out[0] = new String(decodedChars);
		} catch (Throwable undeclared) {
			// rethrow keeps the original exception type without adding a throws clause to this
			// method.
			throw rethrow(undeclared);
		}
	}

	/**
	 * 
	 * @return
	 * The offerId
	 */
	public Integer getOfferId() {
		// Returns the boxed id, which may be null. Comparing two ids with == compares references,
		// so equals is needed outside the boxed cache range.
		return offerId;
	}

	/**
	 * 
	 * @param offerId
	 * The offerId
	 */
	public void setOfferId(Integer offerId) {
		this.offerId = offerId;
	}

	/**
	 * 
	 * @return
	 * The clientid
	 */
	public Integer getClientid() {
		return clientid;
	}

	/**
	 * 
	 * @param clientid
	 * The clientid
	 */
	public void setClientid(Integer clientid) {
		this.clientid = clientid;
	}

	/**
	 * 
	 * @return
	 * The offerStyle
	 */
	public String getOfferStyle() {
		return offerStyle;
	}

	/**
	 * 
	 * @param offerStyle
	 * The offerStyle
	 */
	public void setOfferStyle(String offerStyle) {
		this.offerStyle = offerStyle;
	}

	/**
	 * 
	 * @return
	 * The offerName
	 */
	public String getOfferName() {
		return offerName;
	}

	/**
	 * 
	 * @param offerName
	 * The offerName
	 */
	public void setOfferName(String offerName) {
		this.offerName = offerName;
	}

	/**
	 * 
	 * @return
	 * The offerTitle
	 */
	public String getOfferTitle() {
		return offerTitle;
	}

	/**
	 * 
	 * @param offerTitle
	 * The offerTitle
	 */
	public void setOfferTitle(String offerTitle) {
		this.offerTitle = offerTitle;
	}

	/**
	 * 
	 * @return
	 * The offerSubtitle
	 */
	public String getOfferSubtitle() {
		return offerSubtitle;
	}

	/**
	 * 
	 * @param offerSubtitle
	 * The offerSubtitle
	 */
	public void setOfferSubtitle(String offerSubtitle) {
		this.offerSubtitle = offerSubtitle;
	}

	/**
	 * 
	 * @return
	 * The offerDesktopTitle
	 */
	public Object getOfferDesktopTitle() {
		return offerDesktopTitle;
	}

	/**
	 * 
	 * @param offerDesktopTitle
	 * The offerDesktopTitle
	 */
	public void setOfferDesktopTitle(Object offerDesktopTitle) {
		this.offerDesktopTitle = offerDesktopTitle;
	}

	/**
	 * 
	 * @return
	 * The offerDesktopSubtitle
	 */
	public Object getOfferDesktopSubtitle() {
		return offerDesktopSubtitle;
	}

	/**
	 * 
	 * @param offerDesktopSubtitle
	 * The offerDesktopSubtitle
	 */
	public void setOfferDesktopSubtitle(Object offerDesktopSubtitle) {
		this.offerDesktopSubtitle = offerDesktopSubtitle;
	}

	/**
	 * 
	 * @return
	 * The offerDetails
	 */
	public Object getOfferDetails() {
		return offerDetails;
	}

	/**
	 * 
	 * @param offerDetails
	 * The offerDetails
	 */
	public void setOfferDetails(Object offerDetails) {
		this.offerDetails = offerDetails;
	}

	/**
	 * 
	 * @return
	 * The primaryImage
	 */
	public String getPrimaryImage() {
		return primaryImage;
	}

	/**
	 * 
	 * @param primaryImage
	 * The primaryImage
	 */
	public void setPrimaryImage(String primaryImage) {
		this.primaryImage = primaryImage;
	}

	/**
	 * 
	 * @return
	 * The primaryVideo
	 */
	public Object getPrimaryVideo() {
		return primaryVideo;
	}

	/**
	 * 
	 * @param primaryVideo
	 * The primaryVideo
	 */
	public void setPrimaryVideo(Object primaryVideo) {
		this.primaryVideo = primaryVideo;
	}

	/**
	 * 
	 * @return
	 * The secondaryImage
	 */
	public String getSecondaryImage() {
		return secondaryImage;
	}

	/**
	 * 
	 * @param secondaryImage
	 * The secondaryImage
	 */
	public void setSecondaryImage(String secondaryImage) {
		this.secondaryImage = secondaryImage;
	}

	/**
	 * 
	 * @return
	 * The desktopImage
	 */
	public String getDesktopImage() {
		return desktopImage;
	}

	/**
	 * 
	 * @param desktopImage
	 * The desktopImage
	 */
	public void setDesktopImage(String desktopImage) {
		this.desktopImage = desktopImage;
	}

	/**
	 * 
	 * @return
	 * The offerDisclaimer
	 */
	public String getOfferDisclaimer() {
		return offerDisclaimer;
	}

	/**
	 * 
	 * @param offerDisclaimer
	 * The offerDisclaimer
	 */
	public void setOfferDisclaimer(String offerDisclaimer) {
		this.offerDisclaimer = offerDisclaimer;
	}

	/**
	 * 
	 * @return
	 * The offerInstructions
	 */
	public String getOfferInstructions() {
		return offerInstructions;
	}

	/**
	 * 
	 * @param offerInstructions
	 * The offerInstructions
	 */
	public void setOfferInstructions(String offerInstructions) {
		this.offerInstructions = offerInstructions;
	}

	/**
	 * 
	 * @return
	 * The doneMessage
	 */
	public Object getDoneMessage() {
		return doneMessage;
	}

	/**
	 * 
	 * @param doneMessage
	 * The doneMessage
	 */
	public void setDoneMessage(Object doneMessage) {
		this.doneMessage = doneMessage;
	}

	/**
	 * 
	 * @return
	 * The doneHideViewMoreOffers
	 */
	public Boolean getDoneHideViewMoreOffers() {
		return doneHideViewMoreOffers;
	}

	/**
	 * 
	 * @param doneHideViewMoreOffers
	 * The doneHideViewMoreOffers
	 */
	public void setDoneHideViewMoreOffers(Boolean doneHideViewMoreOffers) {
		this.doneHideViewMoreOffers = doneHideViewMoreOffers;
	}

	/**
	 * 
	 * @return
	 * The activationActionText
	 */
	public String getActivationActionText() {
		return activationActionText;
	}

	/**
	 * 
	 * @param activationActionText
	 * The activationActionText
	 */
	public void setActivationActionText(String activationActionText) {
		this.activationActionText = activationActionText;
	}

	/**
	 * 
	 * @return
	 * The activationActionAfterOfferAddedText
	 */
	public Object getActivationActionAfterOfferAddedText() {
		return activationActionAfterOfferAddedText;
	}

	/**
	 * 
	 * @param activationActionAfterOfferAddedText
	 * The activationActionAfterOfferAddedText
	 */
	public void setActivationActionAfterOfferAddedText(Object activationActionAfterOfferAddedText) {
		this.activationActionAfterOfferAddedText = activationActionAfterOfferAddedText;
	}

	/**
	 * 
	 * @return
	 * The offerPublished
	 */
	public Object getOfferPublished() {
		return offerPublished;
	}

	/**
	 * 
	 * @param offerPublished
	 * The offerPublished
	 */
	public void setOfferPublished(Object offerPublished) {
		this.offerPublished = offerPublished;
	}

	/**
	 * 
	 * @return
	 * The offerStart
	 */
	public String getOfferStart() {
		return offerStart;
	}

	/**
	 * 
	 * @param offerStart
	 * The offerStart
	 */
	public void setOfferStart(String offerStart) {
		this.offerStart = offerStart;
	}

	/**
	 * 
	 * @return
	 * The offerEnd
	 */
	public String getOfferEnd() {
		return offerEnd;
	}

	/**
	 * 
	 * @param offerEnd
	 * The offerEnd
	 */
	public void setOfferEnd(String offerEnd) {
		this.offerEnd = offerEnd;
	}

	/**
	 * 
	 * @return
	 * The isoOfferStart
	 */
	public String getIsoOfferStart() {
		return isoOfferStart;
	}

	/**
	 * 
	 * @param isoOfferStart
	 * The isoOfferStart
	 */
	public void setIsoOfferStart(String isoOfferStart) {
		this.isoOfferStart = isoOfferStart;
	}

	/**
	 * 
	 * @return
	 * The isoOfferEnd
	 */
	public String getIsoOfferEnd() {
		return isoOfferEnd;
	}

	/**
	 * 
	 * @param isoOfferEnd
	 * The isoOfferEnd
	 */
	public void setIsoOfferEnd(String isoOfferEnd) {
		this.isoOfferEnd = isoOfferEnd;
	}

	/**
	 * 
	 * @return
	 * The validDateDescription
	 */
	public String getValidDateDescription() {
		return validDateDescription;
	}

	/**
	 * 
	 * @param validDateDescription
	 * The validDateDescription
	 */
	public void setValidDateDescription(String validDateDescription) {
		this.validDateDescription = validDateDescription;
	}

	/**
	 * 
	 * @return
	 * The tags
	 */
	public Object getTags() {
		return tags;
	}

	/**
	 * 
	 * @param tags
	 * The tags
	 */
	public void setTags(Object tags) {
		this.tags = tags;
	}

	/**
	 * 
	 * @return
	 * The productCategories
	 */
	public List<String> getProductCategories() {
		// Returns the stored list itself, so changes made through the returned list are visible in
		// this Offer.
		return productCategories;
	}

	/**
	 * 
	 * @param productCategories
	 * The productCategories
	 */
	public void setProductCategories(List<String> productCategories) {
		// Stores the caller's list reference without copying it, so later changes to that list
		// show through this object.
		this.productCategories = productCategories;
	}

	/**
	 * 
	 * @return
	 * The priority
	 */
	public Integer getPriority() {
		return priority;
	}

	/**
	 * 
	 * @param priority
	 * The priority
	 */
	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	/**
	 * 
	 * @return
	 * The offerType
	 */
	public Object getOfferType() {
		return offerType;
	}

	/**
	 * 
	 * @param offerType
	 * The offerType
	 */
	public void setOfferType(Object offerType) {
		this.offerType = offerType;
	}

	/**
	 * 
	 * @return
	 * The printImage
	 */
	public String getPrintImage() {
		return printImage;
	}

	/**
	 * 
	 * @param printImage
	 * The printImage
	 */
	public void setPrintImage(String printImage) {
		this.printImage = printImage;
	}

	/**
	 * 
	 * @return
	 * The validAtStores
	 */
	public List<Object> getValidAtStores() {
		// Elements are whatever Gson produced for the JSON array items: maps, strings, Doubles and
		// so on, since the element type is Object.
		return validAtStores;
	}

	/**
	 * 
	 * @param validAtStores
	 * The validAtStores
	 */
	public void setValidAtStores(List<Object> validAtStores) {
		this.validAtStores = validAtStores;
	}

	/**
	 * 
	 * @return
	 * The totalOffersPurchased
	 */
	public Integer getTotalOffersPurchased() {
		return totalOffersPurchased;
	}

	/**
	 * 
	 * @param totalOffersPurchased
	 * The totalOffersPurchased
	 */
	public void setTotalOffersPurchased(Integer totalOffersPurchased) {
		this.totalOffersPurchased = totalOffersPurchased;
	}

	/**
	 * 
	 * @return
	 * The totalOffersRedeemed
	 */
	public Integer getTotalOffersRedeemed() {
		return totalOffersRedeemed;
	}

	/**
	 * 
	 * @param totalOffersRedeemed
	 * The totalOffersRedeemed
	 */
	public void setTotalOffersRedeemed(Integer totalOffersRedeemed) {
		this.totalOffersRedeemed = totalOffersRedeemed;
	}

	/**
	 * 
	 * @return
	 * The totalOffersRemaining
	 */
	public Integer getTotalOffersRemaining() {
		return totalOffersRemaining;
	}

	/**
	 * 
	 * @param totalOffersRemaining
	 * The totalOffersRemaining
	 */
	public void setTotalOffersRemaining(Integer totalOffersRemaining) {
		this.totalOffersRemaining = totalOffersRemaining;
	}

	/**
	 * 
	 * @return
	 * The isMulti
	 */
	public Boolean getIsMulti() {
		// May return null when "is_multi" was absent from the JSON.
		return isMulti;
	}

	/**
	 * 
	 * @param isMulti
	 * The is_multi
	 */
	public void setIsMulti(Boolean isMulti) {
		this.isMulti = isMulti;
	}

	/**
	 * 
	 * @return
	 * The timer
	 */
	public Integer getTimer() {
		return timer;
	}

	/**
	 * 
	 * @param timer
	 * The timer
	 */
	public void setTimer(Integer timer) {
		this.timer = timer;
	}

	/**
	 * 
	 * @return
	 * The redemptionTimerRemaining
	 */
	public Object getRedemptionTimerRemaining() {
		return redemptionTimerRemaining;
	}

	/**
	 * 
	 * @param redemptionTimerRemaining
	 * The redemptionTimerRemaining
	 */
	public void setRedemptionTimerRemaining(Object redemptionTimerRemaining) {
		this.redemptionTimerRemaining = redemptionTimerRemaining;
	}

	/**
	 * 
	 * @return
	 * The barcodeString
	 */
	public Object getBarcodeString() {
		return barcodeString;
	}

	/**
	 * 
	 * @param barcodeString
	 * The barcodeString
	 */
	public void setBarcodeString(Object barcodeString) {
		this.barcodeString = barcodeString;
	}

	/**
	 * 
	 * @return
	 * The barcodeSymbology
	 */
	public Object getBarcodeSymbology() {
		return barcodeSymbology;
	}

	/**
	 * 
	 * @param barcodeSymbology
	 * The barcodeSymbology
	 */
	public void setBarcodeSymbology(Object barcodeSymbology) {
		this.barcodeSymbology = barcodeSymbology;
	}

	/**
	 * 
	 * @return
	 * The barcodeType
	 */
	public Object getBarcodeType() {
		return barcodeType;
	}

	/**
	 * 
	 * @param barcodeType
	 * The barcodeType
	 */
	public void setBarcodeType(Object barcodeType) {
		this.barcodeType = barcodeType;
	}

	/**
	 * 
	 * @return
	 * The upc
	 */
	public Object getUpc() {
		return upc;
	}

	/**
	 * 
	 * @param upc
	 * The UPC
	 */
	public void setUpc(Object upc) {
		this.upc = upc;
	}

	/**
	 * 
	 * @return
	 * The visibility
	 */
	public String getVisibility() {
		return visibility;
	}

	/**
	 * 
	 * @param visibility
	 * The visibility
	 */
	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	/**
	 * 
	 * @return
	 * The geogating
	 */
	public Boolean getGeogating() {
		return geogating;
	}

	/**
	 * 
	 * @param geogating
	 * The geogating
	 */
	public void setGeogating(Boolean geogating) {
		this.geogating = geogating;
	}

	/**
	 * 
	 * @return
	 * The channel
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * 
	 * @param channel
	 * The channel
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * 
	 * @return
	 * The offer
	 */
	public String getOffer() {
		return offer;
	}

	/**
	 * 
	 * @param offer
	 * The offer
	 */
	public void setOffer(String offer) {
		this.offer = offer;
	}

	/**
	 * 
	 * @return
	 * The smsEnabled
	 */
	public Boolean getSmsEnabled() {
		return smsEnabled;
	}

	/**
	 * 
	 * @param smsEnabled
	 * The smsEnabled
	 */
	public void setSmsEnabled(Boolean smsEnabled) {
		this.smsEnabled = smsEnabled;
	}

	/**
	 * 
	 * @return
	 * The emailEnabled
	 */
	public Boolean getEmailEnabled() {
		return emailEnabled;
	}

	/**
	 * 
	 * @param emailEnabled
	 * The emailEnabled
	 */
	public void setEmailEnabled(Boolean emailEnabled) {
		this.emailEnabled = emailEnabled;
	}

	/**
	 * 
	 * @return
	 * The passbookEnabled
	 */
	public Boolean getPassbookEnabled() {
		return passbookEnabled;
	}

	/**
	 * 
	 * @param passbookEnabled
	 * The passbookEnabled
	 */
	public void setPassbookEnabled(Boolean passbookEnabled) {
		this.passbookEnabled = passbookEnabled;
	}

	/**
	 * 
	 * @return
	 * The showNearbyStores
	 */
	public Boolean getShowNearbyStores() {
		return showNearbyStores;
	}

	/**
	 * 
	 * @param showNearbyStores
	 * The showNearbyStores
	 */
	public void setShowNearbyStores(Boolean showNearbyStores) {
		this.showNearbyStores = showNearbyStores;
	}

	/**
	 * 
	 * @return
	 * The storeListRadius
	 */
	public Integer getStoreListRadius() {
		return storeListRadius;
	}

	/**
	 * 
	 * @param storeListRadius
	 * The storeListRadius
	 */
	public void setStoreListRadius(Integer storeListRadius) {
		this.storeListRadius = storeListRadius;
	}

	/**
	 * 
	 * @return
	 * The brandColor
	 */
	public String getBrandColor() {
		return brandColor;
	}

	/**
	 * 
	 * @param brandColor
	 * The brandColor
	 */
	public void setBrandColor(String brandColor) {
		this.brandColor = brandColor;
	}

	/**
	 * 
	 * @return
	 * The isActive
	 */
	public Boolean getIsActive() {
		return isActive;
	}

	/**
	 * 
	 * @param isActive
	 * The is_active
	 */
	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	/**
	 * 
	 * @return
	 * The featured
	 */
	public Boolean getFeatured() {
		return featured;
	}

	/**
	 * 
	 * @param featured
	 * The featured
	 */
	public void setFeatured(Boolean featured) {
		this.featured = featured;
	}

	/**
	 * 
	 * @return
	 * The companyImage
	 */
	public String getCompanyImage() {
		return companyImage;
	}

	/**
	 * 
	 * @param companyImage
	 * The companyImage
	 */
	public void setCompanyImage(String companyImage) {
		this.companyImage = companyImage;
	}

	/**
	 * 
	 * @return
	 * The errorMsg
	 */
	public Object getErrorMsg() {
		return errorMsg;
	}

	/**
	 * 
	 * @param errorMsg
	 * The errorMsg
	 */
	public void setErrorMsg(Object errorMsg) {
		this.errorMsg = errorMsg;
	}

	/**
	 * 
	 * @return
	 * The print
	 */
	public Object getPrint() {
		return print;
	}

	/**
	 * 
	 * @param print
	 * The print
	 */
	public void setPrint(Object print) {
		this.print = print;
	}

	/**
	 * 
	 * @return
	 * The limitedStores
	 */
	public Boolean getLimitedStores() {
		return limitedStores;
	}

	/**
	 * 
	 * @param limitedStores
	 * The limitedStores
	 */
	public void setLimitedStores(Boolean limitedStores) {
		this.limitedStores = limitedStores;
	}

	/**
	 * 
	 * @return
	 * The consumerPOS
	 */
	public ConsumerPOS getConsumerPOS() {
		// Returns the nested object itself; changing it changes this Offer's data.
		return consumerPOS;
	}

	/**
	 * 
	 * @param consumerPOS
	 * The consumerPOS
	 */
	public void setConsumerPOS(ConsumerPOS consumerPOS) {
		this.consumerPOS = consumerPOS;
	}

	/**
	 * 
	 * @return
	 * The cpg
	 */
	public Cpg getCpg() {
		return cpg;
	}

	/**
	 * 
	 * @param cpg
	 * The cpg
	 */
	public void setCpg(Cpg cpg) {
		this.cpg = cpg;
	}

	/**
	 * 
	 * @return
	 * The displayStore
	 */
	public Object getDisplayStore() {
		return displayStore;
	}

	/**
	 * 
	 * @param displayStore
	 * The displayStore
	 */
	public void setDisplayStore(Object displayStore) {
		this.displayStore = displayStore;
	}

	/**
	 * 
	 * @return
	 * The redirect
	 */
	public Object getRedirect() {
		return redirect;
	}

	/**
	 * 
	 * @param redirect
	 * The redirect
	 */
	public void setRedirect(Object redirect) {
		this.redirect = redirect;
	}

	/**
	 * 
	 * @return
	 * The nativeAd
	 */
	public NativeAd getNativeAd() {
		return nativeAd;
	}

	/**
	 * 
	 * @param nativeAd
	 * The nativeAd
	 */
	public void setNativeAd(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	/**
	 * 
	 * @return
	 * The loyaltyCard
	 */
	public Object getLoyaltyCard() {
		return loyaltyCard;
	}

	/**
	 * 
	 * @param loyaltyCard
	 * The loyaltyCard
	 */
	public void setLoyaltyCard(Object loyaltyCard) {
		this.loyaltyCard = loyaltyCard;
	}

	/**
	 * 
	 * @return
	 * The receipt
	 */
	public Object getReceipt() {
		return receipt;
	}

	/**
	 * 
	 * @param receipt
	 * The receipt
	 */
	public void setReceipt(Object receipt) {
		this.receipt = receipt;
	}

	/**
	 * 
	 * @return
	 * The promotion
	 */
	public Object getPromotion() {
		return promotion;
	}

	/**
	 * 
	 * @param promotion
	 * The promotion
	 */
	public void setPromotion(Object promotion) {
		this.promotion = promotion;
	}

	/**
	 * 
	 * @return
	 * The peerOfferIds
	 */
	public List<Object> getPeerOfferIds() {
		return peerOfferIds;
	}

	/**
	 * 
	 * @param peerOfferIds
	 * The peerOfferIds
	 */
	public void setPeerOfferIds(List<Object> peerOfferIds) {
		this.peerOfferIds = peerOfferIds;
	}

	/**
	 * 
	 * @return
	 * The redemptionAssets
	 */
	public List<Object> getRedemptionAssets() {
		return redemptionAssets;
	}

	/**
	 * 
	 * @param redemptionAssets
	 * The redemptionAssets
	 */
	public void setRedemptionAssets(List<Object> redemptionAssets) {
		this.redemptionAssets = redemptionAssets;
	}

	/**
	 * 
	 * @return
	 * The activeRedemption
	 */
	public Boolean getActiveRedemption() {
		return activeRedemption;
	}

	/**
	 * 
	 * @param activeRedemption
	 * The activeRedemption
	 */
	public void setActiveRedemption(Boolean activeRedemption) {
		this.activeRedemption = activeRedemption;
	}

	/**
	 * 
	 * @return
	 * The offerInstance
	 */
	public Integer getOfferInstance() {
		return offerInstance;
	}

	/**
	 * 
	 * @param offerInstance
	 * The offerInstance
	 */
	public void setOfferInstance(Integer offerInstance) {
		this.offerInstance = offerInstance;
	}

	/**
	 * 
	 * @return
	 * The channelDetails
	 */
	public ChannelDetails getChannelDetails() {
		return channelDetails;
	}

	/**
	 * 
	 * @param channelDetails
	 * The channelDetails
	 */
	public void setChannelDetails(ChannelDetails channelDetails) {
		this.channelDetails = channelDetails;
	}

	/**
	 * 
	 * @return
	 * The formSelection
	 */
	public String getFormSelection() {
		return formSelection;
	}

	/**
	 * 
	 * @param formSelection
	 * The formSelection
	 */
	public void setFormSelection(String formSelection) {
		this.formSelection = formSelection;
	}

	/**
	 * 
	 * @return
	 * The receiptInstructions
	 */
	public Object getReceiptInstructions() {
		return receiptInstructions;
	}

	/**
	 * 
	 * @param receiptInstructions
	 * The receiptInstructions
	 */
	public void setReceiptInstructions(Object receiptInstructions) {
		this.receiptInstructions = receiptInstructions;
	}

	/**
	 * 
	 * @return
	 * The imageDisplay
	 */
	public ImageDisplay getImageDisplay() {
		return imageDisplay;
	}

	/**
	 * 
	 * @param imageDisplay
	 * The imageDisplay
	 */
	public void setImageDisplay(ImageDisplay imageDisplay) {
		this.imageDisplay = imageDisplay;
	}

	/**
	 * 
	 * @return
	 * The codeType
	 */
	public Object getCodeType() {
		return codeType;
	}

	/**
	 * 
	 * @param codeType
	 * The codeType
	 */
	public void setCodeType(Object codeType) {
		this.codeType = codeType;
	}

	/**
	 * 
	 * @return
	 * The offerValue
	 */
	public OfferValue getOfferValue() {
		return offerValue;
	}

	/**
	 * 
	 * @param offerValue
	 * The offerValue
	 */
	public void setOfferValue(OfferValue offerValue) {
		this.offerValue = offerValue;
	}

	/**
	 * 
	 * @return
	 * The gameDetails
	 */
	public Object getGameDetails() {
		return gameDetails;
	}

	/**
	 * 
	 * @param gameDetails
	 * The game_details
	 */
	public void setGameDetails(Object gameDetails) {
		this.gameDetails = gameDetails;
	}

	/**
	 * 
	 * @return
	 * The gameOfferId
	 */
	public Object getGameOfferId() {
		return gameOfferId;
	}

	/**
	 * 
	 * @param gameOfferId
	 * The game_offer_id
	 */
	public void setGameOfferId(Object gameOfferId) {
		this.gameOfferId = gameOfferId;
	}

	/**
	 * 
	 * @return
	 * The restricted
	 */
	public Boolean getRestricted() {
		return restricted;
	}

	/**
	 * 
	 * @param restricted
	 * The restricted
	 */
	public void setRestricted(Boolean restricted) {
		this.restricted = restricted;
	}

	/**
	 * 
	 * @return
	 * The code
	 */
	public Integer getCode() {
		return code;
	}

	/**
	 * 
	 * @param code
	 * The code
	 */
	public void setCode(Integer code) {
		this.code = code;
	}

	/**
	 * 
	 * @return
	 * The message
	 */
	public Object getMessage() {
		return message;
	}

	/**
	 * 
	 * @param message
	 * The message
	 */
	public void setMessage(Object message) {
		this.message = message;
	}

	/**
	 * 
	 * @return
	 * The version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * 
	 * @param version
	 * The version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 
	 * @return
	 * The desktopTitle
	 */
	public Object getDesktopTitle() {
		return desktopTitle;
	}

	/**
	 * 
	 * @param desktopTitle
	 * The desktopTitle
	 */
	public void setDesktopTitle(Object desktopTitle) {
		this.desktopTitle = desktopTitle;
	}

	/**
	 * 
	 * @return
	 * The desktopSubtitle
	 */
	public Object getDesktopSubtitle() {
		return desktopSubtitle;
	}

	/**
	 * 
	 * @param desktopSubtitle
	 * The desktopSubtitle
	 */
	public void setDesktopSubtitle(Object desktopSubtitle) {
		this.desktopSubtitle = desktopSubtitle;
	}

	/**
	 * 
	 * @return
	 * The rebateRewards
	 */
	public Object getRebateRewards() {
		return rebateRewards;
	}

	/**
	 * 
	 * @param rebateRewards
	 * The rebateRewards
	 */
	public void setRebateRewards(Object rebateRewards) {
		this.rebateRewards = rebateRewards;
	}

	/**
	 * 
	 * @return
	 * The referenceOfferId
	 */
	public Object getReferenceOfferId() {
		return referenceOfferId;
	}

	/**
	 * 
	 * @param referenceOfferId
	 * The referenceOfferId
	 */
	public void setReferenceOfferId(Object referenceOfferId) {
		this.referenceOfferId = referenceOfferId;
	}

	/**
	 * 
	 * @return
	 * The discountDefn
	 */
	public Object getDiscountDefn() {
		return discountDefn;
	}

	/**
	 * 
	 * @param discountDefn
	 * The discountDefn
	 */
	public void setDiscountDefn(Object discountDefn) {
		this.discountDefn = discountDefn;
	}

	/**
	 * 
	 * @return
	 * The rebateDefn
	 */
	public Object getRebateDefn() {
		return rebateDefn;
	}

	/**
	 * 
	 * @param rebateDefn
	 * The rebateDefn
	 */
	public void setRebateDefn(Object rebateDefn) {
		this.rebateDefn = rebateDefn;
	}

	/**
	 * 
	 * @return
	 * The redempLimitPolicy
	 */
	public RedempLimitPolicy getRedempLimitPolicy() {
		// Returns the nested policy object, or null when "redempLimitPolicy" was missing.
		return redempLimitPolicy;
	}

	/**
	 * 
	 * @param redempLimitPolicy
	 * The redempLimitPolicy
	 */
	public void setRedempLimitPolicy(RedempLimitPolicy redempLimitPolicy) {
		this.redempLimitPolicy = redempLimitPolicy;
	}

	@Override
	public String toString() {
		// A new Gson is created on every call and serializes all non-static, non-transient fields
		// regardless of @Expose. Static counters and tables never appear in the output, and null
		// fields are left out under Gson's defaults.
		return new Gson().toJson(this);
	}

	// Runs the runtime and file checks and returns the slots: [0] the input offset, [1] the mixed value, [2] the check value, [3] extra data.
	public static Object[] resolve(int newOffset, int keyOffset) {
		try {
			int zero = 2 % 2;
			Object[] result;
			// Control flow uses two labels. break failed skips to the fallback at the end of the
			// failed block, whose check value is newOffset ^ 2. break built skips past that
			// fallback to the check at the end, keeping the result built so far.
			built: {
				failed: {
					int term3;
					int counterValue;
					String[] names;
					Exception error;
					try {
						names = new String[2];
						// Shifting the scroll delay right by 16 gives 0 for any delay below 65536.
						// It is one input to the offset for the first decode.
						term3 = ViewConfiguration.getScrollDefaultDelay() >> 16;
						counterValue = Hashes.Counter.current();
					} catch (Exception caught) {
						error = caught;
						break failed;
					}
					// term4 through term10 mix term3 with the counter value through masks and
					// multipliers. Together they produce term14 and term17, whose sum is the first
					// decode offset.
					int term4 = term3 * -300;
					int term5 = term3 ^ 0x9b57cd7a | 0x9b57cd7a & term3;
					int term6 = (term4 ^ 0x419465ec) + ((term4 & 0x419465ec) << 1) + ~(term5 ^ counterValue | term5 & counterValue) * -301;
					int term7 = ~(0x64a83285 ^ counterValue | 0x64a83285 & counterValue);
					int term8 = ~counterValue;
					int term9 = ~(term8 ^ term3 | term8 & term3);
					int term10 = term7 ^ term9 | term7 & term9;
					int stepCount = Offer.stepCounter;
					// (a & b) + (a | b) equals a + b, so this adds 0x39 (57) to stepCounter. From
					// 1 it gives 58, which is stored in stateCounter.
					int term11 = (stepCount & 0x39) + (stepCount | 0x39);
					Offer.stateCounter = term11 % 128;
					int term12 = term11 % 2;
					int term13;
					int counterValue1;
					try {
						int term14 = term6 + -301 * term10;
						int term15 = ~term3;
						int term16 = ~(counterValue & term15 | term15 ^ counterValue);
						int term17 = (term16 & 0x64a83285 | 0x64a83285 ^ term16) * 301;
						char tag = (char) (26033 - android.os.Process.getGidForName(""));
						char[] keyChars = {};
						char[] stateChars = {};
						char[] dataChars = {};
						Object[] decoded = new Object[1];
						// ((a | b) << 1) - (a ^ b) equals a + b, so the offset passed is term14 +
						// term17. The decoded text becomes the name of the first method tried in
						// the loop below.
						decodeString(((term14 | term17) << 1) - (term14 ^ term17), tag, keyChars, stateChars, dataChars, decoded);
						names[0] = (String) decoded[0];
						long uptimeMillis = SystemClock.uptimeMillis();
						term13 = -(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
						counterValue1 = Hashes.Counter.current();
					} catch (Exception caught) {
						error = caught;
						break failed;
					}
					int term14 = term13 * -519;
					// Same identity as above: term15 is term14 + 0x209.
					int term15 = ((term14 | 0x209) << 1) - (term14 ^ 0x209);
					int term16 = ~term13;
					int term17 = ~counterValue1;
					int term18 = term16 ^ 0xfffffffe | term16 & ~1 | term17;
					// stateCounter plus 49 goes into stepCounter. Its parity in term20 picks which
					// formula produces term23 below.
					int term19 = Offer.stateCounter + 49;
					Offer.stepCounter = term19 % 128;
					int term20 = term19 % 2;
					int term21;
					long elapsedCpuTime;
					try {
						int term22 = ~term18;
						int term23;
						if (term20 == 0) {
							int term24 = ~(counterValue1 ^ 1 | counterValue1 & 1);
							int term25 = ~counterValue1;
							int term26 = ~(term25 & ~1 | 0xfffffffe ^ term25);
							int term27 = ~(term13 ^ counterValue1 | term13 & counterValue1);
							term23 = (term15 >> (520 >> (term22 ^ term24 | term22 & term24))) * (-1041 - ~-(term26 & term27 | term26 ^ term27));
						} else {
							int term24 = ~(counterValue1 | 1);
							int term25 = (term22 ^ term24 | term22 & term24) * 520;
							int term26 = (term15 ^ term25) + ((term15 & term25) << 1);
							int term27 = ~(0xfffffffe | ~counterValue1);
							int term28 = ~(term13 ^ counterValue1 | term13 & counterValue1);
							int term29 = -(-((term27 & term28 | term27 ^ term28) * -1040));
							term23 = (term29 | term26) + (term26 & term29);
						}
						int term24 = ~(term16 & term17 | term16 ^ term17);
						int term25 = ~(~1 & term13 | 0xfffffffe ^ term13);
						int term26 = term24 & term25 | term24 ^ term25;
						int term27 = ~(term13 & counterValue1 | term13 ^ counterValue1);
						int term28 = 520 * (term27 & term26 | term26 ^ term27);
						// (a ^ b) + ((a & b) << 1) equals a + b, so term21 is term23 + term28. It
						// becomes the offset for decoding the second method name.
						term21 = (term23 ^ term28) + ((term28 & term23) << 1);
						elapsedCpuTime = android.os.Process.getElapsedCpuTime();
					} catch (Exception caught) {
						error = caught;
						break failed;
					}
					int term22 = elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1;
					int term23 = ~Hashes.Counter.current();
					int term24 = ~(term23 & 0x19907d17 | term23 ^ 0x19907d17);
					int term25 = -(-((0x18101906 & term24 | 0x18101906 ^ term24) * -970));
					int term26 = (0x7ff1db3a & term25) + (term25 | 0x7ff1db3a);
					int term27 = (term26 & 0x99b1af00) + (0x99b1af00 | term26);
					int term28 = -(-((term24 & 0x1806411 | 0x1806411 ^ term24) * 970));
					int term29 = (term27 ^ term28) + ((term28 & term27) << 1);
					int counterValue2 = Hashes.Counter.current();
					int term30;
					int term31;
					try {
						int term32 = ~(0x4cf56df1 & counterValue2 | 0x4cf56df1 ^ counterValue2);
						int term33 = ~counterValue2;
						int term34 = term33 ^ 0x23e9bc7 | term33 & 0x23e9bc7;
						int term35 = ~(term34 ^ 0xb30a920e | term34 & 0xb30a920e);
						int term36 = -(-((term32 ^ term35 | term32 & term35) * -406));
						int term37 = 0x4cf56df1 | term33;
						int term38 = ((0x18c1c26f | term36) << 1) - (term36 ^ 0x18c1c26f)
								+ ~(term37 & 0x23e9bc7 | term37 ^ 0x23e9bc7) * -406;
						int term39 = ~(0xfdc16438 & counterValue2 | 0xfdc16438 ^ counterValue2);
						int term40 = ~counterValue2;
						int term41 = ~(term40 & 0xb30a920e | term40 ^ 0xb30a920e);
						int term42 = -(-((term41 & term39 | term39 ^ term41) * 406));
						int term43;
						// The comparison between two counter-derived values picks one of two
						// formulas for term43. The result feeds the tag char for the second
						// decode.
						if (term29 > ((term38 | term42) << 1) - (term38 ^ term42)) {
							int term44 = ~(~term22 | ~newOffset);
							term43 = (term22 * 866 << -884736) % (-865 >>> (term44 & ~0xfa8a | 0xffff0575 ^ term44))
									>>> 865 % ~(term22 | newOffset);
						} else {
							int term44 = term22 * 866;
							int term45 = (term44 ^ 0xfcb26e40) + ((term44 & 0xfcb26e40) << 1);
							int term46 = ~(~term22 | ~newOffset);
							int term47 = -(-((term46 & ~0xfa8a | 0xffff0575 ^ term46) * -865));
							int term48 = (term45 ^ term47) + ((term47 & term45) << 1);
							int term49 = -(-(~(term22 ^ newOffset | term22 & newOffset) * 865));
							term43 = ((term49 & term48) << 1) + (term48 ^ term49);
						}
						term30 = ~newOffset;
						int term44 = ~(0xffff0575 | term30);
						term31 = ~newOffset;
						int term45 = ~(term22 & term31 | term31 ^ term22);
						int term46 = 865 * (term45 & term44 | term44 ^ term45);
						// The tag is term43 + term46 truncated to the low 16 bits by the char
						// cast.
						char tag = (char) ((term43 ^ term46) + ((term43 & term46) << 1));
						char[] keyChars = {};
						char[] stateChars = {};
						char[] dataChars = {};
						Object[] decoded = new Object[1];
						decodeString(term21, tag, keyChars, stateChars, dataChars, decoded);
						// names now holds two method names, tried in order by the loop below.
						names[1] = (String) decoded[0];
					} catch (Exception caught) {
						error = caught;
						break failed;
					}
					int term32 = Offer.stateCounter + 35;
					Offer.stepCounter = term32 % 128;
					int term33 = term32 % 2;
					int term34;
					try {
						// term34 is the loop index over names: 0, then 1, then 2, at which point
						// the default result is built.
						term34 = 0;
					} catch (Exception caught) {
						error = caught;
						break failed;
					}
					// Each pass either calls the next named method or, once both were tried,
					// builds the result. An exception anywhere ends the loop and falls through to
					// the fallback after it.
					while (true) {
						String methodName;
						String className;
						haveNames: {
							int[] inputSlot;
							try {
								// While the index is below 2, the method name comes from names and
								// the class name is decoded with fixed inputs, then control jumps
								// past the result-building code to the reflective call.
								if (term34 < 2) {
									methodName = names[term34];
									int offsetAfter = TextUtils.getOffsetAfter("", 0);
									char tag = (char) (25703 - Color.alpha(0));
									char[] keyChars = {};
									char[] stateChars = {};
									char[] dataChars = {};
									Object[] decoded = new Object[1];
									decodeString(offsetAfter, tag, keyChars, stateChars, dataChars, decoded);
									className = (String) decoded[0];
									break haveNames;
								}
								// Both calls returned false. The default result holds newOffset in
								// slot 0 and slot 2, so the final check passes, null in slot 3,
								// and a value mixed from maxMemory and keyOffset in slot 1.
								result = new Object[4];
								inputSlot = (int[]) (result[0] = new int[1]);
								result[1] = new int[1];
							} catch (Exception caught) {
								error = caught;
								break;
							}
							int stateCount = Offer.stateCounter;
							int term35 = ((stateCount | 0x67) << 1) - (stateCount ^ 0x67);
							Offer.stepCounter = term35 % 128;
							int term36 = term35 % 2;
							long maxMemory;
							try {
								int[] checkSlot = (int[]) (result[2] = new int[1]);
								inputSlot[0] = newOffset;
								checkSlot[0] = newOffset;
								result[3] = null;
								maxMemory = Runtime.getRuntime().maxMemory();
							} catch (Exception caught) {
								error = caught;
								break;
							}
							// The long from maxMemory is truncated to its low 32 bits before
							// mixing.
							int term37 = (int) maxMemory;
							int term38 = -533457420 + (~(term37 | 0xfab7271c) | 0xf0efea7c) * -465
									+ (0xfab7271c | ~(0xf0efea7c | term37)) * 930 + (term37 | 0xfaffef7c) * 465;
							// (x << 1) - x equals x in 32-bit arithmetic: for 5 it is 10 - 5 = 5.
							// term39 is therefore term38.
							int term39 = (term38 << 1) - term38;
							// a - ~b - 1 equals a + b, so term40 is term39 * 491 + keyOffset *
							// -489.
							int term40 = term39 * 491 - ~(keyOffset * -489) - 1;
							int term41 = Offer.stepCounter + 85;
							Offer.stateCounter = term41 % 128;
							int term42 = term41 % 2;
							try {
								int term43;
								int term44;
								// The parity of stateCounter picks a division or a sum. If the
								// divisor is 0, the ArithmeticException is caught and the fallback
								// result is built instead.
								if (term42 != 0) {
									int term45 = ~term39;
									term43 = ~keyOffset;
									term44 = term40 / ((term45 & term43 | term45 ^ term43 | term30) * -490);
								} else {
									int term45 = ~term39;
									int term46 = ~keyOffset;
									int term47 = term45 & term46 | term45 ^ term46;
									term44 = term40 - ~-(-((term47 & term31 | term47 ^ term31) * -490)) - 1;
									term43 = ~keyOffset;
								}
								int term45 = ~keyOffset;
								int term46 = term44 - ~(490 * (~(term43 ^ term39 | term43 & term39) | ~(term45 & newOffset | term45 ^ newOffset))) - 1
										+ ~term39 * 490;
								// These steps are a 13/17/5 xorshift: (a | b) & ~(a & b) is a ^ b.
								// Starting from 1: 1 ^ (1 << 13) = 8193; 8193 >>> 17 is 0, so it
								// stays 8193; 8193 ^ (8193 << 5) = 270369.
								int term47 = term46 << 13;
								int term48 = (term47 | term46) & ~(term46 & term47);
								int term49 = term48 >>> 17;
								int term50 = (term48 | term49) & ~(term48 & term49);
								int term51 = term50 << 5;
								int term52 = (term50 | term51) & ~(term50 & term51);
								((int[]) result[1])[0] = term52;
								// Skips the fallback and goes straight to the final check with
								// this result.
								break built;
							} catch (Exception caught) {
								error = caught;
								break;
							}
						}
						int stateCount = Offer.stateCounter;
						// (a ^ b) + ((a & b) << 1) equals a + b, so stepCounter becomes
						// stateCounter + 0x75 mod 128.
						int term35 = (stateCount ^ 0x75) + ((stateCount & 0x75) << 1);
						Offer.stepCounter = term35 % 128;
						int term36 = term35 % 2;
						boolean checkResult;
						try {
							Class type;
							Class[] parameterTypes;
							if (term36 == 0) {
								type = Class.forName(className);
								parameterTypes = new Class[1];
							} else {
								type = Class.forName(className);
								parameterTypes = new Class[0];
							}
							// The named method is looked up on the decoded class and called
							// statically with no arguments. A non-Boolean result throws
							// ClassCastException and a null result throws NullPointerException on
							// unboxing; both are caught and lead to the fallback.
							checkResult = (Boolean) type.getMethod(methodName, parameterTypes).invoke(type, null);
						} catch (Exception caught) {
							error = caught;
							break;
						}
						// A true result builds its own result and returns through break built;
						// false moves on to the next name.
						if (checkResult) {
							int stepCount1 = Offer.stepCounter;
							int term37 = (stepCount1 ^ 0x1f) + ((stepCount1 & 0x1f) << 1);
							Offer.stateCounter = term37 % 128;
							int term38 = term37 % 2;
							int term39;
							try {
								// term40 is newOffset with bit 0 cleared, and term30 & 1 is the
								// inverse of newOffset's bit 0, so term39 is newOffset with its
								// lowest bit flipped. For 6 it is 7, so the check value never
								// equals newOffset on this path.
								int term40 = newOffset & ~1;
								int term41;
								if (term38 != 0) {
									term39 = term40 | term30 & 1;
									term41 = 2;
								} else {
									term39 = term40 | term30 & 1;
									term41 = 4;
								}
								// The parity picks an array length of 2 or 4. With length 2, the
								// store into result[2] throws ArrayIndexOutOfBoundsException,
								// which is caught and leads to the fallback.
								result = new Object[term41];
								result[0] = new int[1];
								result[1] = new int[1];
								result[2] = new int[1];
							} catch (Exception caught) {
								error = caught;
								break;
							}
							int counterValue3 = Hashes.Counter.current();
							int term40 = ~(0x216c32d0 & counterValue3 | 0x216c32d0 ^ counterValue3) | 0x12008829;
							int term41 = ~counterValue3;
							int term42 = term41 ^ 0x32249869 | term41 & 0x32249869;
							int term43 = ~(term42 ^ 0xde93cd2f | term42 & 0xde93cd2f);
							int term44 = -763413575 - ~-(-((term40 & term43 | term40 ^ term43) * 886));
							int term45 = ~(term41 & 0xde93cd2f | term41 ^ 0xde93cd2f);
							int term46 = (term45 & 0x32249869 | 0x32249869 ^ term45) * -1772;
							int term47 = ((term44 | term46) << 1) - (term46 ^ term44) + ~term42 * 886;
							int counterValue4 = Hashes.Counter.current();
							try {
								int term48 = ~counterValue4;
								int term49 = ~(0x47758311 & term48 | 0x47758311 ^ term48)
										| ~(0xb0679329 ^ counterValue4 | 0xb0679329 & counterValue4);
								int term50 = ~(term48 ^ 0x4f986cd6 | term48 & 0x4f986cd6);
								int term51 = -(-((term49 & term50 | term49 ^ term50) * 959));
								int term52 = ((0x8d593488 | term51) << 1) - (term51 ^ 0x8d593488) - 2084946111;
								int term53 = ~(term48 & 0xb0679329 | 0xb0679329 ^ term48);
								int term54 = ~(0x47758311 & counterValue4 | 0x47758311 ^ counterValue4);
								int term55 = (~(counterValue4 & 0x4f986cd6 | 0x4f986cd6 ^ counterValue4) | (term53 & term54 | term53 ^ term54))
										* 959;
								(term47 <= ((term52 | term55) << 1) - (term55 ^ term52) ? (int[]) result[1] : (int[]) result[0])[0] = newOffset;
								((int[]) result[2])[0] = term39;
							} catch (Exception caught) {
								error = caught;
								break;
							}
							int stepCount2 = Offer.stepCounter;
							int term48 = (stepCount2 ^ 0xf) + ((stepCount2 & 0xf) << 1);
							Offer.stateCounter = term48 % 128;
							int term49 = term48 % 2;
							try {
								int term50;
								if (term49 != 0) {
									result[5] = null;
									term50 = -111760743 + (0xf5debf3f | term30) * -490
											+ (~(0x35de9e24 | newOffset) | 0xc000211b) * 490 + 747324142;
								} else {
									result[3] = null;
									int myPid = android.os.Process.myPid();
									int term51 = ~myPid;
									term50 = -618692895 + (~(0xcdaba74b | term51) | 0xd772e3eb) * -602
											+ (~(myPid | 0xcdaba74b) | 0x125040a0 | ~(0xf776fbff | term51)) * -301
											+ ~(term51 | 0xd772e3eb) * 301;
								}
								// The constant 16 is added, then -(-x) leaves the value unchanged
								// and the sum with keyOffset is taken. The same xorshift steps as
								// above produce slot 1.
								term50 += 16;
								int term51 = -(-term50);
								int term52 = (keyOffset & term51) + (term51 | keyOffset);
								int term53 = term52 << 13 ^ term52;
								int term54 = term53 >>> 17;
								int term55 = ~term53 & term54 | ~term54 & term53;
								int term56 = term55 ^ term55 << 5;
								((int[]) result[1])[0] = term56;
								break built;
							} catch (Exception caught) {
								error = caught;
								break;
							}
						}
						// Subtracting 87 and then adding 0x58 (88) through (a | b) + (a & b) nets
						// +1. From 0: -87, then -87 + 88 = 1.
						term34 -= 87;
						term34 = (term34 | 0x58) + (term34 & 0x58);
						int stateCount1 = Offer.stateCounter;
						int term37 = (stateCount1 ^ 3) + ((stateCount1 & 3) << 1);
						Offer.stepCounter = term37 % 128;
						int term38 = term37 % 2;
					}
				}
				// The fallback is reached from any caught exception above. Its check value
				// newOffset ^ 2 always differs from newOffset, for example 5 becomes 7, so the
				// final check sees a mismatch.
				result = new Object[4];
				int[] inputSlot = (int[]) (result[0] = new int[1]);
				result[1] = new int[1];
				int[] checkSlot = (int[]) (result[2] = new int[1]);
				inputSlot[0] = newOffset;
				checkSlot[0] = newOffset ^ 2;
				result[3] = null;
				// term3 is a masked, weighted mix of newOffset. term11 and term13 combine it with
				// the counter, and keyOffset is added before the xorshift steps.
				int term3 = -599356840 + (~(0xe74e859d | newOffset) | 0x10114220) * 345 + (~(0xe74e859d | ~newOffset) | 0xe104801d) * 345
						+ ~(0xefeebddf | newOffset) * 345;
				int counterValue = Hashes.Counter.current();
				int term4 = term3 * 984;
				// ~0x7acf equals 0xffff8530, so this is (t & m) + (t | m) with one mask m, which
				// is t + m. That is t minus 31440.
				int term5 = (~0x7acf & term4) + (term4 | 0xffff8530);
				int term6 = ~term3;
				int term7 = (term6 & 0x10 | term6 ^ 0x10) * 983;
				int term8 = ~term3;
				int term9 = ~counterValue;
				int term10 = ~(term8 & term9 | term8 ^ term9);
				int term11 = ((term5 | term7) << 1) - (term7 ^ term5) + (term10 & ~0x10 | 0xffffffef ^ term10) * -983;
				int term12 = ~counterValue;
				int term13 = (~(term12 & ~0x10 | 0xffffffef ^ term12) | ~(0xffffffef ^ term3 | term3 & ~0x10)) * 983;
				int term14 = keyOffset + ((term11 ^ term13) + ((term13 & term11) << 1));
				int term15 = term14 << 13;
				int term16 = ~term14 & term15 | ~term15 & term14;
				int term17 = term16 >>> 17;
				int term18 = ~term16 & term17 | ~term17 & term16;
				int term19 = term18 << 5;
				((int[]) result[1])[0] = ~term18 & term19 | ~term19 & term18;
			}
			// A check value different from newOffset marks one of the mismatch paths. Then the
			// counters advance, and on an even sum the call on a null reference throws
			// NullPointerException before the explicit throw is reached; on an odd sum the result
			// is returned unchanged.
			if (newOffset != ((int[]) result[2])[0]) {
				int stateCount = Offer.stateCounter;
				int term3 = (stateCount & 0x27) + (stateCount | 0x27);
				Offer.stepCounter = term3 % 128;
				if (term3 % 2 == 0) {
					((Object) null).hashCode();
					throw null;
				}
			} else {
				long invokedValue;
				try {
					// The lookup resolves a static method with no parameters whose return value is
					// unboxed as a Long. Its name comes from decodeInto instead of decodeText.
					Object method = MethodLookup.find(843172404);
					if (method == null) {
						int term3 = ExpandableListView.getPackedPositionChild(0L) + 932;
						char tag = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
						int term4 = 18 - View.MeasureSpec.getSize(0);
						byte seed = (byte) (dataBytes[5] - 1);
						byte seedCopy = (byte) seed;
						Object[] decoded = new Object[1];
						decodeInto(seed, seedCopy, (byte) seedCopy, decoded);
						method = MethodLookup.load(term3, tag, term4, -1344159936, false, (String) decoded[0], new Class[0]);
					}
					// Passing null as the argument array to invoke is accepted for a method with
					// no parameters.
					invokedValue = (Long) ((Method) method).invoke(null, null);
				} catch (Throwable thrown) {
					Throwable cause = thrown.getCause();
					if (cause != null) {
						throw cause;
					}
					throw thrown;
				}
				long factor = 1103582353;
				int term3 = (int) SystemClock.elapsedRealtime();
				long allOnes = -1;
				long invertedFactor = factor ^ allOnes;
				long weight = 191;
				long realtime = term3;
				// mixed combines the constant factor, its bitwise complement, the invoked value
				// and the truncated elapsed realtime through weighted AND/OR terms. Only its high
				// and low 32-bit halves are used below.
				long mixed = -381 * factor + 192 * invokedValue + -191 * invertedFactor + (factor | (invokedValue | realtime) ^ allOnes) * weight
						+ weight * ((realtime ^ allOnes | invokedValue) ^ allOnes | (invertedFactor | invokedValue) ^ allOnes) + 462689233;
				int term4 = (int) SystemClock.elapsedRealtime();
				// In Java, + binds tighter than &, so the high half of mixed is ANDed with the
				// whole sum on the right, not just its first constant.
				int term5 = (int) (mixed >> 32)
						& -1458756136 + (0xff777ffd | term4) * -381 + (~(~term4 | 0xbb116ef8) | 0xde7677b5) * 381 - 886668550;
				int stateCount = Offer.stateCounter;
				int term6 = ((stateCount | 0xf) << 1) - (stateCount ^ 0xf);
				int term7 = term6 % 128;
				Offer.stepCounter = term7;
				int term8 = term6 % 2;
				int term9 = ~newOffset;
				// Same precedence: the low half of mixed is ANDed with the full weighted sum built
				// from newOffset.
				int term10 = (int) mixed & 1788176917 + (0x440105 | term9) * -192 + (~(0x566f0107 | term9) | 0x80aa58) * -384
						+ (~(0xff7f55a7 | newOffset) | ~(0x56efab5f | term9) | ~(0xa9d4fffd | newOffset)) * 192;
				// (a & b) | (a ^ b) equals a | b, so the branch is taken only when the OR of the
				// two masked halves is exactly 1.
				if ((int) (long) (term5 & term10 | term5 ^ term10) == 1) {
					// (a & b) + (a | b) is term7 + 0x4b, stored mod 128 in stateCounter.
					int term11 = (term7 & 0x4b) + (term7 | 0x4b);
					Offer.stateCounter = term11 % 128;
					int term12 = term11 % 2;
					result = new Object[4];
					int[] inputSlot = (int[]) (result[0] = new int[1]);
					int[] hashSlot = (int[]) (result[1] = new int[1]);
					int[] checkSlot = (int[]) (result[2] = new int[1]);
					inputSlot[0] = newOffset;
					// newOffset ^ 0xa differs from newOffset, so this path skips the file checks
					// below and returns this result.
					checkSlot[0] = newOffset ^ 0xa;
					result[3] = null;
					int term13 = 908564746 + (~(0x805d5c5 | term9) | ~(0xf7ff3a7f | newOffset)) * -831 + ~(0x19cdd7e5 | newOffset) * -1662
							+ (~(0xee32ed9a | term9) | ~(0x11cd1265 | newOffset) | ~(0xf7fa2a3a | newOffset)) * 831;
					int term14 = term13 * -675;
					int term15 = (0x2a50 ^ term14) + ((term14 & 0x2a50) << 1);
					int term16 = newOffset | 0x10;
					int term17 = ~term13;
					int term18 = (term16 & term17 | term16 ^ term17) * -676;
					int term19 = ((term15 | term18) << 1) - (term18 ^ term15);
					int term20 = ~(term17 ^ 0x10 | term17 & 0x10);
					int term21 = ~(term9 ^ 0x10 | term9 & 0x10);
					int term22 = (term20 & term21 | term20 ^ term21) * 676;
					int term23 = ~(~0x10 & term17 | 0xffffffef ^ term17);
					int term24 = ~(term17 & term9 | term17 ^ term9);
					int term25 = term23 & term24 | term23 ^ term24;
					int term26 = term13 & 0x10 | term13 ^ 0x10;
					int term27 = ~(term26 & newOffset | term26 ^ newOffset);
					int term28 = (term19 ^ term22) + ((term22 & term19) << 1) - ~((term25 & term27 | term25 ^ term27) * 676) - 1;
					int term29 = term28 * 221 + keyOffset * -219;
					int term30 = ~term28;
					int term31 = ~keyOffset;
					int term32 = ~(term30 & term31 | term30 ^ term31);
					int term33 = ~newOffset;
					int term34 = term33 & term28 | term33 ^ term28;
					int term35 = ~(term34 & keyOffset | term34 ^ keyOffset);
					int term36 = -(-((term32 & term35 | term32 ^ term35) * 220));
					int term37 = ((term29 | term36) << 1) - (term29 ^ term36);
					int term38 = ~(term9 | keyOffset);
					int term39 = -(-((term38 & term28 | term28 ^ term38) * -440));
					int term40 = term28 ^ keyOffset | term28 & keyOffset;
					int term41 = (term37 & term39) + (term39 | term37) - ~((term40 & newOffset | term40 ^ newOffset) * 220) - 1;
					int term42 = term41 << 13;
					int term43 = (term42 | term41) & ~(term41 & term42);
					int term44 = term43 >>> 17;
					int term45 = (term43 | term44) & ~(term43 & term44);
					// Slot 1 gets the final xorshift output of a value mixed from newOffset and
					// keyOffset.
					hashSlot[0] = term45 ^ term45 << 5;
				} else {
					result = new Object[4];
					int term11 = (stateCount & 0x41) + (stateCount | 0x41);
					int term12 = term11 % 128;
					Offer.stepCounter = term12;
					if (term11 % 2 == 0) {
						result[0] = new int[1];
						result[0] = new int[0];
						result[5] = new int[0];
					} else {
						result[0] = new int[1];
						result[1] = new int[1];
						result[2] = new int[1];
					}
					((int[]) result[0])[0] = newOffset;
					((int[]) result[2])[0] = newOffset;
					term12 += 9;
					Offer.stateCounter = term12 % 128;
					int term13 = term12 % 2;
					result[3] = null;
					// freeMemory is truncated to its low 32 bits, so slot 1 on this path depends
					// on the heap state at the time of the call.
					int term14 = (int) Runtime.getRuntime().freeMemory();
					int term15 = ~term14;
					int term16 = keyOffset + (-1066645867 + (~(0x2cbc1f75 | term15) | ~(0xc97ca3ea | term14)) * 1900
							+ (~(term15 | 0x36835c15) | ~(term14 | 0xd343e08a)) * -950
							+ (~(term14 | 0x36835c15) | ~(term15 | 0xd343e08a)) * 950);
					int term17 = term16 ^ term16 << 13;
					int term18 = term17 >>> 17;
					int term19 = ~term17 & term18 | ~term18 & term17;
					int term20 = term19 << 5;
					((int[]) result[1])[0] = ~term19 & term20 | ~term20 & term19;
				}
				// A mismatch here can only come from the 0xa branch. The counters advance and the
				// result is returned at the end without any file checks.
				if (newOffset != ((int[]) result[2])[0]) {
					int term11 = Offer.stepCounter + 13;
					Offer.stateCounter = term11 % 128;
					int term12 = term11 % 2;
				} else {
					// firstLine ends up non-null only when the first file is readable, its first
					// line is read, and that line differs from the decoded comparison string.
					// Every other outcome sets it to null.
					String firstLine;
					lineCheck: {
						noLine: {
							lineMatched: {
								readFailed: {
									File file;
									Exception error;
									try {
										int blue = Color.blue(0);
										int term11 = -(ViewConfiguration.getEdgeSlop() >> 16);
										int term12 = term11 * 221;
										int term13 = ~term11;
										int term14 = ~(term13 & ~0xe03d | term13 ^ 0xffff1fc2);
										int term15 = ~newOffset;
										int term16 = ~(term15 & term11 | term15 ^ term11 | 0xe03d);
										int term17 = (term12 & ~0xbfd42e) + (term12 | 0xff402bd1) + (term14 & term16 | term14 ^ term16) * 220;
										int term18 = -(-((~(term9 | 0xe03d) | term11) * -440));
										int term19 = term11 & 0xe03d | term11 ^ 0xe03d;
										char[] keyChars = {};
										char[] stateChars = {};
										char[] dataChars = {};
										Object[] decoded = new Object[1];
										// The char argument is a sum built from the edge slop and
										// newOffset. The decoded text is used as a file path.
										decodeString(blue, (char) ((term17 ^ term18) + ((term18 & term17) << 1) - ~((term19 & newOffset | term19 ^ newOffset) * 220)
												- 1), keyChars, stateChars, dataChars, decoded);
										String path = (String) decoded[0];
										file = new File(path);
									} catch (Exception caught) {
										error = caught;
										break readFailed;
									}
									int stepCount = Offer.stepCounter;
									int term11 = (stepCount ^ 0x75) + ((stepCount & 0x75) << 1);
									Offer.stateCounter = term11 % 128;
									int term12 = term11 % 2;
									try {
										// When the file cannot be read, control skips to the
										// counter updates below and then break noLine, which
										// leaves firstLine null.
										if (file.canRead()) {
											Reader reader = new FileReader(file);
											BufferedReader bufferedReader = new BufferedReader(reader);
											boolean equals;
											try {
												// readLine returns null on an empty file. The equals
												// call then throws NullPointerException, the readers
												// are closed, and the rethrown exception is caught
												// below, leaving firstLine null.
												firstLine = bufferedReader.readLine();
												int term13 = (ViewConfiguration.getMinimumFlingVelocity() >> 16)
														+ 1715060971;
												long elapsedRealtime = SystemClock.elapsedRealtime();
												int term14 = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
												int counterValue = Hashes.Counter.current();
												int term15 = term14 * -167 - 9052569;
												int term16 = ~term14;
												int term17 = ~(term16 & ~0xd3bf | term16 ^ 0xffff2c40);
												int term18 = ~counterValue;
												int term19 = ~(0xffff2c40 ^ term18 | ~0xd3bf & term18);
												int term20 = -(-((term17 ^ term19 | term17 & term19) * 168));
												int term21 = (term15 ^ term20) + ((term15 & term20) << 1);
												int term22 = ~term14;
												int term23 = term22 ^ 0xffff2c40 | ~0xd3bf & term22;
												int term24 = -(-(~(term23 & counterValue | term23 ^ counterValue) * 168));
												int term25 = (term21 ^ term24) + ((term24 & term21) << 1);
												int term26 = ~(term22 & 0xd3bf | term22 ^ 0xd3bf) | ~(term22 ^ term18 | term18 & term22);
												int term27 = term14 & ~0xd3bf | 0xffff2c40 ^ term14;
												int term28 = ~(term27 & counterValue | term27 ^ counterValue);
												int term29 = (term28 & term26 | term26 ^ term28) * 168;
												char[] keyChars = {};
												char[] stateChars = {};
												char[] dataChars = {};
												Object[] decoded = new Object[1];
												decodeString(term13, (char) (((term25 | term29) << 1) - (term29 ^ term25)), keyChars, stateChars, dataChars, decoded);
												equals = firstLine.equals((String) decoded[0]);
											} catch (Throwable caught) {
												// Closing the BufferedReader also closes the reader
												// it wraps, so the second close is on an
												// already-closed stream and has no effect.
												reader.close();
												bufferedReader.close();
												throw caught;
											}
											// A mismatch jumps past the null assignment, keeping
											// the line that was read.
											if (!equals) {
												reader.close();
												bufferedReader.close();
												break lineCheck;
											}
											reader.close();
											bufferedReader.close();
											// A match exits through lineMatched, which runs the
											// counter update and then clears firstLine.
											break lineMatched;
										}
									} catch (Exception caught) {
										error = caught;
										break readFailed;
									}
									int stepCount1 = Offer.stepCounter;
									int term13 = (stepCount1 ^ 0x23) + ((stepCount1 & 0x23) << 1);
									int term14 = term13 % 128;
									Offer.stateCounter = term14;
									int term15 = term13 % 2;
									int term16 = (term14 ^ 0x39) + ((term14 & 0x39) << 1);
									Offer.stepCounter = term16 % 128;
									if (term16 % 2 == 0) {
										int term17 = 5 % 3;
									}
									break noLine;
								}
							}
							int stateCount1 = Offer.stateCounter;
							int term11 = (stateCount1 ^ 0x1d) + ((stateCount1 & 0x1d) << 1);
							Offer.stepCounter = term11 % 128;
							int term12 = term11 % 2;
						}
						// Reached after a read error, an unreadable file or a matching line.
						firstLine = null;
					}
					// If the second file's first line matches, the third check runs. A mismatch or
					// exception skips to the default result. An unreadable file runs the third
					// check only when the counter sum is odd.
					secondCheck: {
						secondMatched: {
							try {
								int indexOf = TextUtils.indexOf("", '0', 0);
								int term11 = indexOf * -711 - 676398887;
								int term12 = (~(0x5ed8426e | indexOf) | ~(term9 | indexOf)) * -712;
								int term13 = (term11 & term12) + (term11 | term12);
								int term14 = 0x5ed8426e ^ term9 | 0x5ed8426e & term9;
								int term15 = ~(term14 & indexOf | term14 ^ indexOf);
								int term16 = 0xa127bd91 | indexOf;
								int term17 = ~(term16 & newOffset | term16 ^ newOffset);
								int term18 = (term15 & term17 | term15 ^ term17) * -712;
								int term19 = ((term13 | term18) << 1) - (term18 ^ term13);
								int term20 = ~(indexOf & term9 | term9 ^ indexOf);
								int term21 = -(-((term20 & 0x5ed8426e | 0x5ed8426e ^ term20) * 712));
								int term22 = (term19 ^ term21) + ((term21 & term19) << 1);
								float maxVolume = AudioTrack.getMaxVolume();
								int term23 = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
								int term24 = term23 * -665;
								int term25 = (term24 & 0x43f218) + (term24 | 0x43f218);
								int term26 = ~term23;
								int term27 = term26 * -333;
								int term28 = ~(term26 & term9 | term26 ^ term9);
								int term29 = ~(newOffset ^ 0x3414 | newOffset & 0x3414);
								int term30 = (term25 ^ term27) + ((term27 & term25) << 1) - ~((term28 & term29 | term28 ^ term29) * 333) - 1;
								int term31 = ~term23;
								int term32 = (~(term31 & newOffset | term31 ^ newOffset) | ~(term9 | 0x3414)) * 333;
								char[] keyChars = {};
								char[] stateChars = {};
								char[] dataChars = {};
								Object[] decoded = new Object[1];
								decodeString(term22, (char) ((term30 & term32) + (term32 | term30)), keyChars, stateChars, dataChars, decoded);
								String path = (String) decoded[0];
								File file = new File(path);
								if (file.canRead()) {
									Reader reader = new FileReader(file);
									BufferedReader bufferedReader = new BufferedReader(reader);
									boolean equals;
									try {
										String line = bufferedReader.readLine();
										int term33 = -ImageFormat.getBitsPerPixel(0);
										int gidForName = android.os.Process.getGidForName("");
										char[] keyChars2 = {};
										char[] stateChars2 = {};
										char[] dataChars2 = {'\u3791'};
										Object[] decoded2 = new Object[1];
										// The offset is term33 + 0x2e7bf54 and the tag is
										// gidForName + 0x59fc, both through the a + b identities.
										// The data table here has one char, so the comparison
										// string has one char.
										decodeString(((term33 | 0x2e7bf54) << 1) - (term33 ^ 0x2e7bf54),
												(char) ((gidForName ^ 0x59fc) + ((gidForName & 0x59fc) << 1)), keyChars2, stateChars2,
												dataChars2, decoded2);
										equals = line.equals((String) decoded2[0]);
									} finally {
										reader.close();
										bufferedReader.close();
									}
									if (equals) {
										break secondMatched;
									}
									break secondCheck;
								}
							} catch (Exception caught) {
								break secondCheck;
							}
							// Only an unreadable second file reaches this point; the parity of
							// stepCounter + 0x2b decides whether the third check runs.
							int stepCount = Offer.stepCounter;
							int term11 = ((stepCount | 0x2b) << 1) - (stepCount ^ 0x2b);
							Offer.stateCounter = term11 % 128;
							if (term11 % 2 == 0) {
								break secondCheck;
							}
						}
						// equals is false when the third file is unreadable or any step throws,
						// which sends control to the default result.
						boolean equals;
						try {
							int keyCodeFromString = KeyEvent.keyCodeFromString("");
							char tag = (char) TextUtils.getCapsMode("", 0, 0);
							char[] keyChars = {};
							char[] stateChars = {};
							char[] dataChars = {};
							Object[] decoded = new Object[1];
							decodeString(keyCodeFromString, tag, keyChars, stateChars, dataChars, decoded);
							String path = (String) decoded[0];
							File file = new File(path);
							if (file.canRead()) {
								Reader reader = new FileReader(file);
								BufferedReader bufferedReader = new BufferedReader(reader);
								try {
									String line = bufferedReader.readLine();
									int term11 = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
									int term12 = -(-Drawable.resolveOpacity(0, 0));
									char[] keyChars2 = {};
									char[] stateChars2 = {};
									char[] dataChars2 = {'\u3791'};
									Object[] decoded2 = new Object[1];
									// Offset and tag are again built with the sum identities, here
									// term11 + 0x2e7bf55 and term12 + 0x59fb, for a one-char
									// comparison string.
									decodeString((term11 ^ 0x2e7bf55) + ((term11 & 0x2e7bf55) << 1),
											(char) (((term12 | 0x59fb) << 1) - (term12 ^ 0x59fb)), keyChars2, stateChars2, dataChars2, decoded2);
									equals = line.equals((String) decoded2[0]);
								} finally {
									reader.close();
									bufferedReader.close();
								}
							} else {
								equals = false;
							}
						} catch (Exception caught) {
							equals = false;
						}
						// !!equals is just equals. This result is built only when the third file
						// matches and firstLine survived the first check.
						if (!!equals && firstLine != null) {
							result = new Object[4];
							int[] inputSlot = (int[]) (result[0] = new int[1]);
							result[1] = new int[1];
							int[] checkSlot = (int[]) (result[2] = new int[1]);
							inputSlot[0] = newOffset;
							// newOffset ^ 0x14 differs from newOffset, so a caller comparing slot
							// 2 with the offset can tell this outcome apart. Slot 3 carries the
							// line read from the first file.
							checkSlot[0] = newOffset ^ 0x14;
							int term11 = Offer.stepCounter + 105;
							Offer.stateCounter = term11 % 128;
							int term12;
							if (term11 % 2 != 0) {
								result[3] = firstLine;
								// nextInt(bound) returns a value from 0 to bound - 1 from a new
								// Random, so slot 1 on this path differs between calls with the
								// same arguments.
								int nextInt = new Random().nextInt(2059703624);
								term12 = (-1626901433 + (~(0x11e45298 | nextInt) | 0xa0b8d20) * 336
										+ (~(nextInt | 0x1bab8f38) | 0x445080) * -168
										+ (~(~nextInt | 0x1bab8f38) | 0x11e45298) * 168) / 16;
							} else {
								result[3] = firstLine;
								int nextInt = new Random().nextInt(1172694076);
								int term13 = ~(nextInt | 0x31ae0809);
								int term14 = -1498964177
										+ (~(0xce51f7f6 | nextInt) | 0x10080000 | ~(0x27e6cb69 | nextInt)) * -880
										+ (~(0xce51f7f6 | ~nextInt) | 0xd8193496 | term13) * -880 + term13 * 880;
								// (a ^ b) + ((a & b) << 1) makes term12 equal to term14 + 16.
								term12 = (term14 ^ 0x10) + ((0x10 & term14) << 1);
							}
							int term13 = ~term12;
							// Each a - ~b - 1 is a + b, so term14 is term12 * -716 + keyOffset *
							// 1435 + the masked term times -1434.
							int term14 = term12 * -716 - ~(keyOffset * 1435) - 1 - ~((keyOffset ^ term13 | keyOffset & term13) * -1434) - 1;
							int term15 = ~newOffset;
							int term16 = ~(term15 & keyOffset | term15 ^ keyOffset);
							int term17 = ~(term12 | keyOffset);
							int term18 = ~keyOffset;
							int term19 = term18 & term13 | term13 ^ term18;
							int term20 = (term16 & term17 | term16 ^ term17 | ~(term19 & newOffset | term19 ^ newOffset)) * 717;
							int term21 = ~keyOffset;
							int term22 = term21 & term13 | term13 ^ term21;
							int term23 = (term14 & term20) + (term14 | term20)
									- ~((~(term22 & term9 | term22 ^ term9) | ~(term12 ^ keyOffset | term12 & keyOffset) | ~(newOffset & keyOffset | keyOffset ^ newOffset)) * 717)
									- 1;
							int term24 = term23 << 13;
							int term25 = term24 & ~term23 | ~term24 & term23;
							int term26 = term25 ^ term25 >>> 17;
							int term27 = term26 << 5;
							int term28 = (term26 | term27) & ~(term26 & term27);
							((int[]) result[1])[0] = term28;
							// Returns directly instead of breaking to the end; the result needs no
							// further check.
							return result;
						}
					}
					// Default when the file checks did not all pass: the check value equals
					// newOffset, slot 3 is null, and slot 1 is mixed from the process id or
					// uptime, the counter and keyOffset.
					result = new Object[4];
					int[] inputSlot = (int[]) (result[0] = new int[1]);
					result[1] = new int[1];
					int[] checkSlot = (int[]) (result[2] = new int[1]);
					inputSlot[0] = newOffset;
					int stateCount1 = Offer.stateCounter;
					int term11 = (stateCount1 & 7) + (stateCount1 | 7);
					Offer.stepCounter = term11 % 128;
					int term12 = term11 % 2;
					int term13;
					// The parity of stateCounter + 7 picks a pid-based or an uptime-based seed for
					// term13. Both branches set the same slots 2 and 3.
					if (term12 == 0) {
						checkSlot[0] = newOffset;
						result[3] = null;
						int myPid = android.os.Process.myPid();
						int term14 = ~myPid;
						term13 = 670485733 + (~(0xdd2c98de | term14) | ~(myPid | 0xe6f3d57e)) * 333
								+ (~(myPid | 0xdd2c98de) | ~(term14 | 0xe6f3d57e)) * 333;
					} else {
						checkSlot[0] = newOffset;
						result[3] = null;
						int term14 = (int) SystemClock.uptimeMillis();
						term13 = 159307487 + (~(0x246fcb66 | term14) | 0xa100000) * 576
								+ (~(~term14 | 0x2e7fcb66) | 0x24270806) * 576 - 1543503872;
					}
					int counterValue = Hashes.Counter.current();
					int term14 = ~counterValue;
					int term15 = -(-(term13 * 561)) + ~term14 * -560;
					int term16 = ~term13;
					int term17 = -(-(~(counterValue & term16 | term16 ^ counterValue) * -560));
					int term18 = (term15 ^ term17) + ((term17 & term15) << 1);
					int term19 = -(-(~(term14 ^ term13 | term14 & term13) * 560));
					int term20 = (term18 ^ term19) + ((term19 & term18) << 1);
					int counterValue1 = Hashes.Counter.current();
					int term21 = term20 * -495;
					int term22 = -(-(keyOffset * -495));
					int term23 = ~term20;
					int term24 = ~keyOffset;
					int term25 = ~(term23 & term24 | term23 ^ term24);
					int term26 = ~term20;
					int term27 = ~(term26 | counterValue1);
					int term28 = Offer.stepCounter + 97;
					Offer.stateCounter = term28 % 128;
					int term29 = term28 % 2;
					int term30 = ~(~keyOffset | term26);
					int term31 = term20 | ~counterValue1;
					int term32 = (term21 & term22) + (term21 | term22) - ~-(-((term25 & term27 | term25 ^ term27) * 992)) - 1
							+ -496 * (~(term31 & keyOffset | term31 ^ keyOffset) | (term30 & term27 | term30 ^ term27)) - ~-(-((counterValue1 | keyOffset) * 496))
							- 1;
					// The same xorshift steps as above, written with ^ and the equivalent AND/NOT
					// forms, produce slot 1.
					int term33 = term32 << 13 ^ term32;
					int term34 = term33 >>> 17;
					int term35 = ~term33 & term34 | ~term34 & term33;
					((int[]) result[1])[0] = term35 ^ term35 << 5;
				}
			}
			// Every path that gets here returns an array of four slots. Slot 2 equals newOffset
			// except on the marked mismatch paths.
			return result;
		} catch (Throwable undeclared) {
			// Checked exceptions from reflection or file I/O leave resolve unwrapped, even though
			// it declares none.
			throw rethrow(undeclared);
		}
	}

	// Builds a string from the key byte table, walking it by subtracting each byte from a running value.
	private static String decodeText(short lengthSeed, short startSeed, short valueSeed) {
		// Reading starts at index 4 - 2 * startSeed, so a startSeed of 0 reads from keyBytes[4]
		// onwards.
		int index = 4 - startSeed * 2;
		// The output has lengthSeed * 4 + 1 bytes and reads lengthSeed * 4 table entries. With
		// lengthSeed 0, as in every call from decodeString, one byte is written and the table is
		// never indexed.
		int last = lengthSeed * 4;
		byte[] source = keyBytes;
		// The first output byte is valueSeed + 107 truncated to a byte. Every later byte is the
		// previous value minus the next table byte.
		int value = valueSeed + 107;
		byte[] bytes = new byte[last + 1];
		int count;
		if (source == null) {
			int next = index;
			next++;
			count = 0;
			value = -index + value;
			index = next;
		} else {
			count = 0;
		}
		while (true) {
			// Each value is stored before the end test, so the byte at index last is written
			// before returning.
			bytes[count] = (byte) value;
			if (count == last) {
				// The String(byte[], int) constructor builds each char from the high byte given,
				// here 0, and the low 8 bits of the byte, so every char lies in the range 0 to
				// 255.
				return new String(bytes, 0);
			}
			byte delta = source[index];
			count++;
			index++;
			// Subtraction of the signed table byte. A negative delta raises the value, and the
			// byte cast on store keeps only the low 8 bits.
			value = -delta + value;
		}
	}

	// Builds a string from the data byte table and stores it in out[0].
	private static void decodeInto(int valueSeed, short startSeed, byte lengthSeed, Object[] out) {
		// The first byte is valueSeed * 3 + 114 truncated to a byte. Later bytes add the next
		// table byte minus 5 to the running value.
		int value = valueSeed * 3 + 114;
		byte[] source = dataBytes;
		// The output has lengthSeed * 2 + 4 bytes and reads one fewer table entry. With lengthSeed
		// 1, six bytes are written from five entries starting at index 4 - 2 * startSeed.
		int length = lengthSeed * 2 + 4;
		int index = 4 - startSeed * 2;
		byte[] bytes = new byte[length];
		int count;
		if (source == null) {
			int next = index;
			count = 0;
			next++;
			value = index + length - 5;
			index = next;
		} else {
			count = 0;
		}
		while (true) {
			bytes[count] = (byte) value;
			// count is incremented before the length test, so exactly length bytes are written.
			if (++count == length) {
				// Same high-byte constructor as in decodeText: every char lies in 0 to 255. The
				// result goes into out[0] because the method returns void.
				out[0] = new String(bytes, 0);
				return;
			}
			byte delta = source[index];
			index++;
			// The table byte is sign-extended before the addition, so bytes above 127 act as
			// negative steps.
			value = value + delta - 5;
		}
	}

	// Throws any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown unchanged. Call
		// sites infer T as RuntimeException and need no throws clause. The method never returns,
		// and the declared return type only lets callers write throw rethrow(x) so the compiler
		// treats that statement as ending the path.
		throw (T) thrown;
	}

}
