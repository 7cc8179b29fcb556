/*
 * Holds a transaction reply that Gson fills from snake_case keys such as created_at, state,
 * succeeded and token, plus a nested payment_method object. Only the nested payment method has a
 * getter; toString turns the whole object back into JSON.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transaction {

    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("state")
    @Expose
    private String state;
    /**
     * Boxed Booleans stay null when the key is absent, so a missing flag stays distinct from
     * false.
     */
    @SerializedName("retained")
    @Expose
    private Boolean retained;
    @SerializedName("message_key")
    @Expose
    private String messageKey;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("transaction_type")
    @Expose
    private String transactionType;
    @SerializedName("succeeded")
    @Expose
    private Boolean succeeded;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("payment_method")
    @Expose
    private PaymentMethodResponse paymentMethodResponse;

    public PaymentMethodResponse getPaymentMethodResponse() {
        return paymentMethodResponse;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(this);

        return jsonString;
    }
}
