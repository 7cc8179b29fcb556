/*
 * Payment details for an e-gift sale, nested in ExecuteSale under "paymentMethod" and serialized
 * with it by Gson. Only the method type, token, nickname, save-card flag and token type have
 * setters here. The card fields stay null unless Gson fills them, and when filled they also appear
 * in toString's JSON.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentMethodEGift {
    @SerializedName("paymentMethodType")
    @Expose
    private String paymentMethodType;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("cardType")
    @Expose
    private String cardType;
    @SerializedName("nickname")
    @Expose
    private String nickname;
    @SerializedName("cardholderName")
    @Expose
    private String cardholderName;
    @SerializedName("expirationMonth")
    @Expose
    private String expirationMonth;
    @SerializedName("expirationYear")
    @Expose
    private String expirationYear;
    @SerializedName("cardSecurityCode")
    @Expose
    private String cardSecurityCode;
    @SerializedName("saveCard")
    @Expose
    private Boolean saveCard;
    @SerializedName("tokenType")
    @Expose
    private String tokenType;
    @SerializedName("cardNumber")
    @Expose
    private String cardNumber;

    /**
     * Setter names do not follow the fields: valueOf sets the method type, values the token,
     * invokeSuspend the nickname, invoke the token type and create the save-card flag.
     */
    public void valueOf(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public void values(String token) {
        this.token = token;
    }

    public void invokeSuspend(String nickname) {
        this.nickname = nickname;
    }

    public void create(Boolean saveCard) {
        this.saveCard = saveCard;
    }

    public void invoke(String tokenType) {
        this.tokenType = tokenType;
    }

    @Override
    public String toString() {
        // Default Gson skips null fields, so the output contains only the fields that were set.
        Gson gson = new Gson();
        String json = gson.toJson(this);
        return json;
    }
}
