// Library-internal members of the merged class TaskDispatcher, moved out of TaskDispatcher.kt verbatim, in their
// original order: Lottie's network cache, Glide's image header reader, media3's MP4 WebVTT subtitle decoder and
// session hooks, Compose animation's spring spec, a Compose request queue, Play services measurement's install-referrer
// check, the bug-reporting SDK's and APM's state observers, thread-dump reader, chat preferences and file reader,
// kotlinx continuations resumed by retrofit's await, an accessibility collection item and the vector path parser, with
// the constructors of these kinds. The served libraries run their own code; no caller in the tree constructs these
// kinds. The class header (119-121) is copied for the interfaces these members implement; TaskDispatcher.kt keeps its
// app ones. Kept out of the build (excluded-sources.txt); each block says which lines of the first commit it held.
package app.dispatch4

// TaskDispatcher.kt, first-commit lines 4-7:
import android.content.Context
import android.net.Uri
import android.util.SparseArray
import android.view.accessibility.AccessibilityNodeInfo
// TaskDispatcher.kt, first-commit lines 10-17:
import animation.AnimationValues
import animation.FiniteSpec
import animation.SpringComponent
import animation.SpringSource
import animspecs.PerComponentSprings
import cache.CacheContext
import checks.Failures
import collections.ObjectVector
// TaskDispatcher.kt, first-commit lines 19-23:
import com.google.android.gms.internal.measurement.r4_2
import com.instabug.apm.APMPlugin
import com.instabug.bug.BugPlugin
import com.instabug.bug.view.reporting.ReportingContainerActivity
import com.instabug.library.core.plugin.f_2
// TaskDispatcher.kt, first-commit lines 29-31:
import config.Settings
import consumers.ValueSink
import coroutines.CancellableTask
// TaskDispatcher.kt, first-commit lines 33-36:
import coroutines.ResumableContinuation
import cues.CueBuilder
import cues.SubtitleCue
import eventbus.SdkEventBus
// TaskDispatcher.kt, first-commit line 38:
import factories.StateBinding
// TaskDispatcher.kt, first-commit lines 41-42:
import holders.DependencyHolder
import hooks.SessionHooks
// TaskDispatcher.kt, first-commit lines 46-114:
import inject.InstanceFactory
import layout.LayoutObserver
import layout.LayoutState
import layout.StateOwner
import logging.SdkLog
import measurement.MeasurementComponent
import measurement.MeasurementHost
import media.Assertions
import media.CueConsumer
import media.ParsableBytes
import observers.StateObserver
import pools.ObjectPool
import scroll.PendingRequest
import zennonor.SdkEvent
import sdkstate.SdkContext
import sdkstate.SdkState
import sdkstate.StateRepository
import session.ManagedSession
import springspec.UniformSpring
import storage.PreferenceFactory
import streams.SourceFlow
import strings.Strings
import subtitle.DecodeOptions
import subtitle.SubtitleDecoder
import subtitle.TimedCues
import support.ByteReader
import support.EndOfStreamException
import support.ResponseException
import tasks.TaskFunction
import text.LineChecks
import util.ValueConsumer
import vectorpath.FloatParseTables
import vectorpath.PathArc
import vectorpath.PathClose
import vectorpath.PathCurve
import vectorpath.PathHorizontalLine
import vectorpath.PathLine
import vectorpath.PathMove
import vectorpath.PathQuad
import vectorpath.PathSmoothCurve
import vectorpath.PathSmoothQuad
import vectorpath.PathVerticalLine
import vectorpath.RelativePathArc
import vectorpath.RelativePathCurve
import vectorpath.RelativePathHorizontalLine
import vectorpath.RelativePathLine
import vectorpath.RelativePathMove
import vectorpath.RelativePathQuad
import vectorpath.RelativePathSmoothCurve
import vectorpath.RelativePathSmoothQuad
import vectorpath.RelativePathVerticalLine
import webvtt.CueInfoBuilder
import webvtt.CueParser
import widget.CancelListener
import widget.PageListener
import wrappers.PackageWrappers
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.concurrent.CancellationException
// TaskDispatcher.kt, first-commit lines 119-121:
class TaskDispatcher(@JvmField val kind: Int, flag: Boolean) : LayoutObserver, ByteReader, SessionHooks, EventHandler,
        ResponseCallback, FiniteSpec, StateOwner, PageListener, ValueSink, CancelListener, ValueFlow<Any?>,
        StateObserver, InstanceFactory, SubtitleDecoder, TaskFunction {
// TaskDispatcher.kt, first-commit lines 126-158:
    constructor(kind: Int) : this(kind, false) {
        // Each kind gets the payload its methods cast to. Any unlisted kind gets a SparseArray.
        when (kind) {
            14 -> payload = ObjectVector(arrayOfNulls<PendingRequest>(16))
            21 -> payload = r4_2(7)
            27 -> payload = ParsableBytes()
            24 -> payload = StringBuilder()
            16 -> payload = ObjectPool(4)
            else -> payload = SparseArray<Any>()
        }
    }

    constructor(component: MeasurementComponent) : this(4, false) {
        payload = component.host
    }
    constructor(damping: Float, stiffness: Float, values: AnimationValues?) : this(11, false) {
        val source: SpringSource
        // Given per-component values, each component gets its own spring with the same damping and
        // stiffness. Without them, one uniform spring is used.
        if (values != null) {
            val perComponent = PerComponentSprings()
            source = perComponent
            val size = values.size()
            val springs = arrayOfNulls<SpringComponent>(size)
            for (index in 0 until size) {
                springs[index] = SpringComponent(damping, stiffness, values.get(index))
            }
            perComponent.components = springs
        } else {
            source = UniformSpring(damping, stiffness)
        }
        payload = com.instabug.featuresrequest.ui.custom.q_2(source)
    }
// TaskDispatcher.kt, first-commit lines 164-175:
    /** Emits the collected thread block when [line] is a separator, then starts a new block. */
    suspend fun SequenceScope<String>.flushOnSeparator(line: String) {
        // Lines that are not separators are left alone. The builder is appended to elsewhere.
        if (!LineChecks.isSeparator(line)) return
        val threadBlock = (payload as StringBuilder).toString()
        // The block is yielded before the builder is cleared, because toString copies it first.
        yield(threadBlock)
        (payload as StringBuilder).setLength(0)
    }

    override fun onReset() {}
    override fun onIndexChanged(index: Int) {}
// TaskDispatcher.kt, first-commit lines 216-225:
            else -> {
                // Kinds other than 7 and 8 resume a waiting coroutine. A non-successful response
                // fails it with ResponseException wrapping the response.
                val continuation = payload as ResumableContinuation<Any?>
                if (response.raw.successful) {
                    continuation.resumeWith(Result.success(response.body))
                } else {
                    continuation.resumeWith(Result.failure(ResponseException(response)))
                }
            }
// TaskDispatcher.kt, first-commit lines 228-388:
    override fun readUInt8(): Short {
        val read = (payload as InputStream).read()
        // -1 from read() means end of stream and is turned into an exception, so valid results are
        // 0 to 255.
        if (read == -1) throw EndOfStreamException()
        return read.toShort()
    }
    override fun decode(data: ByteArray, offset: Int, length: Int, options: DecodeOptions, output: CueConsumer) {
        val buffer = payload as ParsableBytes
        buffer.reset(offset + length, data)
        buffer.moveTo(offset)
        val cues = ArrayList<SubtitleCue>()
        while (buffer.bytesLeft() > 0) {
            // Each top-level box starts with an 8-byte header: a 4-byte size that includes the
            // header, then a 4-byte type.
            Assertions.checkCondition("Incomplete Mp4Webvtt Top Level box header found.", buffer.bytesLeft() >= 8)
            val boxSize = buffer.readInt()
            // Only boxes with this type are read as cues. Any other type is skipped whole by its
            // size minus the header.
            if (buffer.readInt() == 1987343459) {
                var remaining = boxSize - 8
                var sequence: CharSequence? = null
                var cueBuilder: CueBuilder? = null
                while (remaining > 0) {
                    Assertions.checkCondition("Incomplete vtt cue box header found.", remaining >= 8)
                    val childSize = buffer.readInt()
                    val childType = buffer.readInt()
                    remaining -= 8
                    // Child sizes also include their 8-byte header. The payload is decoded as
                    // UTF-8 in place, then skipped.
                    val contentLength = childSize - 8
                    val bytes = buffer.data
                    val position = buffer.position
                    val content = String(bytes, position, contentLength, StandardCharsets.UTF_8)
                    buffer.skipBytes(contentLength)
                    remaining -= contentLength
                    // This child type supplies cue settings and the other one supplies the text.
                    // If a type repeats, the later child replaces the earlier one.
                    if (childType == 1937011815) {
                        val info = CueInfoBuilder()
                        CueParser.parseSettings(content, info)
                        cueBuilder = info.toCueBuilder()
                    } else if (childType == 1885436268) {
                        sequence = CueParser.parseText(null, content.trim { it <= ' ' }, Collections.emptyList())
                    }
                }
                // A cue box without a text child still produces a cue, with empty text.
                if (sequence == null) sequence = ""
                val cue: SubtitleCue
                if (cueBuilder != null) {
                    cueBuilder.text = sequence
                    cueBuilder.image = null
                    cue = cueBuilder.build()
                } else {
                    val info = CueInfoBuilder()
                    info.text = sequence
                    cue = info.toCueBuilder().build()
                }
                cues.add(cue)
            } else {
                buffer.skipBytes(boxSize - 8)
            }
        }
        // All cues from one sample go to output in a single TimedCues.
        output.accept(TimedCues(-9223372036854775807L, -9223372036854775807L, cues))
    }
    override fun onStop() {
        (payload as ManagedSession).stop()
    }
    override fun valueAt(time: Long, initial: AnimationValues?, target: AnimationValues?, velocity: AnimationValues?): AnimationValues {
        return (payload as com.instabug.featuresrequest.ui.custom.q_2).J(time, initial, target, velocity)
    }
    override fun read(count: Int, bytes: ByteArray): Int {
        var total = 0
        var lastRead = 0
        while (total < count) {
            // Reads repeat until count bytes are filled or the stream ends. A short read is
            // returned as is, and only an end with nothing read throws. count 0 returns 0.
            lastRead = (payload as InputStream).read(bytes, total, count - total)
            if (lastRead == -1) break
            total += lastRead
        }
        if (total == 0 && lastRead == -1) throw EndOfStreamException()
        return total
    }
    override fun onStateChanged(state: Int) {}
    override fun onProgress(index: Int, fraction: Float) {}
    override fun endVelocity(initial: AnimationValues?, target: AnimationValues?, velocity: AnimationValues?): AnimationValues {
        return (payload as com.instabug.featuresrequest.ui.custom.q_2).Q(initial, target, velocity)
    }
    fun forward(value: Int, enabled: Boolean) {
        val target = payload as r4_2
        // The value is forwarded only when enabled is true.
        if (enabled) {
            target.d(value)
        }
    }
    fun cancelAll(e: CancellationException) {
        val requests = payload as ObjectVector
        val count = requests.size
        // Continuations are copied out before any is cancelled, so changes to requests made during
        // cancellation cannot disturb the loop. Afterwards requests must be empty, or
        // Failures.fail is called.
        val tasks = arrayOfNulls<CancellableTask>(count)
        for (index in 0 until count) {
            tasks[index] = (requests.content[index] as PendingRequest).continuation
        }
        for (index in 0 until count) {
            tasks[index]!!.cancel(e)
        }
        if (!(requests.size == 0)) Failures.fail("uncancelled requests present")
    }
    fun findCachedFile(key: String): File? {
        // Looks up finished (non-temporary) names in fixed order: JSON, then ZIP, then GZIP. The
        // first one that exists wins.
        val jsonFile = File(cacheDirectory(), buildCacheFileName(key, CacheFileType.JSON, false))
        if (jsonFile.exists()) return jsonFile
        val zipFile = File(cacheDirectory(), buildCacheFileName(key, CacheFileType.ZIP, false))
        if (zipFile.exists()) return zipFile
        val gzipFile = File(cacheDirectory(), buildCacheFileName(key, CacheFileType.GZIP, false))
        if (gzipFile.exists()) return gzipFile
        return null
    }
    override fun isInfinite(): Boolean {
        return false
    }
    override fun accept(o: Any?) {
        when (kind) {
            5 -> {
                // Only the DISABLED state acts here; other states are ignored.
                if ((o as SdkState?) == SdkState.DISABLED) {
                    val plugin = f_2.a(BugPlugin::class.java)
                    if (plugin != null) {
                        plugin.setState(0)
                    }
                    SdkEventBus.getInstance().post(SdkEvent(3, null))
                    (payload as ReportingContainerActivity).E()
                }
            }
            else -> {
                val state = o as SdkState?
                val plugin = payload as APMPlugin
                if (state == SdkState.DISABLED) {
                    // Metrics are stopped and the session ended before data is purged.
                    plugin.apmLogger.f("Instabug is disabled, purging APM data…")
                    plugin.stopRunningMetrics()
                    plugin.endSession()
                    plugin.purgeData()
                }
            }
        }
    }
    fun cacheDirectory(): File {
        val context = (payload as CacheContext).context as Context
        val file = File(context.cacheDir, "lottie_network_cache")
        // A plain file at the cache path would block mkdirs, so it is deleted first.
        if (file.isFile) file.delete()
        if (!file.exists()) file.mkdirs()
        return file
    }
    override fun onComplete() {}
// TaskDispatcher.kt, first-commit lines 392-450:
    fun resumeAll() {
        val requests = payload as ObjectVector
        // Every pending request is resumed with Unit before the vector is cleared, so the loop
        // sees each entry once.
        for (index in kotlin.ranges.a_2.f(0, requests.size)) {
            val continuation = (requests.content[index] as PendingRequest).continuation
            continuation.resumeWith(Result.success(Unit))
        }
        requests.clear()
    }
    @Throws(IOException::class)
    fun writeTempFile(key: String, stream: InputStream, type: CacheFileType): File {
        // The file is written under its temporary name, and the caller gets that File back.
        val fileName = buildCacheFileName(key, type, true)
        val file = File(cacheDirectory(), fileName)
        try {
            FileOutputStream(file).use { output ->
                val bytes = ByteArray(1024)
                while (true) {
                    val read = stream.read(bytes)
                    if (read == -1) {
                        break
                    }
                    output.write(bytes, 0, read)
                }
                output.flush()
            }
        } finally {
            // The input stream is closed even if writing fails. The output stream is closed by
            // use.
            stream.close()
        }
        return file
    }
    override fun onClear() {}
    fun supportsInstallReferrer(): Boolean {
        val host = payload as MeasurementHost
        val versionCode: Int
        try {
            val packageSource = PackageWrappers.of(host.context)
            // A missing package source, or any exception while reading the package info, is logged
            // as a warning and reported as unsupported.
            if (packageSource == null) {
                val logger = host.logger
                MeasurementHost.checkInitialized(logger)
                logger.warnings.log("Failed to get PackageManager for Install Referrer Play Store compatibility check")
                return false
            }
            val packageInfo = packageSource.getPackageInfo(128, "com.android.vending")
            versionCode = packageInfo.versionCode
        } catch (e: Exception) {
            val logger = host.logger
            MeasurementHost.checkInitialized(logger)
            logger.warnings.logWith(e, "Failed to retrieve Play Store version for Install Referrer")
            return false
        }
        // Support depends only on the installed store's versionCode reaching this threshold.
        return versionCode >= 80837300
    }
// TaskDispatcher.kt, first-commit lines 455-457:
    override fun onRelease() {
        (payload as ManagedSession).close()
    }
// TaskDispatcher.kt, first-commit lines 463-466:
            else -> {
                val continuation = payload as ResumableContinuation<Any?>
                continuation.resumeWith(Result.failure(t))
            }
// TaskDispatcher.kt, first-commit lines 469-471:
    override fun state(): LayoutState {
        return payload as LayoutState
    }
// TaskDispatcher.kt, first-commit lines 473-1010:
    override fun onError(e: Throwable) {
        SdkLog.error("ObserverToConsumerAdapter", "Unexpected error in Observable", e)
    }
    override fun create(): Any {
        // Each call builds a new StateBinding from the holder's repository and settings.
        val holder = payload as DependencyHolder
        return StateBinding(holder.repository as StateRepository, holder.settings as Settings)
    }
    override fun apply(o: Any?): Any {
        val uri = payload as Uri
        // A Uri without a path reads as an empty string instead of throwing.
        if (uri.path == null) return ""
        val builder = StringBuilder()
        val file = File(uri.path!!)
        val stream = FileInputStream(file)
        val reader = InputStreamReader(stream, Charset.forName("UTF8"))
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(reader)
            while (true) {
                val line = bufferedReader.readLine() ?: break
                // Every line is followed by "\n", so the result ends with a newline even when the
                // file does not.
                builder.append(line)
                builder.append("\n")
            }
        } finally {
            // Closing the BufferedReader also closes the reader and file stream beneath it.
            bufferedReader?.close()
        }
        return builder.toString()
    }
    override fun skip(total: Long): Long {
        val stream = payload as InputStream
        if (total < 0L) return 0L
        var remaining = total
        while (remaining > 0L) {
            // skip() may return 0 before the end. Then a single read() tells an end, which stops
            // the loop, from a stall, which consumes one byte. Negative totals skip nothing.
            val skipped = stream.skip(remaining)
            if (skipped <= 0L) {
                if (stream.read() == -1) break
                else --remaining
            } else remaining -= skipped
        }
        // Returns the bytes actually skipped, which is less than total only when the stream ended.
        return total - remaining
    }
    override fun readUInt16(): Int {
        // Big-endian: the first byte is the high byte. Example: 0x12 then 0x34 give 0x1234.
        return readUInt8().toInt() shl 8 or readUInt8().toInt()
    }
    override fun velocityAt(time: Long, initial: AnimationValues?, target: AnimationValues?, velocity: AnimationValues?): AnimationValues {
        return (payload as com.instabug.featuresrequest.ui.custom.q_2).u(time, initial, target, velocity)
    }
    override fun put(o: Any?) {
        (payload as ValueConsumer).accept(o)
    }
    override fun durationNanos(initial: AnimationValues?, target: AnimationValues?, velocity: AnimationValues?): Long {
        return (payload as com.instabug.featuresrequest.ui.custom.q_2).c(initial, target, velocity)
    }

    companion object {
        @JvmField
        var instance: TaskDispatcher? = null

        @JvmStatic
        fun getInstance(): TaskDispatcher? {
            // Created lazily, and only once the SDK has an application context. Until then this
            // returns null.
            if (instance == null && SdkContext.getApplicationContext() != null) {
                val preferences = PreferenceFactory.open(SdkContext.getApplicationContext(), "instabug_chat")
                val dispatcher = TaskDispatcher(25, false)
                dispatcher.payload = preferences
                instance = dispatcher
            }
            return instance
        }
        @JvmStatic
        fun ofCollectionItem(selected: Boolean, rowIndex: Int, rowSpan: Int, columnIndex: Int, columnSpan: Int): TaskDispatcher {
            return TaskDispatcher(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected),
                26
            )
        }

        @JvmStatic
        fun buildCacheFileName(key: String, type: CacheFileType, temporary: Boolean): String {
            // Temporary and final names differ only in the extension, so a temp file and the
            // finished file for one key can coexist.
            val extension: String = if (temporary) type.tempExtension() else type.extension
            var name = key.replace(Regex("\\W+"), "")
            // With the 13-character "lottie_cache_" prefix, a name is at most 255 characters.
            // Example: a 5-character extension leaves 237 for the key part.
            val maxLength = 242 - extension.length

            // Names that are too long are replaced by their MD5 hex digest.
            if (name.length > maxLength) {
                // The MD5 digest prints as 32 hex characters, which always fits under maxLength.
                // If MD5 is unavailable, the name is cut to maxLength instead.
                name = try {
                    val digest = MessageDigest.getInstance("MD5")
                    val hash = digest.digest(name.toByteArray())
                    val builder = StringBuilder()
                    for (index in hash.indices) {
                        builder.append(String.format("%02x", hash[index]))
                    }
                    builder.toString()
                } catch (e: NoSuchAlgorithmException) {
                    name.substring(0, maxLength)
                }
            }
            return Strings.concat("lottie_cache_", name, extension)
        }

        /** Parses SVG path data into path nodes, using the float array held in the dispatcher's payload as buffer. */
        @JvmStatic
        fun parsePathNodes(dispatcher: TaskDispatcher, pathData: String): ArrayList<Any> {
            val nodes = ArrayList<Any>()
            var length = pathData.length
            var start = 0
            // Leading and trailing characters at or below ' ' are trimmed before commands are
            // scanned.
            while (start < length && pathData[start] <= ' ') start++
            while (length > start && pathData[length - 1] <= ' ') length--
            var count = 0
            while (start < length) {
                var command = '\u0000'
                var index = start
                // Moves to the next command letter; 'e' belongs to exponents.
                while (true) {
                    index = start + 1
                    command = pathData[start]
                    val lower = command.code or 0x20
                    // char code or 0x20 lowercases ASCII letters, and the product is <= 0 only
                    // when lower lies between 'a' and 'z' inclusive. 'e' is excluded so an
                    // exponent like "1e5" is not taken as a command.
                    if ((lower - 'z'.code) * (lower - 'a'.code) <= 0 && lower != 'e'.code) {
                        break
                    }
                    if (index >= length) {
                        command = '\u0000'
                        break
                    }
                    start = index
                }
                if (command != '\u0000') {
                    if ((command.code or 0x20) != 'z'.code) {
                        count = 0
                        while (true) {
                            while (index < length && pathData[index] <= ' ') index++
                            // High 32 bits: index after the number; low 32 bits: raw bits of the float (NaN if none).
                            val packed: Long = run parse@{
                                // A NaN in the low half means "no number here". The caller stops
                                // collecting numbers for the current command on NaN, so path text
                                // can never produce a NaN value.
                                val nanBits = Float.NaN.toRawBits().toLong() and 0xffffffffL
                                if (index == length) {
                                    return@parse (index.toLong() shl 32) or nanBits
                                }
                                var ch = pathData[index]
                                val negative = ch == '-'
                                var digitsStart: Int
                                if (negative) {
                                    digitsStart = index + 1
                                    if (digitsStart == length) {
                                        return@parse (digitsStart.toLong() shl 32) or nanBits
                                    }
                                    ch = pathData[digitsStart]
                                    if (ch !in '0'..'9' && ch != '.') {
                                        return@parse (digitsStart.toLong() shl 32) or nanBits
                                    }
                                } else {
                                    digitsStart = index
                                }
                                val textLength = pathData.length
                                var signBits = 0L
                                var integerEnd = digitsStart
                                var mantissa = 0L
                                while (integerEnd != length) {
                                    if (ch !in '0'..'9') break
                                    mantissa = mantissa * 10L + (ch - '0')
                                    integerEnd++
                                    ch = if (integerEnd < textLength) pathData[integerEnd] else '\u0000'
                                }
                                // digitCount covers integer and fraction digits together, and
                                // exponent becomes minus the number of fraction digits. Example:
                                // "12.5" gives mantissa 125, exponent -1, digitCount 3.
                                var digitCount = integerEnd - digitsStart
                                var numberEnd: Int
                                val fractionStart: Int
                                var exponent: Int
                                if (integerEnd != length && ch == '.') {
                                    fractionStart = integerEnd + 1
                                    numberEnd = fractionStart
                                    // Reads four fraction digits at once while all four are digits.
                                    while (length - numberEnd >= 4) {
                                        // Four UTF-16 chars are packed into one Long, 16 bits
                                        // each, so a single mask test can check all four at once.
                                        // fourDigits is -1 when any of them fails the test; that
                                        // ends the fast loop and leaves the rest to the one-digit
                                        // loop below.
                                        val chunk = (pathData[numberEnd].code.toLong()
                                                or (pathData[numberEnd + 1].code.toLong() shl 16)
                                                or (pathData[numberEnd + 2].code.toLong() shl 32)
                                                or (pathData[numberEnd + 3].code.toLong() shl 48))
                                        val offset = chunk - 13511005043687472L
                                        val fourDigits = if ((((chunk + 19703549022044230L) or offset)
                                                        and 0x7f007f007f007fL.inv()) != 0L) {
                                            -1
                                        } else {
                                            ((offset * 281475406208040961L) ushr 48).toInt()
                                        }
                                        if (fourDigits < 0) break
                                        mantissa = mantissa * 10000L + fourDigits
                                        numberEnd += 4
                                    }
                                    ch = if (numberEnd < textLength) pathData[numberEnd] else '\u0000'
                                    while (numberEnd != length) {
                                        if (ch !in '0'..'9') break
                                        mantissa = mantissa * 10L + (ch - '0')
                                        numberEnd++
                                        ch = if (numberEnd < textLength) pathData[numberEnd] else '\u0000'
                                    }
                                    exponent = fractionStart - numberEnd
                                    digitCount -= exponent
                                } else {
                                    numberEnd = integerEnd
                                    fractionStart = numberEnd
                                    exponent = 0
                                }
                                // No digits at all, as in "." or "-.", yields NaN at numberEnd
                                // rather than zero.
                                if (digitCount == 0) {
                                    return@parse (numberEnd.toLong() shl 32) or nanBits
                                }
                                var end: Int
                                var exponentValue: Int
                                if ((ch.code or 0x20) == 'e'.code) {
                                    end = numberEnd + 1
                                    val sign = if (end < textLength) pathData[end] else '\u0000'
                                    val negativeExponent = sign == '-'
                                    if (negativeExponent || sign == '+') {
                                        end = numberEnd + 2
                                    }
                                    var exponentChar = pathData[end]
                                    exponentValue = 0
                                    while (end != length) {
                                        if (exponentChar !in '0'..'9') break
                                        // Exponent digits past this bound are still consumed but
                                        // no longer accumulated, so a long exponent cannot
                                        // overflow the Int.
                                        if (exponentValue < 1024) {
                                            exponentValue = exponentValue * 10 + (exponentChar - '0')
                                        }
                                        end++
                                        exponentChar = if (end < textLength) pathData[end] else '\u0000'
                                    }
                                    if (negativeExponent) {
                                        exponentValue = -exponentValue
                                    }
                                    // Example: "1.5e3" gives mantissa 15, exponent -1 + 3 = 2,
                                    // which the fast path turns into 15 * 100 = 1500.
                                    exponent += exponentValue
                                } else {
                                    end = numberEnd
                                    exponentValue = 0
                                }
                                // More than 19 significant digits: keep only what fits below 10^18.
                                var slowPath = false
                                // Leading zeros, including ones after the point, are not
                                // significant, so they are subtracted before deciding whether the
                                // mantissa must be rebuilt.
                                if (digitCount > 19) {
                                    var leading = pathData[digitsStart]
                                    var leadingIndex = digitsStart
                                    while (end != length && (leading == '0' || leading == '.')) {
                                        if (leading == '0') {
                                            digitCount--
                                        }
                                        leadingIndex++
                                        leading = if (leadingIndex < textLength) pathData[leadingIndex] else '\u0000'
                                    }
                                    if (digitCount > 19) {
                                        var digit = pathData[digitsStart]
                                        mantissa = 0L
                                        while (digitsStart != integerEnd) {
                                            // The mantissa is rebuilt from the leftmost digits
                                            // only until it reaches 10^18. The exponent is then
                                            // set so the digits that were dropped still count
                                            // toward the magnitude.
                                            if (mantissa.toULong() >= 1000000000000000000UL) break
                                            mantissa = mantissa * 10L + (digit - '0')
                                            digitsStart++
                                            digit = if (digitsStart < textLength) pathData[digitsStart] else '\u0000'
                                        }
                                        if (mantissa.toULong() >= 1000000000000000000UL) {
                                            exponent = integerEnd - digitsStart + exponentValue
                                        } else {
                                            var fractionDigit = pathData[fractionStart]
                                            var fractionIndex = fractionStart
                                            while (fractionIndex != numberEnd &&
                                                    mantissa.toULong() < 1000000000000000000UL) {
                                                mantissa = mantissa * 10L + (fractionDigit - '0')
                                                fractionIndex++
                                                fractionDigit =
                                                    if (fractionIndex < textLength) pathData[fractionIndex] else '\u0000'
                                            }
                                            exponent = fractionStart - fractionIndex + exponentValue
                                        }
                                        slowPath = true
                                    }
                                }
                                // Exact when both the mantissa and the power of ten fit in a float.
                                if (-10 <= exponent && exponent < 11 && !slowPath) {
                                    // Integers up to this bound convert to Float exactly, so one
                                    // multiply or divide by an exact power of ten rounds only
                                    // once.
                                    if (mantissa.toULong() <= 16777216UL) {
                                        var value = mantissa.toFloat()
                                        val powers = FloatParseTables.powersOfTen
                                        value = if (exponent < 0) value / powers[-exponent] else value * powers[exponent]
                                        if (negative) {
                                            value = -value
                                        }
                                        return@parse (end.toLong() shl 32) or (value.toRawBits().toLong() and 0xffffffffL)
                                    }
                                }
                                val bits: Int
                                if (mantissa == 0L) {
                                    bits = (if (negative) -0.0f else 0.0f).toRawBits()
                                } else if (-126 <= exponent && exponent < 128) {
                                    // Multiplies by a 64-bit power-of-ten mantissa; ambiguous roundings fall back to parseFloat.
                                    val power = FloatParseTables.powerMantissas[exponent + 325]
                                    val leadingZeros = java.lang.Long.numberOfLeadingZeros(mantissa)
                                    val normalized = mantissa shl leadingZeros
                                    val low = normalized and 0xffffffffL
                                    val high = normalized ushr 32
                                    val powerLow = power and 0xffffffffL
                                    val powerHigh = power ushr 32
                                    val cross = powerHigh * low
                                    val product = high * powerHigh +
                                            ((high * powerLow + ((low * powerLow) ushr 32) + (cross and 0xffffffffL)) ushr 32) +
                                            (cross ushr 32)
                                    // The product's top bit decides whether it is shifted by 9 or
                                    // 10 so the result is normalized. binaryShift records that
                                    // choice for the exponent.
                                    val topBit = (product ushr 63).toInt()
                                    val shiftedMantissa = product ushr (topBit + 9)
                                    var binaryShift = leadingZeros + (topBit xor 1)
                                    val lowBits = product and 0x1ffL
                                    // A low part of 511, or a possible exact halfway case, cannot
                                    // be rounded reliably here. Those inputs, and exponents
                                    // outside the checked ranges, go to String.toFloat on the
                                    // original text.
                                    if (lowBits != 511L && (lowBits != 0L || (shiftedMantissa and 3L) != 1L)) {
                                        var rounded = (shiftedMantissa + 1L) ushr 1
                                        // When rounding carries past the mantissa width, the
                                        // mantissa is reset and the binary exponent is lowered by
                                        // one to compensate.
                                        if (rounded >= 9007199254740992L) {
                                            binaryShift--
                                            rounded = 4503599627370496L
                                        }
                                        val fraction = rounded and 0x10000000000000L.inv()
                                        val biasedExponent = ((exponent * 217706L) shr 16) + 1024 + 63 - binaryShift
                                        if (biasedExponent >= 1L && biasedExponent <= 2046L) {
                                            val doubleBits = (biasedExponent shl 52) or fraction
                                            if (negative) {
                                                signBits = Long.MIN_VALUE
                                            }
                                            // The value is assembled as Double bits, then narrowed
                                            // to Float.
                                            bits = Double.fromBits(doubleBits or signBits).toFloat().toRawBits()
                                        } else {
                                            // The substring starts at index, so the minus sign is
                                            // included in the fallback parse.
                                            bits = pathData.substring(index, end).toFloat().toRawBits()
                                        }
                                    } else {
                                        bits = pathData.substring(index, end).toFloat().toRawBits()
                                    }
                                } else {
                                    bits = pathData.substring(index, end).toFloat().toRawBits()
                                }
                                (end.toLong() shl 32) or (bits.toLong() and 0xffffffffL)
                            }
                            index = (packed ushr 32).toInt()
                            val value = Float.fromBits((packed and 0xffffffffL).toInt())
                            if (!value.isNaN()) {
                                val buffer = dispatcher.payload as FloatArray
                                val next = count + 1
                                buffer[count] = value
                                // The buffer grows by doubling as soon as the slot just written
                                // was the last one. Example: size 4, writing the 4th value (next =
                                // 4) replaces it with an 8-slot copy. The caller must supply a
                                // FloatArray of at least one slot.
                                if (next >= buffer.size) {
                                    val grown = FloatArray(next * 2)
                                    dispatcher.payload = grown
                                    System.arraycopy(buffer, 0, grown, 0, buffer.size)
                                }
                                count = next
                            }
                            // Commas between numbers are skipped. A '-' needs no separator: "10-5"
                            // yields 10 and -5, because the integer loop stops at '-'.
                            while (index < length && pathData[index] == ',') index++
                            if (index >= length || value.isNaN()) {
                                break
                            }
                        }
                    }
                    val buffer = dispatcher.payload as FloatArray
                    var next = 2
                    when (command) {
                        'A' -> {
                            // Values beyond the last full group are ignored, and fewer than seven
                            // values add no arc. Example: nine values give one PathArc.
                            for (i in 0..count - 7 step 7) {
                                // The two flag parameters are true for any nonzero value.
                                nodes.add(PathArc(buffer[i], buffer[i + 1], buffer[i + 2],
                                        buffer[i + 3].compareTo(0.0f) != 0, buffer[i + 4].compareTo(0.0f) != 0,
                                        buffer[i + 5], buffer[i + 6]))
                            }
                        }
                        'C' -> {
                            for (i in 0..count - 6 step 6) {
                                nodes.add(PathCurve(buffer[i], buffer[i + 1], buffer[i + 2], buffer[i + 3],
                                        buffer[i + 4], buffer[i + 5]))
                            }
                        }
                        'H' -> {
                            for (i in 0..count - 1) {
                                nodes.add(PathHorizontalLine(buffer[i]))
                            }
                        }
                        'L' -> {
                            for (i in 0..count - 2 step 2) {
                                nodes.add(PathLine(buffer[i], buffer[i + 1]))
                            }
                        }
                        'M' -> {
                            // The first pair becomes a move and every later pair a line, so "M 0 0
                            // 10 10" gives one PathMove and one PathLine.
                            val last = count - 2
                            if (last >= 0) {
                                nodes.add(PathMove(buffer[0], buffer[1]))
                                while (next <= last) {
                                    nodes.add(PathLine(buffer[next], buffer[next + 1]))
                                    next += 2
                                }
                            }
                        }
                        'Q' -> {
                            for (i in 0..count - 4 step 4) {
                                nodes.add(PathQuad(buffer[i], buffer[i + 1], buffer[i + 2], buffer[i + 3]))
                            }
                        }
                        'S' -> {
                            for (i in 0..count - 4 step 4) {
                                nodes.add(PathSmoothCurve(buffer[i], buffer[i + 1], buffer[i + 2], buffer[i + 3]))
                            }
                        }
                        'T' -> {
                            for (i in 0..count - 2 step 2) {
                                nodes.add(PathSmoothQuad(buffer[i], buffer[i + 1]))
                            }
                        }
                        'V' -> {
                            for (i in 0..count - 1) {
                                nodes.add(PathVerticalLine(buffer[i]))
                            }
                        }
                        'Z', 'z' -> {
                            // Close commands take no numbers; number parsing is skipped for them.
                            nodes.add(PathClose)
                        }
                        'a' -> {
                            for (i in 0..count - 7 step 7) {
                                nodes.add(RelativePathArc(buffer[i], buffer[i + 1], buffer[i + 2],
                                        buffer[i + 3].compareTo(0.0f) != 0, buffer[i + 4].compareTo(0.0f) != 0,
                                        buffer[i + 5], buffer[i + 6]))
                            }
                        }
                        'c' -> {
                            for (i in 0..count - 6 step 6) {
                                nodes.add(RelativePathCurve(buffer[i], buffer[i + 1], buffer[i + 2], buffer[i + 3],
                                        buffer[i + 4], buffer[i + 5]))
                            }
                        }
                        'h' -> {
                            for (i in 0..count - 1) {
                                nodes.add(RelativePathHorizontalLine(buffer[i]))
                            }
                        }
                        'l' -> {
                            for (i in 0..count - 2 step 2) {
                                nodes.add(RelativePathLine(buffer[i], buffer[i + 1]))
                            }
                        }
                        'm' -> {
                            val last = count - 2
                            if (last >= 0) {
                                nodes.add(RelativePathMove(buffer[0], buffer[1]))
                                while (next <= last) {
                                    nodes.add(RelativePathLine(buffer[next], buffer[next + 1]))
                                    next += 2
                                }
                            }
                        }
                        'q' -> {
                            for (i in 0..count - 4 step 4) {
                                nodes.add(RelativePathQuad(buffer[i], buffer[i + 1], buffer[i + 2], buffer[i + 3]))
                            }
                        }
                        's' -> {
                            for (i in 0..count - 4 step 4) {
                                nodes.add(RelativePathSmoothCurve(buffer[i], buffer[i + 1], buffer[i + 2], buffer[i + 3]))
                            }
                        }
                        't' -> {
                            for (i in 0..count - 2 step 2) {
                                nodes.add(RelativePathSmoothQuad(buffer[i], buffer[i + 1]))
                            }
                        }
                        'v' -> {
                            for (i in 0..count - 1) {
                                nodes.add(RelativePathVerticalLine(buffer[i]))
                            }
                        }
                        else -> throw IllegalArgumentException("Unknown command for: $command")
                    }
                }
                start = index
            }
            return nodes
        }
    }
