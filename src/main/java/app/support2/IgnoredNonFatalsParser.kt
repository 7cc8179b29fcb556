/*
 * Reads the log limits for log entries and parses the list of ignored non-fatal rules from a
 * configuration JSON string.
 */
package app.support2

import org.json.JSONArray
import org.json.JSONObject

// Limit for the entry's log type; types without a limit are unbounded.
internal val fz.c_2.logLimit: Int
    get() {
        val config = ez.g_2.b()
        val logType = this.b()
        val limits = config as dz.b_2
        // Only "IBG_LOG" and "NETWORK_LOG" read a configured value. Any other type gets
        // Int.MAX_VALUE.
        return when (logType) {
            "IBG_LOG" -> (limits.i.b(limits, dz.b_2.z[4]) as Number).toInt()
            "NETWORK_LOG" -> (limits.f.b(limits, dz.b_2.z[2]) as Number).toInt()
            else -> Int.MAX_VALUE
        }
    }

/**
 * The expected shape is {"crashes":{"ignored_non_fatals":[{...}]}}. A missing key gives an empty
 * list, entries that are not objects are skipped, and malformed JSON is logged and returns null.
 */
fun parseIgnoredNonFatals(configuration: String): ArrayList<bs.f_2>? {
    return try {
        val json = JSONObject(configuration)
        val obj = json.optJSONObject("crashes")
        val optJSONArray: JSONArray? = obj?.optJSONArray("ignored_non_fatals")
        val arrayList = arrayListOf<bs.f_2>()
        if (optJSONArray != null) {
            val length = optJSONArray.length()
            for (i in 0 until length) {
                val optJSONObject = optJSONArray.optJSONObject(i)
                if (optJSONObject != null) {
                    bs.f_2().apply {
                        // Each entry is re-serialised to a string and handed to h.
                        h(optJSONObject.toString())
                    }.also {
                        arrayList.add(it)
                    }
                }
            }
        }
        arrayList
    } catch (e: Exception) {
        rf.l0_2.z(e, StringBuilder("something went wrong while parsing ignore non fatals response"), "IBG-CR")
        null
    }
}
