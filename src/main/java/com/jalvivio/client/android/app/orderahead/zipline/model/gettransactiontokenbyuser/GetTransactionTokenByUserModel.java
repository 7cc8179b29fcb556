/*
 * Reply to a transaction-token request: a top-level token, a mobile auth session id, a nested
 * DisplayCard with its own token, and an Error. Each field is null when its key is missing.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model.gettransactiontokenbyuser;

import com.google.gson.annotations.SerializedName;
import com.jalvivio.client.android.app.orderahead.api.zipline.model.Error;

public class GetTransactionTokenByUserModel {

    @SerializedName("displayCard")
    private DisplayCard displayCard;

    @SerializedName("mobileAuthSessionID")
    private String mobileAuthSessionID;

    @SerializedName("token")
    private String token;

    /**
     * This Error type comes from the api.zipline.model package, not the zipline.model one used by
     * the other replies.
     */
    @SerializedName("error")
    private Error error;

    public String getToken() {
        return token;
    }

    public String getMobileAuthSessionID() {
        return mobileAuthSessionID;
    }

    public DisplayCard getDisplayCard() {
        return displayCard;
    }

    public Error getError() {
        return error;
    }
}
