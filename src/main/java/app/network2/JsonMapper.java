/*
 * Turns a raw NetworkLog into a NetworkLogSnapshot: the request and response JSON text is parsed
 * into LinkedHashMaps, and the other four fields are copied unchanged. Each body is parsed
 * separately through parseJsonOrNull, so a body that cannot be read becomes a null map and does
 * not raise an exception.
 */
package app.network2;

import app.netlog.NetworkLog;

import java.util.LinkedHashMap;

import kotlin.Result;
import kotlin.ResultKt;

import org.json.JSONObject;

import app.support2.JsonMapUtils;

public final class JsonMapper {

    public static final JsonMapper INSTANCE = new JsonMapper();

    public static NetworkLogSnapshot create(NetworkLog raw) {
        JSONObject parseJsonOrNull;
        String str = raw.requestJson;
        LinkedHashMap linkedHashMap = null;
        LinkedHashMap linkedHashMap2 = (str == null || (parseJsonOrNull = parseJsonOrNull(str)) == null) ? null : JsonMapUtils.toLinkedHashMap(parseJsonOrNull);
        String str2 = raw.responseJson;
        if (str2 != null) {
            JSONObject parseJsonOrNull2 = parseJsonOrNull(str2);
            if (parseJsonOrNull2 != null) {
                linkedHashMap = JsonMapUtils.toLinkedHashMap(parseJsonOrNull2);
            }
        }
        return new NetworkLogSnapshot(raw.requestInfo, linkedHashMap2, raw.responseInfo, linkedHashMap, raw.details, raw.extras);
    }

    public static JSONObject parseJsonOrNull(String str) {
        // The literal text "null" counts as no body, so it returns null without any parse attempt.
        String str2 = str != null ? "null".equals(str) ? null : str : null;
        if (str2 == null) {
            return null;
        }
        Object result;
        try {
            int companion = Result.b;
            // Text that is not a JSON object, such as "[1, 2]" or a truncated object, makes the
            // constructor throw; the failure is wrapped and then turned into null below.
            result = new JSONObject(str2);
        } catch (Throwable th) {
            int companion = Result.b;
            result = ResultKt.createFailure(th);
        }
        if (result instanceof Result.Failure) {
            result = null;
        }
        return (JSONObject) result;
    }
}
