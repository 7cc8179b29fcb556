package com.jalvivio.client.android.retrofit.listener;

import org.json.JSONObject;

/**
 * Reads the OAuth tokens of a token or registration response.
 */
public final class TokenParser {

    private TokenParser() {
    }

    /** Null when there is no token object or it carries no access token. */
    public static TokenInfo parse(JSONObject json) {
        if (json == null || JsonUtils.getString(json, "access_token") == null) {
            return null;
        }
        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setAccessToken(JsonUtils.getString(json, "access_token"));
        tokenInfo.setRefreshToken(JsonUtils.getString(json, "refresh_token"));
        tokenInfo.setUsername(JsonUtils.getString(json, "username"));
        tokenInfo.setCardNumber(JsonUtils.getString(json, "printedCardNumber"));
        if (json.has("expires_in")) {
            tokenInfo.setExpiresIn(json.optLong("expires_in"));
        }
        return tokenInfo;
    }
}
