// Library-internal kinds of the merged class PipelineHolder, moved out of PipelineHolder.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.core4

import android.graphics.SurfaceTexture
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Build
import android.os.HandlerThread
import android.os.RemoteException
import android.os.Trace
import android.util.Log
import android.util.SparseIntArray
import android.view.Surface
import app.tasks2.n0
import app.tasks2.s_2
import app.locale.y3_2
import c1.l0_2
import c1.q0_2
import c1.w0_2
import com.torlarel.app.fragment.DirectionsFragment
import app.types.r0_2
import rendering.s0_2
import rendering.z1_2
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.lang.reflect.Constructor
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import app.compose2.d1_2
import app.core6.g_2
import app.support.f1_2
import org.json.JSONException
import org.json.JSONObject
import app.support2.s1_2
import app.support2.ye_2
import r8.n_2
import r8.o_2
import t7.r_2
import t7.w_2
import t7.z_2
import work.tasks.p0_2
import work.tasks.u_2
import v50.j
import y9.x_2

// PipelineHolder.kt, first-commit lines 105-136:
    constructor(c2: an.a_2) {
        // Kind 1 stores an array of eleven dn.e_2 handlers in first and the given an.a_2 in
        // second.
        kind = 1
        // Arrays.fill puts one shared dn.e_2 instance into all eleven slots, not a new one per
        // slot. first holds the same array reference, so it sees the filled slots.
        val handlers = arrayOfNulls<dn.b_2>(11)
        first = handlers
        second = c2
        Arrays.fill(handlers, dn.e_2())
    }

    constructor(c2: y3_2) {
        kind = 2
        second = c2
    }

    constructor(c2: String, b1: cg.b_2, d: me.d_2) {
        kind = 11
        second = c2
        first = b1
    }

    constructor(b1: oo.a_2, c: po.c_2, f1: f1_2, a: bm.a_2, c2: HashMap<*, *>) {
        kind = 14
        first = b1
        second = c2
    }

    constructor(configurationsProvider: vo.a_2) {
        kind = 3
        first = configurationsProvider
        // getLinkedMap reads this Lazy. For kind 3 the value from s_2 is built on the first call
        // there, and it must be a LinkedHashMap or the cast in getLinkedMap throws.
        second = lazy(s_2(this, 2))
    }


// PipelineHolder.kt, first-commit lines 142-165:
        when (i) {
            9 -> {
                first = lazy(jz.f_2.d)
                second = lazy(jz.f_2.c)
                val subscriber = qt.l_2.H()
                val listener = a3.f_2(this, 15)
                // Kind 9 also subscribes a listener built around this holder, so the holder takes
                // part in the subscription as soon as it is constructed.
                subscriber.E(hk.b_2(listener, 8))
            }
            10 -> {
                first = q0_2<Any, Any>()
                second = q0_2<Any, Any>()
            }
            13 -> {
                val d = le.e_2.d
                first = SparseIntArray()
                second = d
            }
            18 -> {
                // For kind 18, first is a head node with a null key and second maps each key to
                // its node. removeOldest, addValue, removeLastValue and toString all treat this
                // node as the head of a circular doubly linked list and stop when they reach it
                // again.
                first = uc.c_2<uc.h_2, Any>(null)
                second = HashMap<uc.h_2, uc.c_2<uc.h_2, Any>>()
            }
        }

// PipelineHolder.kt, first-commit lines 193-256:
    constructor(b1: w_2) {
        kind = 22
        first = b1
        second = r_2()
    }

    constructor(holder: ValueHolder) {
        kind = 16
        val context = holder.first as Context
        // A zero id is taken to mean the resource is absent. Only then does the code go on to test
        // for Flutter.
        val resourceId = vi.g_2.d(context, "com.google.firebase.crashlytics.unity_version", "string")
        if (resourceId != 0) {
            second = "Unity"
            val version = context.resources.getString(resourceId)
            first = version
            val message = android.support.v4.media.session.a_2.q("Unity Editor version is: ", version)
            // Level 2 is Log.VERBOSE, so the version line is written only when verbose logging is
            // enabled for this tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", message, null)
            }
        } else {
            // Flutter apps ship this asset; its presence marks the platform.
            var isFlutter = false
            // The flag starts true only when an AssetManager exists. It is reset to false if
            // opening the asset throws IOException, so a missing file means not Flutter. The
            // stream is opened only to probe for the file and is closed at once.
            if (context.assets != null) {
                isFlutter = true
                try {
                    val stream = context.assets.open("flutter_assets/NOTICES.Z")
                    if (stream != null) {
                        stream.close()
                    }
                } catch (e: IOException) {
                    isFlutter = false
                }
            }
            if (isFlutter) {
                second = "Flutter"
                first = null
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                }
            } else {
                // With neither marker found, both fields are null, and readers cannot tell this
                // case apart from an unset holder.
                second = null
                first = null
            }
        }
    }

    constructor(b1: v50.i_2<Any?>, function: suspend (Any?) -> Boolean) {
        kind = 19
        first = b1
        second = function
    }

    constructor(b1: f1_2) {
        kind = 15
        first = b1
        // createExtractor synchronizes on this flag and sets it once the extension class is found
        // to be missing, so later calls skip the lookup.
        second = AtomicBoolean(false)
    }

    override fun n(call: e70.e_2<Any?>, t: Throwable) {}

// PipelineHolder.kt, first-commit lines 299-754:

    override fun onCanceled() {
        // A RemoteException from the cancel call is swallowed, so cancellation never throws to the
        // caller.
        try {
            (first as nf.j).C(second as ne.j, true, fg.m_2<Any?>())
        } catch (e: RemoteException) {
        }
    }

    /**
     * Only kind 17 handles failures. Every other kind reports any failure as an
     * IllegalStateException.
     */
    override fun onFailure(t: Throwable) {
        when (kind) {
            17 -> {
                var match: z1_2? = null
                // For an s0_2 failure the code looks for the first session configuration whose
                // surfaces include the failed one. It posts that configuration's listener on the
                // ye_2 executor. Whether or not a match or listener is found, the method returns
                // without treating the failure as an error.
                if (t is s0_2) {
                    val camera = second as u.w_2
                    val surface = t.a
                    for (config in camera.a.q() as Collection<z1_2>) {
                        if (config.b().contains(surface)) {
                            match = config
                            break
                        }
                    }
                    if (match != null) {
                        val executor = ye_2.d()
                        val listener = match.f
                        if (listener != null) {
                            (second as u.w_2).w("Posting surface closed", Throwable())
                            executor.execute(u.n_2(0, listener, match))
                            return
                        }
                    }
                    return
                }
                if (t is CancellationException) {
                    (second as u.w_2).w("Unable to configure camera cancelled", null)
                    return
                } else {
                    val state = (second as u.w_2).e
                    val opened = u_2.OPENED
                    // Only an OPENED camera moves to a new state with the error b0.e_2(4, t). In
                    // any other state the failure is just logged.
                    if (state == opened) {
                        (second as u.w_2).H(
                            opened,
                            b0.e_2(4, t),
                            true
                        )
                    }
                    sa.h_2.e("Camera2CameraImpl", "Unable to configure camera ${(second as u.w_2)}", t)
                    // The identity check means F runs only if the camera's current E is still the
                    // same p0_2 that this callback was made for. A newer session is left alone.
                    if ((second as u.w_2).E === first as p0_2) {
                        val camera = (second as u.w_2)
                        camera.F()
                    }
                    return
                }
            }
            else -> {
                throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", t)
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            17 -> {
                // The camera moves to CONFIGURED only when W.b() returns 2 and the camera is still
                // OPENED. Otherwise a success changes nothing.
                if (((second as u.w_2).W.b() == 2) && (second as u.w_2).e == u_2.OPENED) {
                    (second as u.w_2).G(u_2.CONFIGURED)
                }
                return
            }
            else -> {
                val surfaceResult = result as b0.i_2
                s1_2.w("Unexpected result from SurfaceRequest. Surface was provided twice.", surfaceResult.a != 3)
                sa.h_2.b("TextureViewImpl", "SurfaceTexture about to manually be destroyed")
                (first as SurfaceTexture).release()
                val view = (second as w0.l_2).a
                if (view.j != null) {
                    view.j = null
                }
                return
            }
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
    override fun then(appSettingsDataResponse: Any?): fg.l_2<Any?> {
        val controller = second as dj.d_2
        // This blocks the calling thread until the task submitted to the executor finishes. A
        // failure there comes out as ExecutionException, and a null JSON result skips caching and
        // state updates entirely.
        val job = ((first as wi.d_2).c.a.submit(n0(this, 2))).get() as JSONObject?
        var fileWriter: FileWriter? = null
        if (job != null) {
            val model = (controller.c as mt.m_2).m(job)
            val cacheFile = controller.e as kw.f_2
            val expiresAt = model.c
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // expires_at is put into the JSON before it is written, so the cache file carries
                // the expiry computed by the m parser.
                job.put("expires_at", expiresAt)
                fileWriter = FileWriter(cacheFile.b as File)
                fileWriter.write(job.toString())
                fileWriter.flush()
            } catch (e3: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e3)
            } finally {
                // The writer is closed in finally even when the write fails. It may still be null
                // if FileWriter's constructor threw.
                vi.g_2.b(fileWriter, "Failed to close settings writer.")
            }
            dj.d_2.d("Loaded settings: ", job)
            val string = (controller.b as dj.f_2).f
            val context = controller.a
            val editor =
                (context as Context).getSharedPreferences("com.google.firebase.crashlytics", 0).edit()
            // The instance identifier is saved to shared preferences with apply, so the write is
            // asynchronous.
            editor.putString("existing_instance_identifier", string)
            editor.apply()
            (controller.h as AtomicReference<Any?>).set(model)
            ((controller.i as AtomicReference<*>).get() as fg.m_2<Any?>).d(model)
        }
        // The returned task is always completed with null. Callers learn of new settings only
        // through the AtomicReference and the completed fg.m_2.
        return fg.o_2.e(null)
    }

    fun getLinkedMap(): LinkedHashMap<*, *> {
        return (second as Lazy<*>).value as LinkedHashMap<*, *>
    }

    // Walks from the tail, dropping entries whose value lists are empty.
    fun removeOldest(): Any? {
        // Empty entries found on the way are unlinked from both neighbours, removed from the map,
        // and their key gets a() called. The loop then goes on through d until a value is found or
        // the head is reached, which returns null.
        val head = first as uc.c_2<uc.h_2, Any>
        var remValue: Any?
        var entryThis = head.d
        while (true) {
            remValue = null
            if (entryThis == head) {
                break
            }
            val key = entryThis.a
            val size = (entryThis.b)?.size ?: 0
            if (size > 0) {
                // The last element of the list is taken. Example: if the tail entry holds [x, y],
                // y is returned and the entry stays with [x].
                remValue = entryThis.b!!.removeAt(size - 1)
            }
            if (remValue != null) {
                break
            }
            entryThis.d.c = entryThis.c
            entryThis.c.d = entryThis.d
            (second as HashMap<*, *>).remove(key)
            (key as uc.h_2).a()
            entryThis = entryThis.d
        }
        return remValue
    }

    // Adds the value under its key; a new key's entry goes to the tail.
    fun addValue(w: uc.h_2, value: Any?) {
        val map = second as HashMap<uc.h_2, uc.c_2<uc.h_2, Any>>
        var value2 = map.get(w)
        if (value2 == null) {
            value2 = uc.c_2<uc.h_2, Any>(w)
            value2.d = value2
            // The new node is linked between head.d and the head, and becomes head.d. removeOldest
            // visits head.d first, so a key added last is the first one it checks.
            value2.d = (first as uc.c_2<uc.h_2, Any>).d
            value2.c = first as uc.c_2<uc.h_2, Any>
            value2.d.c = value2
            value2.c.d = value2
            map.put(w, value2)
        } else {
            // The map keeps the entry's original key. The key w passed in is only given a() and is
            // not stored.
            w.a()
        }
        if (value2.b == null) {
            value2.b = ArrayList<Any>()
        }
        // Values under one key are kept in insertion order. removeOldest and removeLastValue both
        // take from the end, so values come back last in, first out.
        value2.b!!.add(value)
    }

    // Moves the key's entry to the head and takes its last value.
    fun removeLastValue(w: uc.h_2): Any? {
        val map = second as HashMap<uc.h_2, uc.c_2<uc.h_2, Any>>
        var value = map.get(w)
        if (value == null) {
            value = uc.c_2<uc.h_2, Any>(w)
            map.put(w, value)
        } else {
            w.a()
        }
        // The entry is unlinked from where it sits and relinked just after the head on the c side.
        // toString walks that side first. An entry left with no values stays linked until
        // removeOldest drops it.
        value.d.c = value.c
        value.c.d = value.d
        value.d = first as uc.c_2<uc.h_2, Any>
        value.c = (first as uc.c_2<uc.h_2, Any>).c
        value.d.c = value
        value.c.d = value
        var value2: Any? = null
        val v = (value.b)?.size ?: 0
        if (v > 0) {
            value2 = value.b!!.removeAt(v - 1)
        }
        // The result is null when the key has no values, including a key seen here for the first
        // time.
        return value2
    }

    @Throws(IOException::class)
    override fun b(a: dy.a_2): g8.c_2 {
        val name = (a.a_3 as g8.q_2).a
        var adapter: g8.c_2? = null
        var codec: MediaCodec? = null
        try {
            Trace.beginSection("createCodec:$name")
            codec = MediaCodec.createByCodecName(name)
            val callback = g8.f_2(codec, (second as g8.b_2<*>).get() as HandlerThread)
            // The codec callback and the adapter each get their own HandlerThread from the two
            // g8.b_2 suppliers: second feeds the callback and first feeds the adapter.
            adapter = g8.c_2(codec, (first as g8.b_2<*>).get() as HandlerThread, callback, a.f_3 as g8.l_2?)
            Trace.endSection()
            val surface = a.d as Surface?
            val flags = if (surface == null && (a.a_3 as g8.q_2).h && Build.VERSION.SDK_INT >= 35) 8 else 0
            g8.c_2.q(adapter, a.b as MediaFormat?, surface, a.e as MediaCrypto?, flags)
            return adapter
        } catch (t: Exception) {
            // On any failure the adapter releases the codec if it was built. Otherwise the raw
            // codec is released. The exception is then rethrown unchanged.
            if (adapter != null) {
                adapter.a()
            } else if (codec != null) {
                codec.release()
            }
            throw t
        }
    }

    override fun a() {
        // The shared r_2 buffer is given the z_2.b array and its size. c later refills the same
        // buffer through F on each search.
        val empty = z_2.b
        (second as r_2).G(empty.size, empty)
    }

    // Searches the peeked bytes for the pack header closest before the target timestamp.
    override fun c(o: o_2, l: Long): r8.h_2 {
        val position = o.position
        // At most 20000 bytes are peeked. Example: position 1000 and o.i() of 5000 give 4000
        // bytes, and a larger remainder is capped at 20000.
        val bytesToSearch = Math.min(20000L, o.i() - position).toInt()

        (second as r_2).F(bytesToSearch)
        o.w((second as r_2).a, 0, bytesToSearch)

        var packEnd = -1
        var mark = -1
        // This value serves as the no-timestamp-yet marker. It also decides between the returns
        // coded -1, 0 and -2 below.
        var mark2 = -9223372036854775807L

        while ((second as r_2).a() >= 4) {

            val peekIntAtPosition = w8.b_2.a((second as r_2).b, (second as r_2).a)
            // w8.b_2.a reads four bytes at offset b without moving. Any value other than 442
            // advances one byte and the scan tries again.
            if (peekIntAtPosition != 442) {
                (second as r_2).J(1)

            } else {

                (second as r_2).J(4)
                val scr = x_2.c(second as r_2)
                // When x_2.c yields the marker value, the timestamp checks are skipped, but the
                // rest of the header is still skipped below.
                if (scr != -9223372036854775807L) {
                    val timestamp = (first as w_2).b(scr)
                    // Example with target 1000000: a pack at 500000 is recorded as mark. A pack at
                    // 950000 then returns code 0 at its own offset, because 950000 + 100000
                    // exceeds the target. A first pack already past the target returns -1 with its
                    // timestamp and the start position.
                    if (timestamp > l) {
                        if (mark2 == -9223372036854775807L) {
                            return r8.h_2(-1, timestamp, position)
                        } else {
                            return r8.h_2(0, -9223372036854775807L, position + mark)
                        }
                    } else if (timestamp + 100000L > l) {
                        return r8.h_2(0, -9223372036854775807L, position + (second as r_2).b)
                    }
                    mark = (second as r_2).b

                    mark2 = timestamp

                }
                // Each shortfall check jumps to the limit c, which ends the outer loop instead of
                // reading past the peeked bytes.
                val limit = (second as r_2).c
                if ((second as r_2).a() < 10) {
                    (second as r_2).I(limit)
                } else {
                    (second as r_2).J(9)
                    // After nine bytes are skipped, the low three bits of the next byte give how
                    // many further bytes to skip, from 0 to 7.
                    val stuffing: Int = (second as r_2).w() and 0x7
                    if ((second as r_2).a() < stuffing) {
                        (second as r_2).I(limit)
                    } else {
                        (second as r_2).J(stuffing)
                        if ((second as r_2).a() < 4) {
                            (second as r_2).I(limit)
                        } else {
                            var skipPesPackets = true
                            // An optional block with start value 443 is skipped using the length
                            // read by C(). If that length runs past the buffer, the search ends at
                            // the limit.
                            if (w8.b_2.a((second as r_2).b, (second as r_2).a) == 443) {
                                (second as r_2).J(4)
                                val headerLength = (second as r_2).C()
                                if ((second as r_2).a() < headerLength) {
                                    (second as r_2).I(limit)
                                    skipPesPackets = false
                                } else {
                                    (second as r_2).J(headerLength)
                                }
                            }
                            if (skipPesPackets) {
                                while ((second as r_2).a() >= 4) {
                                    val startCodeValue = w8.b_2.a((second as r_2).b, (second as r_2).a)
                                    // Skipping stops at a 442 or 441 value, or when the value
                                    // shifted right by 8 is not 1. Every other packet is skipped
                                    // using its length from C().
                                    if (startCodeValue == 442 || startCodeValue == 441 || (startCodeValue ushr 8) != 1) {
                                        break
                                    }
                                    (second as r_2).J(4)
                                    if ((second as r_2).a() < 2) {
                                        (second as r_2).I(limit)
                                        break
                                    }
                                    val pesLength: Int = (second as r_2).C()
                                    // The jump is clamped to the limit c, so a length that runs
                                    // past the peeked bytes ends the scan cleanly.
                                    val min2: Int = java.lang.Math.min(
                                        (second as r_2).c,
                                        (second as r_2).b + pesLength
                                    )
                                    (second as r_2).I(min2)
                                }
                            }
                        }
                    }
                }
                // packEnd records where the last fully skipped pack ends. The -2 result uses it as
                // the resume offset.
                packEnd = (second as r_2).b
            }
        }
        // Reaching the end with an earlier timestamp returns code -2 with that timestamp and
        // position + packEnd. With no timestamp at all the constant r8.h_2.d is returned.
        return if (mark2 != -9223372036854775807L) {
            r8.h_2(-2, mark2, position + packEnd)
        } else {
            r8.h_2.d
        }
    }


    fun createExtractor(vararg args: Any?): n_2? {
        // Lookup runs under the flag's lock. A ClassNotFoundException sets the flag for good, so
        // every later call returns null without calling f again. Any other failure is wrapped in a
        // RuntimeException.
        val constructor: Constructor<*>? = synchronized((second as AtomicBoolean)) {
            if ((second as AtomicBoolean).get()) {
                null
            } else {
                try {
                    (first as f1_2).f()
                } catch (e: ClassNotFoundException) {
                    (second as AtomicBoolean).set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        return if (constructor == null) {
            null
        } else {
            try {
                // Any failure of the reflective construction, including an argument mismatch, is
                // rethrown as an IllegalStateException.
                constructor.newInstance(*args) as n_2
            } catch (e: java.lang.Exception) {
                throw java.lang.IllegalStateException("Unexpected error creating extractor", e)
            }
        }
    }

    override suspend fun collect(collector: j<Any?>) {
        // A new BooleanRef is made on every collect, so each collection starts with its own flag
        // shared by v50.w_2 and the predicate.
        val ref = Ref.BooleanRef()
        (first as v50.i_2<Any?>).collect(v50.w_2(ref, collector, second as suspend (Any?) -> Boolean))
    }

    fun validateValues(key: d1_2) {
        // The key is always removed. The method returns normally only when nothing was removed, or
        // when the removed value passes both casts and its count b is 0. In every other case it
        // throws ClassCastException.
        val removed = (second as q0_2<Any, Any>).d(key)
        if (removed != null) {
            if (removed !is l0_2<*>) {
                throw ClassCastException()
            }
            val list = removed as w0_2<*>
            if (list.b > 0) {
                list.a[0] as Any
                throw ClassCastException()
            }
        }
    }

    override fun toString(): String = if (kind == 6) {
        "AnimationResult(endReason=" + (second as f1.i_2) + ", endState=" + (first as f1.l_2) + ")"
    } else if (kind == 18) {
        val builder = StringBuilder()
        builder.append("GroupedLinkedMap( ")
        val head = first as uc.c_2<uc.h_2, Any>
        var current = head.c
        var hasEntries = false

        // The walk follows c from head.c, so entries last touched by removeLastValue come first.
        // Example output: GroupedLinkedMap( {k1:2}, {k2:0} ).
        while (current != head) {
            builder.append('{')
            builder.append(current.a)
            builder.append(':')
            builder.append((current.b)?.size ?: 0)
            builder.append("}, ")
            current = current.c
            hasEntries = true
        }

        // The trailing ", " is cut only when at least one entry was written. An empty map prints
        // "GroupedLinkedMap(  )".
        if (hasEntries) builder.delete((builder.length - 2), builder.length)
        builder.append(" )")

        builder.toString()
    } else {
        super.toString()
    }



// PipelineHolder.kt, first-commit lines 761-763:

        @JvmField
        var announcements: PipelineHolder? = null

// PipelineHolder.kt, first-commit lines 788-804:


        @JvmStatic
        fun getAnnouncements(): PipelineHolder? {
            // The holder is built once, on the first call where g_2.A() is non-null. Until then
            // null is returned and later calls try again.
            if (announcements == null && g_2.A() != null) {
                val context = g_2.A()
                val holder = PipelineHolder(8)
                val sharedPreferences = hw.i_2.d(context, "instabug_announcements")
                holder.first = sharedPreferences
                // The editor is stored in second only when the preferences object exists.
                // Otherwise second keeps whatever PipelineHolder(8) set.
                if (sharedPreferences != null) {
                    holder.second = sharedPreferences.edit()
                }
                announcements = holder
            }
            return announcements

// PipelineHolder.kt, first-commit lines 807-808:

}
