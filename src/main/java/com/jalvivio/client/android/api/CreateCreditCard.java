/*
 * Request body for adding a card to the vault, with the card data nested under the
 * "payment_method" key. toString uses a plain Gson, which also writes extraData under its Java
 * name even though it has no @Expose.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *request parameters for add card Spreedly
 */
public class CreateCreditCard {

    @SerializedName("payment_method")
    @Expose
    private SpreedlyPaymentMethod spreedlyPaymentMethod;

    private String extraData;

    public SpreedlyPaymentMethod getSpreedlyPaymentMethod() {
        return spreedlyPaymentMethod;
    }

    public void setSpreedlyPaymentMethod(SpreedlyPaymentMethod spreedlyPaymentMethod) {
        this.spreedlyPaymentMethod = spreedlyPaymentMethod;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
