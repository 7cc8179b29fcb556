package com.jalvivio.client.android.retrofit.listener;

import com.google.gson.Gson;
import com.jalvivio.client.android.app.ViewModels.enrollment.Config;
import org.json.JSONObject;

/**
 * Reads the enrolment configuration: the fields a registration asks for.
 */
public final class ConfigParser {

    private ConfigParser() {
    }

    public static Config parseConfig(JSONObject json) {
        return new Gson().fromJson(json.toString(), Config.class);
    }
}
