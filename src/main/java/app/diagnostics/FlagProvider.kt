/*
 * Serves many unrelated interfaces from one class, with the integer kind fixed at construction
 * choosing which flag getValue reads; the companion holds one shared instance per flag kind.
 * buildStartupTimings turns an 11-slot array of timing events into an AppLaunchTrace: it fills
 * null slots with an empty marker event, then derives durations and start timestamps from fixed
 * slot pairs. The remaining members give fixed answers to their callers: a disable action, a
 * queued session task, the stored token, a GIF encoder that writes raw source bytes, and a feature
 * name. Companion helpers turn text and hex into ByteSequence values and build stage-timing
 * parameter maps that use the same keys as the trace attributes.
 */
package app.diagnostics

import android.util.Log

import actions.CoreActions

import buffers.ByteBufferFiles

import bytes.ByteSequence
import bytes.Path

import cache.CacheHandler

import com.google.android.gms.internal.measurement.a8_2
import com.google.android.gms.internal.measurement.b8_2
import com.google.android.gms.internal.measurement.c7_2
import com.google.android.gms.internal.measurement.c8_2
import com.google.android.gms.internal.measurement.d7_2
import com.google.android.gms.internal.measurement.e7_2
import com.google.android.gms.internal.measurement.i7_2
import com.google.android.gms.internal.measurement.k7_2
import com.google.android.gms.internal.measurement.n9_2
import com.google.android.gms.internal.measurement.o9_2
import com.google.android.gms.internal.measurement.p9_2
import com.google.android.gms.internal.measurement.q9_2
import com.google.android.gms.internal.measurement.r9_2
import com.google.android.gms.internal.measurement.s8_2
import com.google.android.gms.internal.measurement.s9_2
import com.google.android.gms.internal.measurement.u8

import configuration.ConfigurationProvider

import core.CoreServices
import core.FeatureRegistry
import app.core6.FeatureState
import core.SdkState
import core.SdkStateHolder
import core.SessionHandler
import core.SessionTask

import encoding.EncodeOptions
import encoding.EncodeStrategy
import encoding.ResourceEncoder

import engine.ResourceHolder

import features.FeatureNameProvider

import flags.FlagRegistry
import flags.FlagSupplier

import fragments.FragmentStateListener

import gif.AnimatedGif
import gif.FrameLoader

import http.Call
import http.Response
import http.ResponseCallback

import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.text.Charsets

import lifecycle.CoreTask

import logging.CoreLogger

import metrics.AppLaunchTrace
import metrics.StageMetric

import monitoring.Monitor

import reporting.Reporter

import resources.ResourcePaths

import settings.ApmSettings

import shared.AppSettings

import stages.EmptyTimingEvent
import stages.Stage
import stages.StageTiming
import stages.TimingEvent

import startup.StartupTimingsMapper

import strings.StringUtils

import threading.WorkerExecutor

import tokens.TokenSource

import util.HexDigits

/**
 * Only getValue reads kind; every other interface method behaves the same for all instances.
 */
class FlagProvider(val kind: Int) : StartupTimingsMapper,
    FragmentStateListener,
    FlagSupplier,
    ResponseCallback,
    ResourceEncoder,
    TokenSource,
    FeatureNameProvider,
    CoreTask {

    override fun onEvent(call: Call, response: Response) {

    }

    /**
     * Null slots are replaced in place, so the caller's array is changed. The result is null
     * unless exactly 11 events are given. Slot 0 is the overall start. Slots 0–2, 3–5 and 6–8
     * bound the ac_on_c, ac_on_st and ac_on_r phases, and slot 10 is an optional later point.
     */
    override fun buildStartupTimings(events: Array<TimingEvent?>): AppLaunchTrace? {
        // One marker instance fills every null slot, and the is-EmptyTimingEvent checks below tell
        // filled slots apart from real events.
        val empty = EmptyTimingEvent()
        for (i in events.indices) {
            if (events[i] == null) events[i] = empty
        }
        if (events.size == 11) {
            val trace: AppLaunchTrace = AppLaunchTrace()
            trace.startTimeMicros = events[0]!!.timestampMicros()
            val nanoSeconds = TimeUnit.NANOSECONDS
            val end: Long
            val start: Long
            // The total duration ends at slot 10 only when slot 10 holds a real event later than
            // slot 8; otherwise it ends at slot 8. E.g. slot 0 at 0, slot 8 at 8_000_000 ns and
            // slot 10 at 9_500_000 ns give 9_500 µs; with slot 10 at 7_000_000 ns the result would
            // be 8_000 µs.
            if (events[10] is EmptyTimingEvent || events[10]!!.nanoTime() <= events[8]!!.nanoTime()) {
                end = events[8]!!.nanoTime()
                start = events[0]!!.nanoTime()
            } else {
                end = events[10]!!.nanoTime()
                start = events[0]!!.nanoTime()
            }
            trace.durationMicros = nanoSeconds.toMicros(end - start)
            // Each phase duration is the nanoTime gap between its bounding slots, converted to
            // microseconds. It is paired with the first slot's wall-clock timestamp under the
            // matching _st key.
            val microseconds = nanoSeconds.toMicros(events[2]!!.nanoTime() - events[0]!!.nanoTime())
            trace.addAttribute(microseconds, "ac_on_c_mus")
            trace.addAttribute(events[0]!!.timestampMicros(), "ac_on_c_mus_st")
            val microseconds2 = nanoSeconds.toMicros(events[5]!!.nanoTime() - events[3]!!.nanoTime())
            trace.addAttribute(microseconds2, "ac_on_st_mus")
            trace.addAttribute(events[3]!!.timestampMicros(), "ac_on_st_mus_st")
            val microseconds3 = nanoSeconds.toMicros(events[8]!!.nanoTime() - events[6]!!.nanoTime())
            trace.addAttribute(microseconds3, "ac_on_r_mus")
            trace.addAttribute(events[6]!!.timestampMicros(), "ac_on_r_mus_st")
            // Added only when slot 10 is a real event. esl_mus stays 0 when slot 10 is not after
            // slot 8, and then esl_mus_st is left out. E.g. slot 8 at 8_000_000 ns and slot 10 at
            // 9_500_000 ns record esl_mus 1500 together with slot 8's timestamp.
            if (events[10] !is EmptyTimingEvent) {
                var esl_mus: Long = 0
                if (events[10]!!.nanoTime() > events[8]!!.nanoTime()) {
                    esl_mus = nanoSeconds.toMicros(
                        events[10]!!.nanoTime() - events[8]!!.nanoTime()
                    )
                }
                trace.addAttribute(esl_mus, "esl_mus")
                if (esl_mus != 0L) {
                    trace.addAttribute(events[8]!!.timestampMicros(), "esl_mus_st")
                }
            }
            return trace
        } else {
            return null
        }
    }

    override fun onException(call: Call, error: Throwable) {

    }

    override fun onAttach(target: androidx.fragment.app.p0_2) {

    }

    /**
     * Each branch first evaluates FlagRegistry.registered and a holder expression, then reads its
     * flag and casts the result; a value of another type throws ClassCastException. Kinds 7, 11
     * and 12 narrow a Long with toInt, which keeps only the low 32 bits. Any unlisted kind, such
     * as 15, 0 or 23, takes the final Boolean branch.
     */
    override fun getValue(): Any? {
        when (kind) {
            5 -> {
                FlagRegistry.registered
                q9_2.b.a.a as r9_2
                return s9_2.a.b() as Boolean
            }
            6 -> {
                FlagRegistry.registered
                i7_2.b.get()
                return k7_2.u0.b() as String?
            }
            7 -> {
                FlagRegistry.registered
                i7_2.b.get()
                return (k7_2.P.b() as Long).toInt()
            }
            8 -> {
                FlagRegistry.registered
                i7_2.b.get()
                return k7_2.E.b() as Long
            }
            9 -> {
                FlagRegistry.registered
                i7_2.b.get()
                return k7_2.p0.b() as Long
            }
            10 -> {
                FlagRegistry.registered
                s8_2.b.get()
                return u8.b.b() as Long
            }
            11 -> {
                FlagRegistry.registered
                i7_2.b.get()
                return (k7_2.x.b() as Long).toInt()
            }
            12 -> {
                FlagRegistry.registered
                i7_2.b.get()
                return (k7_2.r0.b() as Long).toInt()
            }
            13 -> {
                FlagRegistry.registered
                a8_2.b.a.a as b8_2
                return c8_2.a.b() as Boolean
            }
            14 -> {
                FlagRegistry.registered
                n9_2.b.a.a as o9_2
                return p9_2.a.b() as Boolean
            }
            else -> {
                FlagRegistry.registered
                c7_2.b.a.a as d7_2
                return e7_2.a.b() as Boolean
            }
        }
    }

    /**
     * Returns the action without invoking it; the caller decides when it runs.
     */
    override fun getAction(): Function0<*> {
        return CoreActions.disable
    }

    /**
     * Queues a SessionTask with argument 2 only when all of these hold: core services exist, the
     * SDK state is not NOT_BUILT, and the named feature is both available and ENABLED. The
     * submission is made while holding the handler's monitor. The log line is written in every
     * case, including when nothing is queued.
     */
    override fun run() {
        if (CoreServices.current() != null) {
            val handler = CoreServices.current().sessionHandler as SessionHandler
            if (SdkStateHolder.getInstance().state as SdkState? != SdkState.NOT_BUILT && FeatureRegistry.getInstance().isFeatureAvailable("INSTABUG")
                && FeatureRegistry.getInstance().getFeatureState("INSTABUG") == FeatureState.ENABLED
            ) {
                synchronized(handler) {
                    WorkerExecutor.execute(SessionTask(handler, 2))
                }
            }
        }
        CoreLogger.log("IBG-Core", "disable")
    }

    /**
     * Read from AppSettings on every call; nothing is cached here.
     */
    override fun getToken(): String {
        return AppSettings.getInstance().token
    }

    /**
     * Requires data to be a ResourceHolder holding an AnimatedGif; any other type throws
     * ClassCastException instead of returning false. The decoder's raw bytes are written through a
     * read-only view, which has its own position, so the decoder's buffer is not moved. Only
     * IOException is caught: it is logged at warning level when loggable and reported as false.
     */
    override fun encode(data: Any, file: File, options: EncodeOptions): Boolean {
        val drawable = ((data as ResourceHolder).get() as AnimatedGif).state.frameLoader
        try {
            ByteBufferFiles.write((drawable as FrameLoader).decoder.rawData.asReadOnlyBuffer(), file)
            return true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            return false
        }
    }

    /**
     * SOURCE matches encode, which writes the undecoded source bytes instead of re-encoding
     * frames.
     */
    override fun getEncodeStrategy(options: EncodeOptions): EncodeStrategy {
        return EncodeStrategy.SOURCE
    }

    override fun getFeatureName(): String {
        return "crash"
    }

    /**
     * Ignores every argument and delegates to kind 23, which getValue handles like any unlisted
     * kind.
     */
    constructor(
        cacheHandler: CacheHandler,
        monitor: Monitor?,
        configurationProvider: ConfigurationProvider,
        reporter: Reporter?
    ) : this(23)

    /**
     * Shared instances, one per flag kind; each name gives the type getValue returns, and kind 15
     * selects the default Boolean branch.
     */
    companion object {
        val boolFlagDefault = FlagProvider(15)
        val boolFlagFive = FlagProvider(5)
        val boolFlagFourteen = FlagProvider(14)
        val boolFlagThirteen = FlagProvider(13)
        val intFlagEleven = FlagProvider(11)
        val intFlagSeven = FlagProvider(7)
        val intFlagTwelve = FlagProvider(12)
        val longFlagEight = FlagProvider(8)
        val longFlagNine = FlagProvider(9)
        val longFlagTen = FlagProvider(10)
        val stringFlagSix = FlagProvider(6)

        // Does nothing unless both timings are present; metric must then be non-null, or !!
        // throws. The start comes from first's wall-clock timestamp, while the duration runs from
        // first's start to last's end, so it covers every stage in between.
        fun applyTimeRange(metric: StageMetric?, first: StageTiming?, last: StageTiming?) {
            if (first != null && last != null) {
                metric!!.startTimeMicros = first.stageStartTimeStampMicro
                metric.durationMicros = last.stageEndTimeMicro - first.stageStartTimeMicro
            }
        }

        // The result stores the source text in utf8 alongside its UTF-8 bytes.
        fun stringToBytes(text: String): ByteSequence {
            val bytes = text.toByteArray(Charsets.UTF_8)
            return ByteSequence(bytes).apply { utf8 = text }
        }

        // The suffix test ignores case, so names ending in .CLASS are rejected as well.
        fun isNotClassFile(path: Path): Boolean {
            val root = ResourcePaths.ROOT
            return !StringUtils.endsWith(path.name(), ".class", true)
        }

        // Each pair of characters becomes one byte, with the first character as the high nibble:
        // "4f" gives (4 shl 4) + 15 = 0x4F. Odd-length input fails require with
        // IllegalArgumentException before any decoding.
        fun hexToBytes(s: String): ByteSequence {
            require(s.length % 2 == 0) { "Unexpected hex string: $s" }

            var result = ByteArray(s.length / 2)
            for (i in result.indices) {
                val d1 = HexDigits.decode(s[i * 2]) shl 4
                val d2 = HexDigits.decode(s[i * 2 + 1])

                result[i] = (d1 + d2).toByte()
            }

            return ByteSequence(result)
        }

        // A missing ACTIVITY_START timing yields "0" for both values, so both keys are always
        // present. The keys match those buildStartupTimings adds to the trace.
        fun buildActivityStartParams(map: Map<*, *>, settings: ApmSettings): HashMap<String, String> {
            var timeMicro: Long
            var durationMicro: Long
            var stage: StageTiming?
            val hashMap: HashMap<String, String> = HashMap()
            stage = map[Stage.ACTIVITY_START] as StageTiming?
            timeMicro = 0
            if (stage != null) {
                timeMicro = stage.stageStartTimeStampMicro
            }
            hashMap["ac_on_st_mus_st"] = timeMicro.toString()
            durationMicro = 0
            if (stage != null) {
                durationMicro = stage.stageEndTimeMicro - stage.stageStartTimeMicro
            }
            hashMap["ac_on_st_mus"] = durationMicro.toString()
            return hashMap
        }

        // Builds on the activity-start map and adds the creation pair, so the result always holds
        // four keys. E.g. creation running from 1_000 to 4_500 µs gives ac_on_c_mus "3500".
        fun buildActivityCreateParams(map: Map<*, *>, settings: ApmSettings): HashMap<String, String> {
            val hashMap: HashMap<String, String> = this.buildActivityStartParams(map, settings)
            val create = map[Stage.ACTIVITY_CREATION] as StageTiming?
            var microsecond: Long = 0
            if (create != null) {
                microsecond = create.stageStartTimeStampMicro
            }
            hashMap["ac_on_c_mus_st"] = microsecond.toString()
            var durationMicro: Long = 0
            if (create != null) {
                durationMicro = create.stageEndTimeMicro - create.stageStartTimeMicro
            }
            hashMap["ac_on_c_mus"] = durationMicro.toString()
            return hashMap
        }

        var current: FlagProvider? = null



    }
}
