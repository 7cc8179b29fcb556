package app.core4

import a5.k
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.BaseBundle
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.fragment.app.o1_2
import androidx.lifecycle.r_2
import api.ErrorResponseParser
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import com.instabug.survey.ui.custom.NpsView
import com.instabug.survey.ui.custom.h_2
import com.torlarel.app.fragment.StoreDirectoryFragment
import com.torlarel.app.fragment.StoreListFragment
import com.torlarel.app.listItem.CommentItem
import com.torlarel.app.model.StoreDirectories
import dk.c_2
import app.types.r0_2
import app.text.editing.p0_2
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import md.l_2
import app.core6.g_2
import n8.o_2
import app.files.u_2
import app.locale2.t_2
import s50.h0_2
import app.config4.DialogHelper
import v50.i_2
import v50.j
import w5.d_2
import y9.a0_2
import y9.b0_2
import y9.d0_2
import y9.f0_2

/**
 * Which members work depends on the constructor used: kind and the contents of first and second
 * differ per constructor, and the casts in each method assume the matching setup.
 */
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

    val kind: Int
    var first: Any? = null
    var second: Any? = null

    constructor(npsView: NpsView) {
        kind = 2
        first = npsView
        second = npsView
    }

    constructor(context: Context, i: Int) {
        kind = i
        first = context
        second = null
    }

    /**
     * The order is swapped here: o goes to second and o2 to first, unlike the four-argument
     * constructor below.
     */
    constructor(i: Int, o: Any?, o2: Any?) {
        kind = i
        second = o
        first = o2
    }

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

    constructor(i: Int, o: Any?, o2: Any?, b: Boolean) {
        kind = i
        first = o
        second = o2
    }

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
        when (kind) {
            3 -> {
                val secondary = componentResult.a
                val fragment = second as StoreListFragment
                val dialog = first as Dialog?
                dialog?.cancel()
                if (secondary.I) {
                    fragment.errorText.setVisibility(View.GONE)
                    fragment.recyclerView.setVisibility(View.VISIBLE)
                    val storeDirectories: StoreDirectories? =
                        componentResult.b as StoreDirectories?
                    if (storeDirectories == null) {
                        DialogHelper.showErrorDialog(
                            fragment.getActivity(), "Failed to load store directories, please try again later"
                        )
                    } else if (storeDirectories.getStoreDirectories() == null) {
                        DialogHelper.showErrorDialog(
                            fragment.getActivity(), "Failed to load store directories, please try again later"
                        )
                    } else {
                        for (storeDirectory in storeDirectories.getStoreDirectories()) {
                            // Followed stores are marked liked before they are added, so the
                            // adapter refresh below shows them as liked.
                            if (storeDirectory.getStoreData().getUserData().getFollowing()) {
                                storeDirectory.getStoreData().setLiked(true)
                            }
                        }
                        fragment.stores.addAll(storeDirectories.getStoreDirectories())
                        (fragment.listener as StoreDirectoryFragment).onNearbyLoaded(fragment.stores)
                        fragment.adapter.notifyDataSetChanged()
                    }
                } else {
                    // On failure the list is cleared and the listener still gets the empty list.
                    fragment.stores.clear()
                    (fragment.listener as StoreDirectoryFragment).onNearbyLoaded(fragment.stores)
                    val statusCode = secondary.d
                    // Statuses 410 and 411 show inline text instead of a dialog. The 410 text
                    // depends on whether a search query was entered.
                    if (statusCode == 410) {
                        fragment.recyclerView.setVisibility(View.GONE)
                        fragment.errorText.setVisibility(View.VISIBLE)
                        if (fragment.searchQuery != null) {
                            fragment.errorText.setText("No location exist")
                        } else {
                            fragment.errorText.setText("Please enter a zipcode for nearby locations")
                        }
                    } else if (statusCode == 411) {
                        fragment.recyclerView.setVisibility(View.GONE)
                        fragment.errorText.setVisibility(View.VISIBLE)
                        fragment.errorText.setText("No locations found, Please verify the zip code you entered")
                    } else {
                        DialogHelper.showErrorDialog(
                            fragment.getActivity(), "Failed to load store directories, please try again later"
                        )
                    }
                }
            }
            else -> {
                val commentItem = second as CommentItem
                // On failure this returns before the dialog is cancelled, so it stays open behind
                // the error dialog.
                if (!componentResult.a.I) {
                    DialogHelper.showErrorDialog(
                        commentItem.getContext(),
                        ErrorResponseParser.parse(componentResult).getResponseStatus()
                    )
                    return
                }
                (first as Dialog?)?.cancel()
                CommentItem.updateReportUI(commentItem, true)
                commentItem.commentData.setIsReported(true)
            }
        }
    }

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
        // Only kind 3 reacts to a failure, by closing its dialog.
        when (kind) {
            3 -> {
                (first as Dialog?)?.cancel()
                return
            }
        }
        return
    }

    fun removePref(key: String) {
        val e = (second as SharedPreferences.Editor)
        e.remove(key)
        e.apply()
    }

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

    /**
     * second caches the parsed map after the first call. A failed metadata read is cached as an
     * empty map, so it is never retried.
     */
    fun resolveBackendFactory(name: String): CctBackendFactory? {
        if (second == null) {
            val applicationContext = first as Context
            var bundle: BaseBundle? = null
            try {
                val packageManager = applicationContext.getPackageManager()
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                } else {
                    // 128 is PackageManager.GET_META_DATA. Without it, metaData would not be
                    // filled.
                    val info: ServiceInfo? = packageManager.getServiceInfo(
                        ComponentName(
                            applicationContext,
                            TransportBackendDiscovery::class.java
                        ), 128
                    )
                    if (info == null) {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                    } else {
                        bundle = info.metaData
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
            }
            if (bundle == null) {
                Log.w(
                    "BackendRegistry",
                    "Could not retrieve metadata, returning empty list of transport backends."
                )
                second = emptyMap<String, String>()
            } else {
                val backends = HashMap<String, String?>()
                for (key in bundle.keySet()) {
                    val value = bundle.get(key)
                    if (value is String) {
                        // A key "backend:com.x.F" with value "a, b" maps both a and b to
                        // "com.x.F". Blank entries are skipped. A name listed under several keys
                        // keeps whichever key is iterated last.
                        if (key.startsWith("backend:")) {
                            for (part in (value as String).split(",")) {
                                val trim = part.trim()
                                if (!trim.isEmpty()) {
                                    backends.put(trim, key.substring(8))
                                }
                            }
                        }
                    }
                }
                second = backends
            }
        }
        // A name with no entry yields null.
        val className = ((second as Map<String, String>)[name]) ?: return null
        var factory: CctBackendFactory?
        try {
            // The class must extend CctBackendFactory and have a no-argument constructor. The
            // listed reflective failures are logged and give null.
            factory = Class.forName(className).asSubclass(CctBackendFactory::class.java)
                ?.getDeclaredConstructor()?.newInstance()
        } catch (e: ClassNotFoundException) {
            Log.w("BackendRegistry", "Class $className is not found.", e)
            factory = null
        } catch (e: IllegalAccessException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
            factory = null
        } catch (e: InstantiationException) {
            Log.w("BackendRegistry", "Could not instantiate $className.", e)
            factory = null
        } catch (e: NoSuchMethodException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
            factory = null
        } catch (e: InvocationTargetException) {
            Log.w("BackendRegistry", "Could not instantiate $className", e)
            factory = null
        }
        return factory
    }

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
            }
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
