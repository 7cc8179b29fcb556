/*
 * Wraps a given Thread as ThreadInfo and serializes it through toJson, with an empty JSONObject
 * passed to getOrElse for failures.
 */
package app.telsatro

import org.json.JSONObject
import app.support2.ThreadInfo
import app.support2.toJson
import app.core7.getOrElse

class CrashingThread(val thread: Thread) : ThreadInfo() {

    override fun toJson(): JSONObject =
        runCatching {
            thread.toJson()
        }.getOrElse(JSONObject(), "Failed parsing crashing thread", false)
}
