/*
 * Collects small stateless helpers: Timber wrappers that log with a null message and the given
 * values as arguments, methods that point a MediaMetadataRetriever or MediaExtractor at an
 * AssetFileDescriptor, a clock read, and methods with fixed results.
 */
package app.probe

import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.SystemClock

import java.io.IOException

import timber.log.Timber

/**
 * Which branch toString takes depends on kind. Every other member ignores kind and behaves the
 * same for all instances.
 */
class ProbeHolder(val kind: Int) {

    fun elapsedRealtime(): Long {
        // Uses the elapsed-realtime clock, which keeps counting through deep sleep, so differences
        // between two readings stay valid across sleep.
        return SystemClock.elapsedRealtime()
    }

    companion object {
        @JvmField
        val flagBoolean = ProbeHolder(4)

        @JvmField
        val flagBooleanSecond = ProbeHolder(5)

        @JvmField
        val flagLongT = ProbeHolder(6)

        @JvmField
        val flagLongQ = ProbeHolder(7)

        @JvmField
        val flagLongV = ProbeHolder(8)

        @JvmField
        val flagLongG = ProbeHolder(9)

        @JvmField
        val flagIntU = ProbeHolder(10)

        @JvmField
        val flagStringA0 = ProbeHolder(11)

        @JvmField
        val flagIntW = ProbeHolder(12)

        @JvmField
        val flagBooleanV9 = ProbeHolder(13)

        @JvmField
        val flagBooleanX8 = ProbeHolder(14)

        @JvmField
        val flagLongA = ProbeHolder(15)

        @JvmStatic
        fun logError(vararg args: Any?) {
            Timber.e(null as String?, *args)
        }

        @JvmStatic
        fun logVerbose(vararg args: Any?) {
            Timber.v(null as String?, *args)
        }

        @JvmStatic
        fun logDebug(vararg args: Any?) {
            Timber.d(null as String?, *args)
        }

        @JvmStatic
        fun logInfo(vararg args: Any?) {
            Timber.i(null as String?, *args)
        }

        @JvmStatic
        fun logWarning(vararg args: Any?) {
            Timber.w(null as String?, *args)
        }

        @JvmStatic
        fun flushAll() {
            // Makes a single error-level Timber call with a null message and no arguments.
            Timber.e(null as String?)
        }

        /**
         * Kind 28, the shared default instance.
         */
        @JvmField
        val hwResetTask = ProbeHolder(28)
    }

    /**
     * value must be an AssetFileDescriptor, or the cast throws ClassCastException; only the span
     * from startOffset over length bytes is passed on, not the whole underlying file.
     */
    fun setRetrieverSource(retriever: MediaMetadataRetriever, value: Any) {
        (value as AssetFileDescriptor).run {
            retriever.setDataSource(fileDescriptor, startOffset, length)
        }
    }

    fun scale(f: Float): Float {
        // Returns 1.0f whatever f is; for example, scale(2.5f) gives 1.0f.
        return 1.0f
    }

    /**
     * Uses the same cast rule as setRetrieverSource, and an IOException from setDataSource
     * propagates to the caller.
     */
    @Throws(IOException::class)
    fun setExtractorSource(extractor: MediaExtractor, value: Any) {
        (value as AssetFileDescriptor).run {
            extractor.setDataSource(fileDescriptor, startOffset, length)
        }
    }

    fun getTitle(): String {
        return "unknown"
    }

    fun apply(t: Any?): Any? {
        // Returns its argument unchanged, including null, while accept below discards its
        // argument.
        return t
    }

    fun accept(p0: Any?) {
    }

    override fun toString(): String {
        // Only kind 25 gets a custom name; none of the shared instances above has kind 25, so each
        // of them uses the default class-name-and-hash form.
        when (kind) {
            25 -> return "EmptyConsumer"
            else -> return super.toString()
        }
    }
}
