/*
 * Converts DailyStats to and from a JSON string with the keys date (epoch milliseconds from
 * Date.time), success_count and fail_count. A malformed string or a missing key gives a default
 * DailyStats.
 */
package app.core7

import java.util.Date
import org.json.JSONException
import org.json.JSONObject
import stats.DailyStats

internal fun String.parseStats(): DailyStats = try {
    val jsonObject = JSONObject(this)
    DailyStats(Date(jsonObject.getLong("date")), jsonObject.getInt("success_count"), jsonObject.getInt("fail_count"))
} catch (exc: JSONException) {
    DailyStats()
}

@Throws(JSONException::class)
internal fun DailyStats.toJson(): String {
    val json = JSONObject()
    json.put("date", date.time)
    json.put("success_count", successCount)
    json.put("fail_count", failCount)
    return json.toString()
}
