/*
 * Flattens an array of key/value objects into a single JSON object with string values.
 */
package app.support2

import org.json.JSONArray
import org.json.JSONObject

abstract class JsonUtils {
    companion object {
        // Builds one object from an array of {"key": ..., "value": ...} entries.
        @JvmStatic
        fun toJsonObject(ffArray: JSONArray): JSONObject {
            val jsonObject = JSONObject()
            for (i in 0 until ffArray.length()) {
                ffArray.optJSONObject(i).apply {
                    // Absent fields become empty strings, and a repeated key keeps the last value:
                    // [{key:a,value:1},{key:a,value:2}] gives {a:2}.
                    jsonObject.put(optString("key"), optString("value"))
                }
            }
            return jsonObject
        }
    }
}
