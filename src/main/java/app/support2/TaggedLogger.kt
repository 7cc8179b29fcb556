/*
 * Writes debug and error messages to the Android log under tags prefixed with TRuntime., checking
 * isLoggable first, and gives subclasses a name-based hashCode and toString.
 */
package app.support2

import android.os.Build
import android.util.Log

abstract class TaggedLogger {
    // Selects the hashCode/toString behaviour; 1 uses the class name.
    @JvmField
    val type: Int = 1

    override fun hashCode(): Int {
        // type is always 1, so two instances of the same subclass share a hash code.
        return when (type) {
            1 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (type) {
            1 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun debug(tag: String, message: Any?, format: String) {
            // message fills the format, so count=%s with 5 logs count=5.
            val logTag = logTag(tag)
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(
                    logTag,
                    String.format(format, message)
                )
            }
        }

        @JvmStatic
        fun error(tag: String, message: String, error: Exception?) {
            val logTag = logTag(tag)
            // The same shortened tag is used for the isLoggable check and the write.
            if (Log.isLoggable(logTag, Log.ERROR)) {
                Log.e(
                    logTag,
                    message,
                    error
                )
            }
        }

        @JvmStatic
        fun logTag(tag: String): String {
            // Below API 26 the tag is cut to 23 characters
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // TRuntime. takes 9 characters, leaving 14 for the tag: UploadScheduler becomes
                // TRuntime.UploadSchedule.
                return "TRuntime.$tag".let { cutedTag ->
                    if (cutedTag.length > 23) {
                        cutedTag.substring(0, 23)
                    } else {
                        cutedTag
                    }
                }
            }
            return "TRuntime.$tag"
        }
    }
}
