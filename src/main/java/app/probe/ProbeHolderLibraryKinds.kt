// Library-internal kinds of the merged class ProbeHolder, moved out of ProbeHolder.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.probe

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

// ProbeHolder.kt, first-commit lines 59-68:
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

// ProbeHolder.kt, first-commit lines 70-76:
    /**
     * The source argument is dropped and the instance gets kind 3. That kind takes the else branch
     * in resolveValue, run and toString.
     */
    constructor(source: ProbeSource) : this(3)

    override fun elapsedRealtime(): Long {

// ProbeHolder.kt, first-commit lines 78-147:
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

// ProbeHolder.kt, first-commit lines 218-231:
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

// ProbeHolder.kt, first-commit lines 269-299:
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
