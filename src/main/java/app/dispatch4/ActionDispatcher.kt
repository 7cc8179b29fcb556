package app.dispatch4

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Parcel
import androidx.lifecycle.w0_2
import app.actions.Callback
import app.activity.callbacks.ToolbarUpdater
import app.activity.tasks.AnalyticsTracker
import app.activity.callbacks.MainActivityTask
import app.config4.ButtonPriority
import app.config4.DialogHelper
import app.config4.DialogResultListener
import app.config4.MenuItem2
import app.config4.TransitionStyle
import app.core2.ServiceHelper
import app.metrics3.MapMarker
import app.store.PrefCollector
import app.storemap.RouteActionLambda
import app.storemap.StoreFavoriteUpdater
import app.storemap.StoreListMapFragment
import app.storemap.StoreMapCallback
import app.tasks.SuspendTask
import app.tasks3.StoreSelection
import com.bumptech.glide.load.data.d_2
import com.instabug.apm.APMPlugin
import com.jalvivio.client.android.app.gpm.R
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.ActionCallback
import com.torlarel.app.fragment.LoyaltyCardFragment
import com.torlarel.app.fragment.ShareFragment
import com.torlarel.app.fragment.StoreDirectoryFragment
import com.torlarel.app.fragment.StoreListFragment
import com.torlarel.app.model.Feature
import com.torlarel.app.model.StoreDirectories
import com.torlarel.app.store.models.Place
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.GZIPInputStream
import java.util.zip.ZipInputStream

/**
 * Shared callback implementation; [kind] selects the behaviour and [target] holds the object it acts on.
 */
class ActionDispatcher private constructor(val kind: Int, val target: Any?) :
    rc.h_2,
    Callback,
    ActionCallback,
    e70.h_2,
    DialogResultListener,
    n.v_2,
    StoreMapCallback,
    o.n_2,
    v50.i_2,
    ne.n_2,
    nt.b_2,
    nd.a_2,
    xc.s_2,
    xc.a_2, rz.c_2, ToolbarUpdater {

    /**
     * The third argument is ignored.
     */
    constructor(i1: Int, o1: Any?, o2: Any?) : this(i1, o1)

    constructor(context: Context) : this(25, g8.i_2(context))

    /**
     * Kind 14 gets an AtomicInteger, kind 26 a HashSet, and every other kind an 8-byte ByteBuffer,
     * which holds exactly one Long for a().
     */
    constructor(i1: Int) : this(
        i1,
        if (i1 == 14) {
            AtomicInteger(0)
        } else {
            if (i1 != 26) {
                ByteBuffer.allocate(8)
            } else {
                HashSet<Any?>()
            }
        }
    )

    constructor(o1: Any?, i1: Int) : this(i1, o1)

    override fun D(call: e70.e_2, response: e70.r0_2) {
        when (this.kind) {
            8 -> {
                val storeListFragment = this.target as StoreListFragment
                // Nothing happens for an unsuccessful response, and isLoading keeps its value.
                if (response.a.I) {
                    val storeDirectories = response.b as StoreDirectories?
                    if (storeDirectories == null || storeDirectories.storeDirectories == null) {
                        DialogHelper.showErrorDialog(storeListFragment.activity, "Failed to load store directories, please try again later")
                    } else {
                        for (storeDirectory in storeDirectories.storeDirectories) {
                            // The following flag is copied into the liked state before the entries
                            // are added to the list.
                            if (storeDirectory.storeData.userData.following) {
                                storeDirectory.storeData.setLiked(true)
                            }
                        }
                        storeListFragment.stores.addAll(storeDirectories.storeDirectories)
                        (storeListFragment.listener as StoreDirectoryFragment).onNearbyLoaded(storeListFragment.stores)
                        storeListFragment.adapter.notifyItemInserted(storeListFragment.stores.size)
                        storeListFragment.isLoading = false
                    }
                }
            }
            else -> {
                (this.target as s50.k<Any?>).resumeWith(Result.success(response))
            }
        }
    }

    override fun a(bArr: ByteArray, obj: Any, messageDigest: MessageDigest) {
        val longValue = (obj as Long).toLong()
        messageDigest.update(bArr)
        val target = this.target as ByteBuffer
        // The ByteBuffer is shared by every call on this instance, so rewinding it and writing the
        // Long must happen under one lock; otherwise two threads could interleave and hash each
        // other's bytes.
        synchronized(target) {
            (target as Buffer).position(0)
            messageDigest.update(target.putLong(longValue).array())
        }
    }

    override fun accept(value: Any?) {
        when (this.kind) {
            5 -> {
                val actionValue = value as pp.c_2
                val bugReportController = this.target as bq.y_2
                // Decremented on every action received, not only on COMPLETED or FAILED.
                bugReportController.f--
                a.a_2.b(
                    "IBG-BR",
                    "Received a view hierarchy inspection action, action value: $actionValue"
                )
                if (actionValue == pp.c_2.COMPLETED || actionValue == pp.c_2.FAILED) {
                    // The reference may be null and its referent may already be cleared; get() can
                    // return null here.
                    val weakReference: Reference<*>? = bugReportController.a_3 as WeakReference<*>?
                    if (weakReference != null) {
                        bq.y_2.I(bugReportController, weakReference.get() as bq.j0_2?)
                    }
                }
            }
            else -> {
                // This branch always throws: NullPointerException for a null value,
                // ClassCastException otherwise.
                if (value == null) {
                    (this.target as APMPlugin).sessionHandler
                    throw NullPointerException()
                }
                throw ClassCastException()
            }
        }
    }

    override fun b(p0: AssetManager, path: String): d_2 {
        return com.bumptech.glide.load.data.i_2(p0, path, 0)
    }

    override fun c(menu: n.k, opened: Boolean) {
        (this.target as i.a0_2).r(menu)
    }

    override suspend fun collect(collector: v50.j) {
        (this.target as ServiceHelper).collect(PrefCollector(collector, 2))
    }

    override fun onBackPressed() {
        (this.target as MainActivity).onBackPressedDispatcher.d()
    }

    override fun launchLoad() {
        val mainActivity = this.target as MainActivity
        s50.h0_2.l(w0_2.g(mainActivity), null, null, MainActivityTask(mainActivity, null, 7), 3)
    }

    override fun showConfirmation() {
        val mainActivity = this.target as MainActivity
        // The delete dialog is given a TaskDispatcher of kind 29 bound to this activity.
        DialogHelper.showDeleteDialog(true, mainActivity, TaskDispatcher(mainActivity, 29))
    }

    override fun onConfirm() {
        when (this.kind) {
            7 -> {
                val loyaltyCardFragment = this.target as LoyaltyCardFragment
                val requireContext = loyaltyCardFragment.requireContext()
                val createLoaderDialog = DialogHelper.createLoaderDialog(requireContext, true)
                s50.h0_2.l(w0_2.g(loyaltyCardFragment), null, null, SuspendTask(loyaltyCardFragment, createLoaderDialog, null, 9), 3)
            }
            else -> (this.target as c.g0_2?)?.d()
        }
    }

    override fun onStoreSelected(place: Place) {
        val eventProperties = HashMap<String, String>()
        eventProperties["store_id"] = place.store.id.toString()
        eventProperties["store_name"] = place.store.name
        android.support.v4.media.session.b_2.b("View Store", eventProperties)

        val storeListMapFragment = this.target as StoreListMapFragment
        val storeSearchViewModel = storeListMapFragment.viewModel
        val id = place.store.id
        val placeName = place.store.name
        s50.h0_2.l(w0_2.i(storeSearchViewModel), null, null, RouteActionLambda(storeSearchViewModel, id, placeName, null), 3)
        // The view-model update above runs for every place, but navigation happens only when the
        // place has a route and the host is MainActivity.
        if (place.route != null) {
            when (val activity = storeListMapFragment.activity) {
                is MainActivity -> {
                    activity.navigateToFeature(Feature(place), null)
                }
            }
        }
    }

    @Throws(IOException::class)
    fun parseAnimation(
        context: Context,
        url: String,
        content: InputStream,
        contentType: String?,
        cacheFileName: String?
    ): wb.c0_2 {
        // A missing content type is parsed as JSON.
        val contentType2 = contentType ?: "application/json"
        val result: wb.c0_2
        val cacheFormat: CacheFormat
        val taskDispatcher = target as TaskDispatcher
        // Zip is checked before gzip, and anything matching neither falls through to JSON.
        if (contentType2.contains("application/zip") || contentType2.contains("application/x-zip") ||
            contentType2.contains("application/x-zip-compressed") ||
            url.split("?").first().endsWith(".lottie")
        ) {
            jc.d_2.a()
            cacheFormat = CacheFormat.ZIP
            // With a cache name the stream is first written to a file and parsed from there under
            // the url key; without one it is parsed directly with no key.
            result = if (cacheFileName != null) {
                val file = taskDispatcher.writeStreamToFile(url, content, cacheFormat)
                wb.n_2.g(context, ZipInputStream(FileInputStream(file)), url)
            } else {
                wb.n_2.g(context, ZipInputStream(content), null as String?)
            }
        } else if (contentType2.contains("application/gzip") || contentType2.contains("application/x-gzip") ||
            url.split("?").first().endsWith(".tgs")
        ) {
            jc.d_2.a()
            cacheFormat = CacheFormat.GZIP
            result = if (cacheFileName != null) {
                val file = taskDispatcher.writeStreamToFile(url, content, cacheFormat)
                wb.n_2.d(GZIPInputStream(FileInputStream(file)), url)
            } else {
                wb.n_2.d(GZIPInputStream(content), null as String?)
            }
        } else {
            jc.d_2.a()
            cacheFormat = CacheFormat.JSON
            result = if (cacheFileName != null) {
                val file = taskDispatcher.writeStreamToFile(url, content, cacheFormat)
                wb.n_2.d(FileInputStream(file.absolutePath), url)
            } else {
                wb.n_2.d(content, null as String?)
            }
        }
        // The cache file is renamed only after a successful parse, so a failed parse leaves the
        // file under its ".temp" name.
        if (cacheFileName != null && result.a != null) {
            val fileName = TaskDispatcher.buildCacheFileName(url, cacheFormat, true)
            val file = File(taskDispatcher.networkCacheDir, fileName)
            // Every ".temp" in the path is removed; a path without it maps to the same file.
            val renamedFile = File(file.absolutePath.replace(".temp", ""))
            val renameTo = file.renameTo(renamedFile)
            renamedFile.toString()
            jc.d_2.a()
            // A failed rename is only logged and the parsed result is still returned.
            if (!renameTo) {
                jc.d_2.b("Unable to rename cache file ${file.absolutePath} to ${renamedFile.absolutePath}.")
            }
        }
        return result
    }

    override fun j(menu: n.k): Boolean {
        val window = (this.target as i.a0_2).D
        window.callback?.onMenuOpened(108, menu)
        return true
    }

    override fun updateStoreSelection(place: Place, selected: Boolean) {
        val storeListMapFragment = this.target as StoreListMapFragment
        val storeSearchViewModel = storeListMapFragment.viewModel
        val id = place.id
        s50.h0_2.l(w0_2.i(storeSearchViewModel), null, null, StoreFavoriteUpdater(storeSearchViewModel, id, selected, null), 3)
    }

    override fun shareDiscount() {
        val mainActivity = this.target as MainActivity
        val title = mainActivity.getString(R.string.share_discount_title)
        val analytics = AnalyticsTracker(mainActivity)
        val discountData = mainActivity.discountData
        val priority = ButtonPriority.SECONDARY
        val shareFragment = ShareFragment(title, analytics, discountData, priority)
        mainActivity.replaceFragment(shareFragment, "share_fragment", TransitionStyle.SlideUp)
    }

    override fun n(call: e70.e_2, throwable: Throwable) {
        when (this.kind) {
            // Kind 8 only clears the loading flag on failure; other kinds resume the continuation
            // with the exception.
            8 -> (this.target as StoreListFragment).isLoading = false
            else -> (this.target as s50.k<Any?>).resumeWith(Result.failure(throwable))
        }
    }

    override fun openStoreFilters() {
        (this.target as MainActivity).navigateToTab(MenuItem2.STORE_FILTERS)
    }

    override fun onCancel() {
    }

    override fun onError(throwable: Throwable) {
        (this.target as xq.d_2).A0()
        a.a_2.d("IBG-BR", "Error occurred while saving bitmap", throwable)
    }

    override fun p(uri: Uri?) {
        (this.target as xq.d_2).A0()
    }

    override fun q(factory: xc.x_2): xc.r_2 {
        return xc.b_2(
            0,
            this.target as AssetManager,
            this
        )
    }

    override fun r(): Any {
        // Every kind except 16 builds the result from the holder's fields.
        if (this.kind != 16) {
            val holder = this.target as o.z2_2
            return tc.r_2(
                holder.a as wc.d_2,
                holder.b as wc.d_2,
                holder.c as wc.d_2,
                holder.d as wc.d_2,
                holder.e as tc.n_2,
                holder.f_3 as tc.n_2,
                holder.g as fp.b_2
            )
        }
        // The cast throws ClassCastException if the target is not an at.a_2; its value is not
        // used.
        this.target as at.a_2
        return rk.a_2(28)
    }

    override fun run(): Boolean {
        val string = this.target as String
        return string.substring(0, rz.l_2.g(string)).endsWith("_e")
    }

    override fun openInbox() {
        (this.target as MainActivity).navigateToTab(MenuItem2.INBOX)
    }

    override fun setDefaultStore(place: Place) {
        // The flag is toggled before the search below, so when the place becomes default the loop
        // may find this place itself; the place != currentDefaultStore check then keeps it from
        // being cleared again.
        place.store.default_store = !place.store.default_store

        val storeListMapFragment = this.target as StoreListMapFragment
        val adapter = storeListMapFragment.mAdapter

        var currentDefaultStore: Place? = null
        for (place2 in adapter.currentList) {
            if (place2.store.default_store) {
                currentDefaultStore = place2
                break
            }
        }

        // Marker whose position matches the store that was the default before this change
        var selectedLatLng: MapMarker? = null
        for (selectedMarker in storeListMapFragment.items) {
            val latitude = currentDefaultStore?.store?.latitude
            // Coordinates are compared with exact equality, so a marker is matched only if its
            // position equals the store's latitude and longitude exactly.
            if (latitude != null && selectedMarker.a().a == latitude &&
                selectedMarker.a().b == currentDefaultStore!!.store.longitude) {
                selectedLatLng = selectedMarker
                break
            }
        }

        // The old default is cleared only when its marker was found; with no matching marker its
        // flag stays set.
        if (currentDefaultStore != null && selectedLatLng != null &&
            place != currentDefaultStore) {
            currentDefaultStore.store.default_store = false
            storeListMapFragment.updateMarker(currentDefaultStore, selectedLatLng, false)
        }
        val storeSearchViewModel = storeListMapFragment.viewModel
        s50.h0_2.l(w0_2.i(storeSearchViewModel), null, null, StoreSelection(storeSearchViewModel, place, null, 13), 3)
    }

    override fun accept(client: Any?, source: Any?) {
        val remoteClient = client as qe.c_2
        val completionSource = source as fg.m_2
        val service = remoteClient.t() as qe.a_2
        val request = this.target as oe.q_2

        // The Parcel is recycled in finally so it is returned to the pool even if transact throws.
        val obtain = Parcel.obtain()
        obtain.writeInterfaceToken(service.d)
        hf.a_2.c(obtain, request)
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY: the call does not wait for the remote side and no
            // reply Parcel is used.
            service.c.transact(1, obtain, null, 1)
        } finally {
            obtain.recycle()
        }
        // Reached only if transact returned; an exception leaves the completion source unset and
        // propagates to the caller.
        completionSource.b(null)
    }

    companion object {
        @JvmField
        var instance: ActionDispatcher? = null
    }
}
