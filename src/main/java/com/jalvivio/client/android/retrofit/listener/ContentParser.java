package com.jalvivio.client.android.retrofit.listener;

import com.google.gson.Gson;
import com.jalvivio.client.android.api.AltriaGetContent;
import org.json.JSONObject;

/**
 * Reads the tobacco-offer content response.
 */
public final class ContentParser {

    private ContentParser() {
    }

    public static AltriaGetContent parse(JSONObject json) {
        return new Gson().fromJson(json.toString(), AltriaGetContent.class);
    }
}
