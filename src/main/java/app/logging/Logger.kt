package app.logging

import android.util.Log

/** The app's debug log, in logcat under the tag "RT". */
object Logger {
    private const val TAG = "RT"

    /** Notes in the log the step the app has reached: the method that calls [Tree.log]. */
    @JvmField
    val tree = Tree()

    class Tree {
        fun log() {
            val caller = Throwable().stackTrace.getOrNull(1)
            Log.d(TAG, "${caller?.className}.${caller?.methodName}")
        }
    }

    @JvmStatic
    fun d(message: String) {
        Log.d(TAG, message)
    }
}
