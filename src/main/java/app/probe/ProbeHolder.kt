package app.probe

import android.content.res.AssetFileDescriptor
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.SystemClock

import app.di2.ServiceLocator
import app.events.EventReceiver
import app.feedback.CoreTablesMigration
import app.feedback2.FeedbackManager
import app.feedback2.FeedbackSettings
import app.core4.AppConfig
import app.locale.ContentOwner
import app.locale.FlagRegistry
import app.session4.SessionActionHandler
import app.task2.ThrowingRunnable
import app.core6.Logger2

import clock.TimeSource

import com.google.android.gms.internal.measurement.f7
import com.google.android.gms.internal.measurement.g7_2
import com.google.android.gms.internal.measurement.h7_2
import com.google.android.gms.internal.measurement.i7_2
import com.google.android.gms.internal.measurement.k7_2
import com.google.android.gms.internal.measurement.o7_2
import com.google.android.gms.internal.measurement.p7_2
import com.google.android.gms.internal.measurement.q7_2
import com.google.android.gms.internal.measurement.t9_2
import com.google.android.gms.internal.measurement.u9_2
import com.google.android.gms.internal.measurement.v8
import com.google.android.gms.internal.measurement.v9_2
import com.google.android.gms.internal.measurement.x8_2

import draw.LinearSpan

import logging.AppContext

import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.functions.Function0

import mapping.Mapper
import media.AssetSourceBinder
import naming.NameProvider
import probing.Probe
import sink.ValueSink
import source.ProbeSource

import ui.action.ActionSpec
import ui.action.EmptyAction

/**
 * Which branch resolveValue, run and toString take depends on kind. Every other override ignores
 * kind and behaves the same for all instances.
 */
class ProbeHolder(val kind: Int) :
    TimeSource,
    NameProvider,
    ContentOwner<Any>,
    AssetSourceBinder,
    ThrowingRunnable,
    ValueSink,
    Mapper,
    ActionSpec<Any>,
    Probe {

    /**
     * The source argument is dropped and the instance gets kind 3. That kind takes the else branch
     * in resolveValue, run and toString.
     */
    constructor(source: ProbeSource) : this(3)

    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    /**
     * Kinds 4 to 14 each read one fixed flag. Any other kind, including 3, 15 and 28, reads k7_2.a
     * as a Long. Each cast throws ClassCastException if the stored value has another type.
     */
    override fun resolveValue(): Any {
        when (kind) {
            4 -> {
                val flags = o7_2.b.a.a as p7_2
                return q7_2.b.b() as Boolean
            }
            5 -> {
                val locales = FlagRegistry.entries
                val flags = f7.b.a.a as g7_2
                return h7_2.a.b() as Boolean
            }
            6 -> {
                val locales = FlagRegistry.entries
                i7_2.b.get()
                return k7_2.T.b() as Long
            }
            7 -> {
                val locales = FlagRegistry.entries
                i7_2.b.get()
                return k7_2.Q.b() as Long
            }
            8 -> {
                val locales = FlagRegistry.entries
                i7_2.b.get()
                return k7_2.V.b() as Long
            }
            9 -> {
                val locales = FlagRegistry.entries
                i7_2.b.get()
                return k7_2.G.b() as Long
            }
            10 -> {
                val locales = FlagRegistry.entries
                i7_2.b.get()
                // toInt keeps only the low 32 bits of the Long, so 4294967297L becomes 1.
                return (k7_2.u.b() as Long).toInt()
            }
            11 -> {
                val locales = FlagRegistry.entries
                i7_2.b.get()
                return k7_2.a0.b() as String
            }
            12 -> {
                val locales = FlagRegistry.entries
                i7_2.b.get()
                // Same narrowing as kind 10: values outside the Int range wrap instead of failing.
                return (k7_2.w.b() as Long).toInt()
            }
            13 -> {
                val locales = FlagRegistry.entries
                val flags = t9_2.b.a.a as u9_2
                return v9_2.a.b() as Boolean
            }
            14 -> {
                val locales = FlagRegistry.entries
                v8.b.get()
                return x8_2.h.b() as Boolean
            }
            else -> {
                val locales = FlagRegistry.entries
                i7_2.b.get()
                return k7_2.a.b() as Long
            }
        }
    }

    /**
     * These are fixed shared instances, one per kind. Code that uses a field depends on the kind
     * number it was built with.
     */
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
            AppContext.holders.forEach { logError(*args) }
        }

        @JvmStatic
        fun logVerbose(vararg args: Any?) {
            AppContext.holders.forEach { logVerbose(*args) }
        }

        @JvmStatic
        fun logDebug(vararg args: Any?) {
            AppContext.holders.forEach { logDebug(*args) }
        }

        @JvmStatic
        fun logInfo(vararg args: Any?) {
            AppContext.holders.forEach { logInfo(*args) }
        }

        @JvmStatic
        fun logWarning(vararg args: Any?) {
            AppContext.holders.forEach { logWarning(*args) }
        }

        @JvmStatic
        fun flushAll() {
            AppContext.holders.forEach { flushAll() }
        }

        // Two points packed as (x, y) float bits: (0, 0) and (0, +infinity).
        @JvmStatic
        fun createFloatRange(list: List<*>): LinearSpan {
            // x goes in the high 32 bits and y in the low 32 bits. 0.0f has raw bits 0, so start
            // is 0L. The end's low word is 0x7f800000, the IEEE 754 bits of +infinity. The
            // 0xffffffffL mask keeps a negative float's sign extension out of the high word.
            val start = (0.0f.toRawBits().toLong() shl 32) or
                (0.0f.toRawBits().toLong() and 0xffffffffL)
            val end = (0.0f.toRawBits().toLong() shl 32) or
                (Float.POSITIVE_INFINITY.toRawBits().toLong() and 0xffffffffL)
            return LinearSpan(start, end, list)
        }

        /**
         * Kind 28 takes the else branch of run and of resolveValue.
         */
        @JvmField
        val hwResetTask = ProbeHolder(28)
    }

    /**
     * value must be an AssetFileDescriptor, or the cast throws. Passing startOffset and length
     * limits reading to the asset's slice of the file behind the descriptor.
     */
    override fun setRetrieverSource(retriever: MediaMetadataRetriever, value: Any) {
        (value as AssetFileDescriptor).run {
            retriever.setDataSource(fileDescriptor, startOffset, length)
        }
    }

    /**
     * f is ignored, and the result is always 1.0f.
     */
    fun scale(f: Float): Float {
        return 1.0f
    }

    /**
     * Same contract as setRetrieverSource. IOException from setDataSource propagates to the
     * caller.
     */
    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, value: Any) {
        (value as AssetFileDescriptor).run {
            extractor.setDataSource(fileDescriptor, startOffset, length)
        }
    }

    /**
     * Kind 17 logs and then obtains each singleton in a fixed order. Every other kind resets the
     * event bus.
     */
    override fun run() {
        when (kind) {
            17 -> {
                Logger2.log("IBG-BR", "Setting OnSdkDismissCallback")
                SessionActionHandler.getInstance()
                CoreTablesMigration.getInstance()
                AppConfig.load()
                FeedbackManager.getInstance()
                FeedbackSettings.getInstance()
            }
            else -> {
                // When no bus is registered, nothing happens.
                val bus = ServiceLocator.eventBus
                if (bus != null) {
                    val receiver = bus.receiver
                    if (receiver != null && receiver.get() != null) {
                        (receiver.get() as EventReceiver).receive(null)
                    }
                    // The receiver gets null before state is swapped for a fresh empty
                    // AtomicReference, so it is notified while the old state is still in place.
                    bus.state = AtomicReference(null)
                }
            }
        }
    }

    override fun getTitle(): String {
        return "unknown"
    }

    override fun getAction(): Function0<Unit> {
        return EmptyAction.instance
    }

    override fun apply(t: Any?): Any? {
        return t
    }

    override fun accept(p0: Any?) {
    }

    /**
     * Only kind 25 has a readable name. All others use the default Object string.
     */
    override fun toString(): String {
        when (kind) {
            25 -> return "EmptyConsumer"
            else -> return super.toString()
        }
    }
}
