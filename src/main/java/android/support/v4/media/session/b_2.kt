package android.support.v4.media.session

import android.util.Log

/**
 * Stand-in for the app's analytics tracker: the analytics service it reported to is not part of
 * this build, so events and the identified user are written to the log and kept in [events].
 */
object b_2 {
    /** Tracked events, oldest first: the event name and its properties. */
    val events = mutableListOf<Pair<String, Map<String, Any?>>>()

    /** Tracks one event with its properties. */
    @JvmStatic
    fun b(event: String, properties: Map<String, Any?>?) {
        events.add(event to (properties ?: emptyMap()))
        Log.i("Analytics", "$event $properties")
    }

    /** Identifies the user that later events belong to. */
    @JvmStatic
    fun c(userId: String?, platformId: Int, deviceUid: String?, platformTitle: String?) {
        b("Identify", mapOf("user_id" to userId, "platform_id" to platformId, "device_uid" to deviceUid, "platform" to platformTitle))
    }
}
