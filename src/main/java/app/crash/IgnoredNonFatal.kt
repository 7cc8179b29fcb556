package app.crash

import app.core7.ErrorLogHelper
import app.handlers.JsonSerializable
import logging.Logger2
import org.json.JSONArray
import org.json.JSONObject

class IgnoredNonFatal : JsonSerializable {
    /**
     * Regular expression stored under the `em_regex` key
     */
    var emailRegex: String? = null
        internal set

    /**
     * List of app versions stored under the `app_versions` key, empty after a failed or null parse
     */
    var appVersions: List<String?>? = null
        internal set

    /**
     * Value stored under the `gs` key
     */
    var gsSetting: String? = null
        internal set

    /**
     * Value stored under the `en` key
     */
    var enabled: String? = null
        internal set


    /**
     * Check the instance equality
     *
     * @param other Other instance to compare with, should be instance of [IgnoredNonFatal] object
     * @return true if attribute wise equal, otherwise; return false
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is IgnoredNonFatal) {
            return false
        }

        if (this.enabled != other.enabled) {
            return false
        }
        if (this.emailRegex != other.emailRegex) {
            return false
        }
        // A fresh instance has null appVersions, but fromJson always sets a list, so the two
        // states are never equal.
        if (this.appVersions != other.appVersions) {
            return false
        }
        if (this.gsSetting != other.gsSetting) {
            return false
        }
        return true
    }

    /**
     * generate the hashcode of current instance
     *
     * @return calculated hash code in Int
     */
    override fun hashCode(): Int {
        // Uses the same four fields as equals; keep the two in step.
        var result: Int = this.enabled?.hashCode() ?: 0
        result = 31 * result + (this.emailRegex?.hashCode() ?: 0)
        result = 31 * result + (this.appVersions?.hashCode() ?: 0)
        result = 31 * result + (this.gsSetting?.hashCode() ?: 0)
        return result
    }

    /**
     * Gives the current instance details in String
     *
     * @return String contains the data of the current instance
     */
    override fun toString(): String {
        return (
            "IgnoredNonFatal(en=" + this.enabled +
                ", emRegex=" + this.emailRegex +
                ", appVersions=" + this.appVersions +
                ", gs=" + this.gsSetting + ")"
            )
    }

    /**
     * Generates the json data string of the current instance
     *
     * @return String contains the data of the current instance in json object format
     */
    override fun toJson(): String {
        // On failure this returns the exception message rather than JSON.
        try {
            JSONObject().apply {
                put("en", this@IgnoredNonFatal.enabled)
                put("em_regex", this@IgnoredNonFatal.emailRegex)
                // Null appVersions is written as an empty array, so a round trip turns null into
                // an empty list.
                put("app_versions", this@IgnoredNonFatal.appVersions?.let { JSONArray(it) } ?: JSONArray())
                // JSONObject.put with a null value removes the key, so null fields are left out of
                // the output.
                put("gs", gsSetting)
            }.also {
                return it.toString()
            }
        } catch (e: Exception) {
            Logger2.logMessage("IBG-Core", "something went wrong while parsing ignored nonFatal json object")
            return e.message ?: "unknown error"
        }
    }

    /**
     * Reset all the data of the current instance using the  input json data
     */
    override fun fromJson(jsonString: String?) {
        val i = this as IgnoredNonFatal
        // Null input resets the fields exactly as a parse failure does.
        if (jsonString == null) {
            i.enabled = null
            i.emailRegex = null
            i.gsSetting = null
            i.appVersions = emptyList()
            return
        }
        try {
            JSONObject(jsonString).run {
                // Missing keys yield null rather than an empty string.
                i.enabled = optString("en", null)
                i.emailRegex = optString("em_regex", null)
                i.gsSetting = optString("gs", null)
                // Any exception here goes to the catch, which also clears the three fields already
                // assigned, so no partial parse survives.
                optJSONArray("app_versions")?.let { array -> List(array.length()) { array.getString(it) } } ?: emptyList()
            }.also {
                i.appVersions = it
            }
        } catch (e: Exception) {
            i.enabled = null
            i.emailRegex = null
            i.gsSetting = null
            i.appVersions = emptyList()
            ErrorLogHelper.logWithCause(
                e,
                StringBuilder("something went wrong while parsing ignored nonFatal from json object"),
                "IBG-Core"
            )
        }
    }
}
