/*
 * Reply from storing a card in the vault: a transaction on success, or error entries, each read
 * through its message.
 */
package com.jalvivio.client.android.api;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Pojo for add credit Card Stored in spreedly
 */

public class CreateCreditCardResponse {

    @SerializedName("transaction")
    @Expose
    private Transaction transaction;

    /**
     * The initializer stays in place when the JSON has no "errors" key, so callers get an empty
     * list; an explicit JSON null still makes it null.
     */
    @SerializedName("errors")
    @Expose
    private List<AddCardSpreedlyError> errors = new ArrayList<>();


    public Transaction getTransaction() {
        return transaction;
    }


    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public List<AddCardSpreedlyError> getErrors() {
        return errors;
    }
}
