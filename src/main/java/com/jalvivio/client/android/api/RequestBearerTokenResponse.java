/*
 * Holds the bearer token reply that Gson maps from the JSON keys access_token, token_type and
 * expires_in; only the access token has a getter, while toString prints all three fields.
 */
package com.jalvivio.client.android.api;

import com.google.gson.annotations.SerializedName;

public class RequestBearerTokenResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    /**
     * Stays 0 when the JSON has no expires_in, since Gson leaves a primitive int at its default.
     */
    @SerializedName("expires_in")
    private int expiresIn;

    public void setAccessToken(String accessToken){
        this.accessToken = accessToken;
    }

    public String getAccessToken(){
        return accessToken;
    }

    public void setTokenType(String tokenType){
        this.tokenType = tokenType;
    }


    public void setExpiresIn(int expiresIn){
        this.expiresIn = expiresIn;
    }

    @Override
    public String toString(){
        return
                "RequestBearerTokenResponse{" +
                        "access_token = '" + accessToken + '\'' +
                        ",token_type = '" + tokenType + '\'' +
                        ",expires_in = '" + expiresIn + '\'' +
                        "}";
    }
}
