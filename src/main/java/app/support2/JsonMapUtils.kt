/*
 * Converts between Kotlin string-keyed maps and org.json objects in both directions, copying
 * entries one level deep without converting nested values.
 */
package app.support2

import org.json.JSONObject

object JsonMapUtils {

    @JvmStatic
    fun Map<String, Any?>.toJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        for ((key, value) in this) {
            // In org.json, putting a null value removes the key, so null map entries do not appear
            // in the result.
            jsonObject.put(key, value)
        }
        return jsonObject
    }

    @JvmStatic
    fun JSONObject.toLinkedHashMap(): LinkedHashMap<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        val keys = this.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // The LinkedHashMap keeps entries in the order the JSONObject's key iterator yields
            // them.
            map[key] = this[key]
        }
        return map
    }
}
