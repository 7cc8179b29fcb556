// Library-internal kinds of the merged class MultiTaskHandler, moved out of MultiTaskHandler.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.core4

import a5.k
import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.util.SparseArray
import com.instabug.survey.ui.custom.NpsView
import com.instabug.survey.ui.custom.h_2
import dk.c_2
import app.types.r0_2
import app.text.editing.p0_2
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import md.l_2
import app.core6.g_2
import n8.o_2
import app.files.u_2
import app.locale2.t_2
import s50.h0_2

// MultiTaskHandler.kt, first-commit lines 60-77:
class MultiTaskHandler : h_2, e70.h_2<Any?>, o_2, ky.e_2, i_2<Any?>, a0_2 {

    companion object {
        var instance: MultiTaskHandler? = null

        /**
         * Returns null rather than creating an instance while g_2.A() returns null. The lazily
         * made instance uses kind 0, so it takes the preferences branch of the Int constructor.
         */
        @Synchronized
        fun getInstance(): MultiTaskHandler? {
            val context = g_2.A()
            if (instance == null && context != null) {
                instance = MultiTaskHandler(kind = 0)
            }
            return instance
        }
    }

// MultiTaskHandler.kt, first-commit lines 82-87:

    constructor(npsView: NpsView) {
        kind = 2
        first = npsView
        second = npsView
    }

// MultiTaskHandler.kt, first-commit lines 105-132:
    /**
     * Kinds 7, 8 and 9 get fresh containers. Every other kind reads iw.c_2.c(), and second stays
     * null when that returns null.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind == 7) {
            first = ArrayList<Any?>()
            second = ArrayList<Any?>()
            return
        }
        if (kind == 8) {
            this.first = mw.e_2(5)
            this.second = c1.x_2(16)
            return
        }
        if (kind == 9) {
            this.first = Rect()
            this.second = Rect()
            return
        }
        val sharedPref = iw.c_2.c()
        this.first = sharedPref
        if (sharedPref != null) {
            this.second = sharedPref.edit()
        }
    }


// MultiTaskHandler.kt, first-commit lines 139-174:
    constructor(
        databaseConnector: lw.a_2,
        dataMapper: bm.a_2,
        apmSessionMigration: mw.k,
        applog: cn.a_2,
    ) {
        kind = 10
        first = databaseConnector
        second = apmSessionMigration
    }

    /**
     * first starts empty and is filled per lifecycle by getOrCreateRequestManager.
     */
    constructor(file: u_2) {
        kind = 5
        first = HashMap<Any?, Any?>()
        second = file
    }

    /**
     * The 4-byte buffer matches the 4-byte entries read one at a time in a(data).
     */
    constructor(owner: d0_2) {
        kind = 18
        second = owner
        first = p9.f_2(4, ByteArray(4))
    }

    constructor(storeDirectoryCacheUtils: u.w_2) {
        kind = 14
        second = storeDirectoryCacheUtils
        first = null
    }

    override fun D(apiCall: e70.e_2<Any?>?, componentResult: r0_2<Any?>) {

// MultiTaskHandler.kt, first-commit lines 177-177:
                val secondary = componentResult.a

// MultiTaskHandler.kt, first-commit lines 250-412:
    override fun a(i: Int) {
        val npsView = (first as NpsView)
        (npsView).setScore(i)
        npsView.h?.c(npsView.e)
        // For a score of 7 the label is "7 " followed by t_2.a's text, which is passed whether 7
        // is the current score.
        val label = formatScoreLabel(i)
        us.a_2.d(label)
    }

    fun formatScoreLabel(i: Int): String {
        val sb = StringBuilder()
        sb.append(i)
        sb.append(' ')
        val view = (first as NpsView)
        val resources = view.getResources()
        sb.append(
            t_2.a(
                resources,
                i == view.getScore()
            )
        )
        return sb.toString()
    }

    /**
     * Returns the index of the first rect containing the point, with coordinates truncated toward
     * zero (12.9 becomes 12). Returns Int.MIN_VALUE when no rect matches or a slot is null.
     */
    override fun b(f: Float, f2: Float): Int {
        val list = (first as NpsView).A
        for (i in 0 until list.size) {
            val rect = list[i] as Rect?
            if (rect != null && rect.contains(f.toInt(), f2.toInt())) {
                return i
            }
        }
        return Int.MIN_VALUE
    }

    override fun c(session: t7.w_2, oldState: r8.p_2, sessionContext: f0_2) {
    }

    override suspend fun collect(collector: j<Any?>) {
        // The catch below tests the abort against this exact wrapper, by identity.
        var packing = p0_2(2, second as c_2?, collector)
        try {
            (first as d2.j).collect(packing)
        } catch (cancellationException: w50.a_2) {
            // Only the abort raised for this collector ends the flow quietly
            if (cancellationException.a === packing) {
                h0_2.e(coroutineContext)
            } else {
                throw cancellationException
            }
        }
    }

    override fun d(i: Int, nodeInfo: d_2) {
        nodeInfo.w(formatScoreLabel(i))
        val javaSafeCast = (first as NpsView)
        // The rect is copied so the stored one in A keeps its bounds. top becomes floor(Q / 1.7),
        // so Q = 100 gives 58.
        val rect = Rect(javaSafeCast.A.get(i) as Rect)
        rect.top = Math.floor((javaSafeCast.Q / 1.7)).toInt()
        nodeInfo.k(rect)
    }

    override fun e(): List<Int?> {
        // Covers 0 through 10 inclusive, eleven scores.
        return y40.e_2.a0(IntRange(0, 10))
    }

    override fun f(): View? {
        return second as NpsView?
    }

    @Throws(IOException::class)
    override fun g(
        uri: Uri,
        inputStream: w7.j
    ): e8.p_2 {
        // The result passes through a(list) only when second holds a non-empty list. Null or empty
        // returns it unchanged.
        val downloadResult = (first as o_2).g(uri, inputStream)
        val parallelCallResults = second as List<*>?
        return if (parallelCallResults != null && !parallelCallResults.isEmpty()) {
            downloadResult.a(parallelCallResults) as e8.p_2
        } else {
            downloadResult
        }
    }

    override fun h(throwable: Throwable?) {
        rf.l0_2.D("IBG-Core", StringBuilder("initial screenshot capturing got error: "), throwable)
        (second as pt.b_2).e(throwable)
    }

    /**
     * For "warmup" this removes "warmup_percentage". apply() writes asynchronously.
     */
    fun removePercentage(warmupKey: String) {
        val e = (second as SharedPreferences.Editor)
        e.remove(warmupKey + "_percentage")
        e.apply()
    }

    fun getBooleanPref(key: String, bool: Boolean): Boolean {
        // Falls back to the given default when no preferences were obtained.
        return (first as SharedPreferences?)?.getBoolean(key, bool) ?: bool
    }

    /**
     * Names and values go into two parallel lists in the same order, so index i pairs them. Both
     * use the same z60.a_2.b arguments.
     */
    fun addQueryParam(name: String, value: String) {
        val list = (first as ArrayList<String>)
        list.add(
            z60.a_2.b(
                name,
                0,
                0,
                " !\"#$&'()+,/:;<=>?@[\\]^`{|}~",
                false,
                false,
                false,
                false,
                91
            )
        )
        (second as ArrayList<String>).add(
            z60.a_2.b(
                value,
                0,
                0,
                " !\"#$&'()+,/:;<=>?@[\\]^`{|}~",
                false,
                false,
                false,
                false,
                91
            )
        )
    }

    override fun m(bitmap: Bitmap) {
        a.a_2.b(
            "IBG-Core",
            "[InitialScreenshotHelper#createCapturingListener] Capturing succeeded."
        )
        val activity = first as Activity?
        val callback = second as pt.b_2?
        if (g_2.A() != null) {
            // The bitmap is dropped when g_2.A() returns null.
            xz.b_2.h(androidx.fragment.app.e_2(activity, bitmap, qq.b_2(callback, 19), 28))
        }
    }

    override fun n(
        apiCall: e70.e_2<Any?>?,
        throwable: Throwable?
    ) {

// MultiTaskHandler.kt, first-commit lines 429-440:
    fun cancelScheduled() {
        val captorDependencies: rf.g_2? = first as rf.g_2?
        if (captorDependencies != null) {
            (captorDependencies.c as AtomicBoolean).set(true)
            (captorDependencies.b as ScheduledFuture<*>).cancel(true)
        }
        // Clearing first makes a repeated call do nothing.
        first = null
    }

    private fun handleFailure(apiCall: e70.e_2<Any?>?, throwable: Throwable?) {
    }

// MultiTaskHandler.kt, first-commit lines 525-548:

    fun getOrCreateRequestManager(
        context: Context, glide: Glide,
        lifecycle: r_2,
        fragmentManager: o1_2,
        startNow: Boolean
    ): RequestManager {
        l_2.a()
        l_2.a()
        // One RequestManager is kept per lifecycle, so repeat calls return the cached one.
        var requestManager = (this.first as HashMap<r_2, RequestManager>)[lifecycle]
        if (requestManager == null) {
            val lifecycleHolder = gd.h_2(lifecycle)
            requestManager = RequestManager(
                glide, lifecycleHolder, ok.a_2(
                    this, fragmentManager
                ), context
            )
            (this.first as HashMap<r_2, RequestManager>)[lifecycle] = requestManager
            lifecycleHolder.p(gd.j(this, lifecycle))
            // A new manager is started right away only when startNow is set. A cached one is
            // returned as it is.
            if (startNow) {
                requestManager.onStart()

// MultiTaskHandler.kt, first-commit lines 550-597:
        }
        return requestManager
    }

    override fun a(
        data: t7.r_2
    ) {
        val id3Peeker = second as d0_2
        val id3Peeker2 = first as p9.f_2
        val readers =
            id3Peeker.h as SparseArray<Any>
        if (data.w() == 0) {
            // w() is called again here, and that call's result is tested for bit 128. A clear bit
            // ends processing.
            if ((data.w() and 128) == 0) {
                return
            }
            data.J(6)
            // Each entry is 4 bytes, so 12 remaining bytes give 3 entries.
            val count = data.a() / 4
            for (i in 0 until count) {
                data.h(id3Peeker2.b, 0, 4)
                id3Peeker2.q(0)
                // Each entry holds a 16-bit number and 3 skipped bits, then 13 bits. Those 13 bits
                // are skipped when the number is 0 and read as pid otherwise.
                val programNumber: Int = id3Peeker2.i(16)
                id3Peeker2.t(3)
                if (programNumber == 0) {
                    id3Peeker2.t(13)
                } else {
                    val pid: Int = id3Peeker2.i(13)
                    // A pid that already has a reader keeps it, and n counts only newly added
                    // readers.
                    if (readers.get(pid) == null) {
                        val sectionReader =
                            b0_2(k(id3Peeker, pid))
                        readers.put(pid, sectionReader)
                        id3Peeker.n++
                    }
                }
            }
            // The reader at key 0 is kept only when a is 2.
            if (id3Peeker.a != 2) {
                readers.remove(0)
            }
        }
    }
}
