/*
 * Holds the token string of a display card nested in a transaction-token reply.
 */
package com.jalvivio.client.android.app.orderahead.zipline.model.gettransactiontokenbyuser;

import com.google.gson.annotations.SerializedName;

public class DisplayCard {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
