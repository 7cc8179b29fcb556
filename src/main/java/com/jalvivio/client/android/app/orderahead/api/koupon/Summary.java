package com.jalvivio.client.android.app.orderahead.api.koupon;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Counts per content kind, each a boxed Integer left null when its key is absent. Check for null
 * before arithmetic or unboxing.
 */
public class Summary implements Serializable {

	@SerializedName("numCoupon")
	@Expose
	private Integer numCoupon;
	@SerializedName("numNativeAd")
	@Expose
	private Integer numNativeAd;
	@SerializedName("numRedirect")
	@Expose
	private Integer numRedirect;
	@SerializedName("numLoyaltyCard")
	@Expose
	private Integer numLoyaltyCard;
	@SerializedName("numReceipt")
	@Expose
	private Integer numReceipt;
	@SerializedName("numPromotion")
	@Expose
	private Integer numPromotion;
	@SerializedName("numGame")
	@Expose
	private Integer numGame;
	/**
	 * When tobacco or restricted is set, Java serialization of a Summary needs Tobacco and
	 * Restricted to be Serializable, otherwise writing it throws NotSerializableException.
	 */
	@SerializedName("tobacco")
	@Expose
	private Tobacco tobacco;
	@SerializedName("restricted")
	@Expose
	private Restricted restricted;

	/**
	 * 
	 * @return The numCoupon
	 */
	public Integer getNumCoupon() {
		return numCoupon;
	}

	/**
	 * 
	 * @param numCoupon
	 *            The numCoupon
	 */
	public void setNumCoupon(Integer numCoupon) {
		this.numCoupon = numCoupon;
	}

	/**
	 * 
	 * @return The numNativeAd
	 */
	public Integer getNumNativeAd() {
		return numNativeAd;
	}

	/**
	 * 
	 * @param numNativeAd
	 *            The numNativeAd
	 */
	public void setNumNativeAd(Integer numNativeAd) {
		this.numNativeAd = numNativeAd;
	}

	/**
	 * 
	 * @return The numRedirect
	 */
	public Integer getNumRedirect() {
		return numRedirect;
	}

	/**
	 * 
	 * @param numRedirect
	 *            The numRedirect
	 */
	public void setNumRedirect(Integer numRedirect) {
		this.numRedirect = numRedirect;
	}

	/**
	 * 
	 * @return The numLoyaltyCard
	 */
	public Integer getNumLoyaltyCard() {
		return numLoyaltyCard;
	}

	/**
	 * 
	 * @param numLoyaltyCard
	 *            The numLoyaltyCard
	 */
	public void setNumLoyaltyCard(Integer numLoyaltyCard) {
		this.numLoyaltyCard = numLoyaltyCard;
	}

	/**
	 * 
	 * @return The numReceipt
	 */
	public Integer getNumReceipt() {
		return numReceipt;
	}

	/**
	 * 
	 * @param numReceipt
	 *            The numReceipt
	 */
	public void setNumReceipt(Integer numReceipt) {
		this.numReceipt = numReceipt;
	}

	/**
	 * 
	 * @return The numPromotion
	 */
	public Integer getNumPromotion() {
		return numPromotion;
	}

	/**
	 * 
	 * @param numPromotion
	 *            The numPromotion
	 */
	public void setNumPromotion(Integer numPromotion) {
		this.numPromotion = numPromotion;
	}

	/**
	 * 
	 * @return The numGame
	 */
	public Integer getNumGame() {
		return numGame;
	}

	/**
	 * 
	 * @param numGame
	 *            The numGame
	 */
	public void setNumGame(Integer numGame) {
		this.numGame = numGame;
	}

	/**
	 * 
	 * @return The tobacco
	 */
	public Tobacco getTobacco() {
		return tobacco;
	}

	/**
	 * 
	 * @param tobacco
	 *            The tobacco
	 */
	public void setTobacco(Tobacco tobacco) {
		this.tobacco = tobacco;
	}

	/**
	 * 
	 * @return The restricted
	 */
	public Restricted getRestricted() {
		return restricted;
	}

	/**
	 * 
	 * @param restricted
	 *            The restricted
	 */
	public void setRestricted(Restricted restricted) {
		this.restricted = restricted;
	}

	@Override
	public String toString() {
		// Gson output omits null fields, so absent counts disappear rather than showing as 0.
		return new Gson().toJson(this);
	}

}
