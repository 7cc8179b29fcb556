/*
 * Singleton ThreadInfo that serializes the thread owning the main Looper, catching any throw and
 * giving getOrElse an empty JSONObject.
 */
package app.telsatro

import android.os.Looper
import org.json.JSONObject
import app.support2.ThreadInfo
import app.support2.toJson
import app.core7.getOrElse

/**
 * Main thread data
 */
object MainThread : ThreadInfo() {

    override fun toJson(): JSONObject = runCatching {
        // The main Looper is looked up on each call, not cached.
        Looper.getMainLooper().thread.toJson()
    }.getOrElse(JSONObject(), "Failed parsing main thread data", false)

}
