package com.jalvivio.client.android.retrofit.listener;

import android.content.Context;
import com.google.gson.Gson;
import com.jalvivio.client.android.api.SaleConfigProgram;
import org.json.JSONObject;

/**
 * Reads the rewards-from-points program of a sale configuration.
 */
public final class ProgramFactory {

    private ProgramFactory() {
    }

    /** The fallback when the configuration carries no program. */
    public static SaleConfigProgram create(JSONObject program, Context context, SaleConfigProgram fallback) {
        return program == null ? fallback : new Gson().fromJson(program.toString(), SaleConfigProgram.class);
    }
}
