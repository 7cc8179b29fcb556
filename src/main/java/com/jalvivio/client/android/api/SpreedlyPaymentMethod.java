/*
 * Holds a payment method body that Gson maps to the keys credit_card, email and metadata; setters
 * build it up and toString renders the object back to JSON.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpreedlyPaymentMethod {

    @SerializedName("credit_card")
    @Expose
    private CreditCard creditCard;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("metadata")
    @Expose
    private Metadata metadata;

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        // A default Gson skips null fields, so members that were never set are left out of the
        // string.
        Gson gson = new Gson();
        String jsonString = gson.toJson(this);

        return jsonString;
    }
}
