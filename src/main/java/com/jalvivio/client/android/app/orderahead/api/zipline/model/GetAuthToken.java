/*
 * Gson response for an auth token, bundling a display card, a pseudo card number, loyalty and
 * merchant ids, a token and a session id. Getters expose the error, session id, token and display
 * card. Setters cover those fields plus the loyalty card number and the merchant id.
 */
package com.jalvivio.client.android.app.orderahead.api.zipline.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAuthToken {

    @Expose
    @SerializedName("DisplayCard")
    private DisplayCard displayCard;
    /**
     * This package's Error model, not java.lang.Error; it stays null when the response has no
     * "Error" key.
     */
    @Expose
    @SerializedName("Error")
    private Error error;
    @Expose
    @SerializedName("LoyaltyCardNumber")
    private String loyaltyCardNumber;
    @Expose
    @SerializedName("MerchantID")
    private String merchantID;
    @Expose
    @SerializedName("PseudoCardNumber")
    private PseudoCardNumber pseudoCardNumber;
    @Expose
    @SerializedName("Token")
    private String token;
    /**
     * Primitive long, so a response without "SessionID" leaves 0 rather than null.
     */
    @Expose
    @SerializedName("SessionID")
    private long sessionID;

    /**
     * 
     * @return
     *     The error
     */
    public Error getError() {
        return error;
    }

    /**
     * 
     * @param error
     *     The Error
     */
    public void setError(Error error) {
        this.error = error;
    }


    /**
     * 
     * @param loyaltyCardNumber
     *     The loyaltyCardNumber
     */
    public void setLoyaltyCardNumber(String loyaltyCardNumber) {
        // loyaltyCardNumber and merchantID have setters but no getters in this class; Gson still
        // reads them by reflection when it serializes the object.
        this.loyaltyCardNumber = loyaltyCardNumber;
    }


    /**
     * 
     * @param merchantID
     *     The merchantID
     */
    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }


    /**
     * 
     * @return
     *     The sessionID
     */
    public long getSessionID() {
        return sessionID;
    }

    /**
     * 
     * @param sessionID
     *     The sessionID
     */
    public void setSessionID(long sessionID) {
        this.sessionID = sessionID;
    }

    /**
     * 
     * @return
     *     The token
     */
    public String getToken() {
        return token;
    }

    /**
     * 
     * @param token
     *     The token
     */
    public void setToken(String token) {
        this.token = token;
    }


    public DisplayCard getDisplayCard() {
        return displayCard;
    }

    public void setDisplayCard(DisplayCard displayCard) {
        this.displayCard = displayCard;
    }

}
