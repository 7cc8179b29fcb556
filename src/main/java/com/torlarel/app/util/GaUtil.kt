package com.torlarel.app.util

import android.util.Log

/**
 * Stand-in for the app's analytics tracker: the analytics service it reported to is not part of
 * this build, so events and the identified user are written to the log and kept in [events].
 */
object GaUtil {
    /** Tracked events, oldest first: the event name and its properties. */
    val events = mutableListOf<Pair<String, Map<String, Any?>>>()

    /** Tracks one event with its properties. */
    @JvmStatic
    fun trackGAEvent(event: String, properties: Map<String, Any?>?) {
        events.add(event to (properties ?: emptyMap()))
        Log.i("Analytics", "$event $properties")
    }

    /** Identifies the user that later events belong to. */
    @JvmStatic
    fun identifyUser(userId: String?, platformId: Int, deviceUid: String?, platformTitle: String?) {
        trackGAEvent("Identify", mapOf("user_id" to userId, "platform_id" to platformId, "device_uid" to deviceUid, "platform" to platformTitle))
    }
}
