/*
 * Request body for adding a payment method, turned into JSON by Gson with each annotated field
 * written under its @SerializedName key. Callers set only the subscription and settoken fields
 * directly; the other annotated fields have no setters, so they stay null unless filled by
 * reflection.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body for adding a payment method
 */

public class AddPaymentRequest {

    @SerializedName("access_token")
    @Expose
    private String accessToken;

    @SerializedName("settoken")
    @Expose
    private String settoken;

    @SerializedName("Subscription")
    @Expose
    private String Subscription;

    @SerializedName("storeCode")
    @Expose
    private String storeCode;
    @SerializedName("client_id")
    @Expose
    private String clientId;
    @SerializedName("printedCardNumber")
    @Expose
    private String printedCardNumber;
    @SerializedName("oauth")
    @Expose
    private String oauth;

    @SerializedName("authentication")
    @Expose
    private String authentication;

    @SerializedName("subscriptionCode")
    @Expose
    private String subscriptionCode;
    @SerializedName("integrationDetail")
    @Expose
    private String integrationDetail;
    /**
     * Null by default, so Gson's default settings leave this key out of the JSON unless a list is
     * set.
     */
    @SerializedName("defaultUsages")
    @Expose
    private List<String> defaultUsages = null;
    @SerializedName("paymentMethod")
    @Expose
    private AddPaymentMethod addPaymentMethod;
    @SerializedName("merchantId")
    @Expose
    private Integer merchantId;

    String info;
    String details;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getSubscription() {
        return Subscription;
    }

    /**
     * The parameter name differs from the field only by case, so the field can be assigned without
     * "this".
     */
    public void setSubscription(String subscription) {
        Subscription = subscription;
    }

    public String getSettoken() {
        return settoken;
    }

    public void setSettoken(String settoken) {
        this.settoken = settoken;
    }
}
