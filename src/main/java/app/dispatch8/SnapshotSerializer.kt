/*
 * Converts termination snapshots to and from JSON, and builds new pre-Android-R snapshots from the
 * previous ones. The parse functions return null for null input, or when a required key is missing
 * or has the wrong type; such errors are reported. serializeSnapshot writes only the timeline and
 * the session id, and PreAndroidRTerminationSnapshot.toJson adds its three extra keys on top. All
 * members live in the companion, so subclasses inherit no state from this class.
 */
package app.dispatch8

import android.content.Context
import app.core7.getOrReportError
import app.support2.BatteryUtils
import org.json.JSONArray
import org.json.JSONObject

internal abstract class SnapshotSerializer {
    companion object {
        /**
         * Name and default value of the exit info time baseline.
         */
        @JvmField
        val defaultExitInfoTime = "trm_os_exit_info_time_baseline" to -1L

        @JvmStatic
        fun parsePostSnapshot(json: JSONObject?): PostAndroidRTerminationSnapshot? {
            if (json == null) return null
            return runCatching {
                // getJSONArray throws when the key is absent, so JSON without a timeline parses to
                // null, not to an empty timeline.
                val jsonArray = json.getJSONArray("FOREGROUND_TIMELINE")
                // A session id that is missing or empty parses as null.
                PostAndroidRTerminationSnapshot(
                    foregroundTimeline = MutableList(jsonArray.length()) {
                        jsonArray.getBoolean(it)
                    },
                    sessionCompositeId = json.optString("SESSION_COMPOSITE_ID")
                        .takeIf(String::isNotEmpty)
                )
            }.getOrReportError(null, "Error while parsing the PostAndroidRTerminationSnapshot.", false)
        }

        /**
         * ANR state is set by "Anr", cleared by "Anr Recovery" and carried over for any other
         * action, including null. The crash flag can only turn on.
         */
        @JvmStatic
        fun create(
            ctx: Context,
            oldSnapshot: PreAndroidRTerminationSnapshot?,
            terminationAction: String?
        ): PreAndroidRTerminationSnapshot {
            // The timestamp is always taken fresh, never copied from the old snapshot.
            val timestamp = System.currentTimeMillis()
            val isCharging = BatteryUtils.isCharging(ctx)
            // Append the current state and keep at most the last 10 entries
            val foregroundTimeline = oldSnapshot?.foregroundTimeline?.toMutableList()
                ?.let { fgList ->
                    fgList.add(isCharging)
                    // An old timeline of 4 entries becomes 5 with no trimming; only an 11th entry
                    // pushes out the first.
                    if (fgList.size > 10) fgList.subList(1, fgList.size) else fgList
                }?.toList() ?: listOf(isCharging)
            val sessionCompositeId = oldSnapshot.sessionIdOf()
            val isInAnr: Boolean = oldSnapshot?.isInAnr ?: false
            val hasCrashed = oldSnapshot?.hasCrashed ?: false
            // Example: an old isInAnr of true with the action "Crash" gives isInAnrNew true and
            // hasCrashedNew true.
            val isInAnrNew = when (terminationAction) {
                "Anr" -> true
                "Anr Recovery" -> false
                else -> isInAnr
            }
            // Once true, hasCrashed stays true in every snapshot later built from this one.
            val hasCrashedNew = hasCrashed || terminationAction == "Crash"

            return PreAndroidRTerminationSnapshot(
                timestamp,
                foregroundTimeline,
                sessionCompositeId,
                isInAnrNew,
                hasCrashedNew
            )
        }

        @JvmStatic
        fun parsePreSnapshot(json: JSONObject?): PreAndroidRTerminationSnapshot? {
            if (json == null) return null
            return runCatching {
                val jsonArray = json.getJSONArray("FOREGROUND_TIMELINE")
                val foregroundTimeline = MutableList(jsonArray.length()) {
                    jsonArray.getBoolean(it)
                }
                val sessionCompositeId =
                    json.optString("SESSION_COMPOSITE_ID").takeIf { s: String -> s.isNotEmpty() }
                // TIMESTAMP, IS_IN_ANR and HAS_CRASHED are required. JSON written by
                // serializeSnapshot alone lacks them, throws here, and the whole parse yields
                // null.
                val timestamp = json.getLong("TIMESTAMP")
                val isInAnr = json.getBoolean("IS_IN_ANR")
                val hasCrashed = json.getBoolean("HAS_CRASHED")

                PreAndroidRTerminationSnapshot(
                    timestamp,
                    foregroundTimeline,
                    sessionCompositeId,
                    isInAnr,
                    hasCrashed
                )
            }.getOrReportError(null, "Error while parsing the PreAndroidRTerminationSnapshot.", false)
        }

        @JvmStatic
        fun serializeSnapshot(snapshot: TerminationSnapshot): JSONObject? {
            // An exception from any put is reported, and the result becomes null.
            return runCatching {
                JSONObject().apply {
                    put(
                        "FOREGROUND_TIMELINE",
                        JSONArray().apply {
                            for (foregroundTime in snapshot.foregroundTimeline) {
                                put(foregroundTime)
                            }
                        }
                    )
                    // A null id is stored as JSONObject.NULL, so the key is still present in the
                    // output.
                    put(
                        "SESSION_COMPOSITE_ID",
                        snapshot.sessionCompositeId ?: JSONObject.NULL
                    )
                }
            }.getOrReportError(null, "error while serialized ${snapshot::class.java} to JsonObject", false)
        }
    }
}
