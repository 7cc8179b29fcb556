/*
 * Maps sessions to and from their database columns. parseSession reads each column by name from a
 * cursor and builds the nested user, app and start-time data. toValues writes the same fields back
 * under the same column names. Enum columns round-trip through their constant names, and the
 * random id through its low 32 bits. parseJsonIfNeeded turns text that looks like a JSON array or
 * object into the matching org.json type.
 */
package app.core7

import db.CursorHolder
import helpers.BooleanConverter
import helpers.getBoolean
import helpers.getLong
import helpers.getNonNullString
import helpers.getString2
import org.json.JSONArray
import org.json.JSONObject
import app.session3.ProductionUsage
import app.session3.Session
import app.session3.SessionAppData
import app.session3.SessionSize
import app.session3.SessionType
import app.session3.SessionUserData
import app.session3.SyncStatus

internal fun CursorHolder.parseSession(): Session {
    val order = getLong("session_serial")
    val id = getNonNullString("session_id")
    val uuid = getNonNullString("uuid")
    val userName = getString2("user_name")
    val userEmail = getString2("user_email")
    val usersPageEnabled = getBoolean("users_page_enabled")
    val userEvents = getString2("user_events")
    val customAttributes = getString2("user_attributes")
    val userData = SessionUserData(uuid, userName, userEmail, customAttributes, usersPageEnabled, userEvents)
    val device = getNonNullString("device")
    val sdkVersion = getString2("sdk_version")
    val appToken = getString2("app_token")
    val appVersion = getString2("app_version")
    val os = getNonNullString("os")
    val locale = getString2("locale")
    val screenSize = getString2("screen_size")
    val appData = SessionAppData(appToken, os, device, appVersion, sdkVersion, locale, screenSize)
    // valueOf throws IllegalArgumentException unless the stored text exactly matches a constant
    // name, as toValues writes it.
    val stitchingState = SessionType.valueOf(getNonNullString("stitching_state"))
    val duration = getLong("duration")
    val productionUsageJson = getString2("production_usage")
    // A null column gives null usage; text that is not valid JSON throws JSONException.
    val productionUsage = productionUsageJson?.let {
        val json = JSONObject(it)
        ProductionUsage(
            json.optString("su", "other"),
            json.optBoolean("pub", false),
            json.optBoolean("pus", false),
            json.optBoolean("pufr", false),
            json.optBoolean("pua", false),
            json.optBoolean("puc", false)
        )
    }
    val nanoStartTime = getLong("nano_start_time")
    val foregroundStartTime = getLong("foreground_start_time")
    val backgroundStartTime = getLong("background_start_time")
    // Background time comes before foreground time here, unlike the order the columns are read in.
    val startTime = SessionSize(nanoStartTime, backgroundStartTime, foregroundStartTime)
    val isV2Session = getBoolean("v2_session_sent")
    val syncStatus = SyncStatus.valueOf(getNonNullString("sync_status"))
    // toUInt keeps the low 32 bits, so a stored 4294967295 reads back as UInt.MAX_VALUE, matching
    // the mask used when writing.
    val sessionRandomId = getLong("session_random_id").toUInt()
    val srEnabled = getBoolean("sr_enabled")
    val srEvaluated = getBoolean("sr_evaluated")
    val ratingDialogDetection = getString2("rating_dialog_detection")

    return Session(
        order, id, sessionRandomId, userData, appData, stitchingState,
        isV2Session, startTime, productionUsage, duration, syncStatus,
        srEnabled, srEvaluated, ratingDialogDetection
    )
}

/**
 * Only the first and last characters of the string form are checked: "[1,2]" becomes a JSONArray,
 * "{\"a\":1}" becomes a JSONObject and "[x" is returned as is; bracketed text that is not valid
 * JSON throws JSONException.
 */
internal fun parseJsonIfNeeded(obj: Any): Any {
    return when {
        obj.toString().startsWith("[") && obj.toString().endsWith("]") -> JSONArray(obj.toString())
        obj.toString().startsWith("{") && obj.toString().endsWith("}") -> JSONObject(obj.toString())
        else -> obj
    }
}

internal fun Session.toValues(): com.google.android.gms.internal.measurement.r4_2 {
    val values = com.google.android.gms.internal.measurement.r4_2(6)
    values.w("session_id", id, true)
    values.v("duration", durationInMicro, false)
    values.u("v2_session_sent", BooleanConverter.toDbValue(isV2SessionSent), false)
    values.w("stitching_state", stitchingState.name, false)
    values.w("sync_status", syncStatus.name, true)
    val productionUsageJson = productionUsage?.let {
        val map = hashMapOf<String, Any>()
        it.fillMap(map)
        JSONObject(map).toString()
    }
    values.w("production_usage", productionUsageJson, false)
    // UInt.toLong is already between 0 and 0xFFFFFFFF, so the mask keeps the value; UInt.MAX_VALUE
    // is stored as 4294967295.
    values.v("session_random_id", randomId.toLong() and 0xFFFFFFFFL, true)
    values.u("sr_enabled", BooleanConverter.toDbValue(srEnabled), true)
    values.u("sr_evaluated", BooleanConverter.toDbValue(isSrEvaluated), true)
    val sessionSize = startTime
    values.v("background_start_time", sessionSize.backgroundStartTime, false)
    values.v("nano_start_time", sessionSize.nanoStartTime, false)
    values.v("foreground_start_time", sessionSize.foregroundStartTime, false)
    val data = userData
    values.w("uuid", data.uuid, true)
    values.w("user_events", data.userEvents, false)
    values.w("user_attributes", data.customAttributes, false)
    values.w("user_email", data.userEmail, false)
    // A null user name is stored as an empty string rather than null.
    values.w("user_name", data.userName ?: "", false)
    values.u("users_page_enabled", BooleanConverter.toDbValue(data.usersPageEnabled), false)
    val appData = appData
    values.w("app_token", appData.appToken, false)
    values.w("os", appData.os, false)
    values.w("device", appData.device, false)
    values.w("sdk_version", appData.sdkVersion, false)
    values.w("app_version", appData.appVersion, false)
    values.w("locale", appData.locale, false)
    values.w("screen_size", appData.screenSize, false)
    // This column is set only when the value is non-null, unlike the other nullable fields, which
    // are passed as they are.
    if (ratingDialogDetection != null) {
        values.w("rating_dialog_detection", ratingDialogDetection, false)
    }

    return values
}
