// Library-internal kinds of the merged class TaggedDelegate, moved out of TaggedDelegate.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.camera2

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Size
import android.view.Surface
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.instabug.library.networkv2.NetworkManager
import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.fragment.ClearCacheFragment
import com.torlarel.app.model.ClearCacheData
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.coroutines.coroutineContext

// TaggedDelegate.kt, first-commit lines 30-44:
class TaggedDelegate :
    h0.o2_2,
    bh.h_2,
    com.instabug.featuresrequest.ui.custom.d_2,
    e70.h_2,
    e70.g_2,
    f1.r_2,
    h0.b1_2,
    h0.k1_2,
    d40.b_2,
    xw.a_2,
    k30.l_2,
    n.v_2,
    v50.i_2,
    ti.a_2 {

// TaggedDelegate.kt, first-commit lines 64-67:
    /**
     * Kinds 4, 9, 17, 19 and 26 build their own delegate; any other kind goes through initFrom,
     * which sets kind to 3.
     */

// TaggedDelegate.kt, first-commit lines 71-74:
            4 -> delegate = EnumMap<bg.d2_2, bg.i_2>(bg.d2_2::class.java)
            9 -> delegate = d8.d_2(5, 1f, false)
            // API 28 and later gets l4.q_2; older releases get es.b_2.
            17 -> delegate = if (Build.VERSION.SDK_INT >= 28) l4.q_2() else es.b_2(28)

// TaggedDelegate.kt, first-commit lines 76-79:
            26 -> delegate = w3.d2_2(w3.l_2.a)
            else -> {
                val config: h0.h1_2 = h0.h1_2.c()
                initFrom(config)

// TaggedDelegate.kt, first-commit lines 81-145:
        }
    }

    constructor(config: h0.h1_2) {
        initFrom(config)
    }

    /**
     * Lookups that throw IllegalArgumentException count as absent, so a config with nothing set is
     * accepted and filled with defaults.
     */
    private fun initFrom(config: h0.h1_2) {
        kind = 3
        delegate = config
        var record: Any? = null
        try {
            record = config.l(l0.l_2.s0)
        } catch (e: IllegalArgumentException) {
        }
        // A missing target class is accepted; any class other than b0.k1_2 is rejected.
        val stored = record as Class<*>?
        if (stored != null && stored != b0.k1_2::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $stored")
        }
        (delegate as h0.h1_2).h(h0.p2_2.i0, h0.r2_2.PREVIEW)
        (delegate as h0.h1_2).h(l0.l_2.s0, b0.k1_2::class.java)
        var existing: Any? = null
        try {
            existing = (delegate as h0.h1_2).l(l0.l_2.r0)
        } catch (e: IllegalArgumentException) {
        }
        if (existing == null) {
            // Only set when no name exists, so a name the caller gave is kept; the random UUID
            // makes each default distinct, e.g. "<canonical name>-<uuid>".
            val targetName = b0.k1_2::class.java.canonicalName + "-" + UUID.randomUUID()
            (delegate as h0.h1_2).h(l0.l_2.r0, targetName)
        }
        var level: Any = -1
        try {
            level = config.l(h0.z0_2.J)
        } catch (ignored: IllegalArgumentException) {
        }
        // -1 marks a missing value, which is replaced by 2.
        if ((level as Int) == -1) {
            config.h(h0.z0_2.J, 2)
        }
    }

    constructor(statuses: EnumMap<*, *>) {
        kind = 4
        // The entries are copied into a new map, so later changes to statuses do not show here.
        val m = EnumMap<bg.d2_2, bg.i_2>(bg.d2_2::class.java)
        delegate = m
        m.putAll(statuses as Map<out bg.d2_2, out bg.i_2>)
    }

    constructor(source: ys.a_2) {
        kind = 6
        // The map is copied before wrapping, so later changes to source.a are not seen.
        delegate = Collections.unmodifiableMap(HashMap(source.a as HashMap<Any?, Any?>))
    }

    constructor(first: Float, second: Float) {
        kind = 11
        delegate = f1.b0_2(first, second, 0.01f)

// TaggedDelegate.kt, first-commit lines 153-168:
    fun buildPreviewUseCase(): b0.k1_2 {
        val config = h0.n1_2(h0.m1_2.a(delegate as h0.h1_2))
        h0.z0_2.K(config)
        val useCase = b0.k1_2(config)
        useCase.q = b0.k1_2.x
        return useCase
    }

    fun removeNode(node: w3.j0_2): Boolean {
        // An unattached node is reported to t3.a_2.b before the set is touched.
        if (!node.I()) {
            t3.a_2.b("DepthSortedSet.remove called on an unattached node")
        }
        return (delegate as w3.d2_2).remove(node)
    }


// TaggedDelegate.kt, first-commit lines 172-179:

        @JvmStatic
        fun wrapCameraInfo(s: b0.c1_2?): b0.q1_2? {
            if (s == null) return null
            val h = h0.k2_2.b
            // A null input gives null; Size takes s.b() as width and s.a() as height.
            return b0.q1_2(s, Size(s.b(), s.a()), l0.c_2(bg.m_2(null, h, app.factory3.D().c())))
        }

// TaggedDelegate.kt, first-commit lines 182-324:
    /**
     * On a logout action the notifications are cancelled, SplashActivity is started and the
     * current activity finished; the loading dialog is dismissed in every case.
     */
    override fun D(call: e70.e_2, response: e70.r0_2) {
        val fragment = (delegate as fp.a_2).b as ClearCacheFragment
        if (((response.b as ClearCacheData).getData().a["actions"] as fk.m_2).h("logout").a()) {
            if (fragment.getContext() != null) {
                val notificationManager = fragment.getContext()!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancelAll()
            }
            k30.c0_2.a()
            // Skipped if the fragment is no longer attached to an activity.
            val activity = fragment.getActivity()
            if (activity != null) {
                fragment.startActivity(Intent(fragment.getContext(), SplashActivity::class.java))
                activity.finish()
            }
        }
        val dialog = fragment.loadingDialog
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    /**
     * -20 and 0 both map to API; any code not listed maps to UNSET.
     */
    fun setConsentFromCode(type: bg.d2_2, code: Int) {
        val status: bg.i_2 = when (code) {
            -30 -> bg.i_2.TCF
            -20 -> bg.i_2.API
            -10 -> bg.i_2.MANIFEST
            0 -> bg.i_2.API
            30 -> bg.i_2.INITIALIZATION
            else -> bg.i_2.UNSET
        }
        (delegate as EnumMap<bg.d2_2, bg.i_2>)[type] = status
    }

    fun setConsentStatus(type: bg.d2_2, status: bg.i_2) {
        (delegate as EnumMap<bg.d2_2, bg.i_2>)[type] = status
    }

    override fun a(): Int {
        return when (kind) {
            5 -> (delegate as ExtendedFloatingActionButton).measuredHeight
            else -> (delegate as l4_2).a()
        }
    }

    override fun b(): Int {
        return when (kind) {
            5 -> {
                val button = delegate as ExtendedFloatingActionButton
                // Content width without padding plus c1 and d1.
                button.measuredWidth - button.paddingStart - button.paddingEnd + button.c1 + button.d1
            }
            else -> (delegate as l4_2).b()
        }
    }

    override fun c(menu: n.k, allMenusAreClosing: Boolean) {
        if (menu is n.c0_2) {
            menu.J0.k().c(false)
        }
        val callback = (delegate as o.k).e
        if (callback != null) {
            callback.c(menu, allMenusAreClosing)
        }
    }

    override fun close() {
        (delegate as l4_2).close()
    }

    override suspend fun collect(collector: v50.j) {
        when (kind) {
            23 -> (delegate as hz.b_2).collect(p20.e_2(collector, 4))
            else -> {
                val safeCollector = w50.p_2(collector, coroutineContext)
                try {
                    (delegate as suspend (v50.j) -> Unit).invoke(safeCollector)
                } finally {
                    // In finally so the wrapper is released even when collection fails or is
                    // cancelled.
                    safeCollector.releaseIntercepted()
                }
            }
        }
    }

    override fun d(call: e70.z_2): Any {
        // The future is returned at once and is completed later through the callback given to
        // call.
        val future = e70.i_2(call)
        call.l(ys.a_2(future))
        return future
    }

    override fun e(): Int {
        return (delegate as ExtendedFloatingActionButton).d1
    }

    override fun f(): b0.c1_2? {
        return wrapCameraInfo((delegate as l4_2).f())
    }

    override fun g() {
        (delegate as k20.f_2).startActivity(
            Intent(
                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.example.app")
            )
        )
    }

    override fun get(index: Int): f1.a0_2 {
        // index is ignored; every index yields the same object.
        return delegate as f1.b0_2
    }

    override fun getSurface(): Surface {
        return (delegate as l4_2).getSurface()
    }

    override fun h(): Int {
        return (delegate as l4_2).h()
    }

    override fun i() {
        (delegate as l4_2).i()
    }

    override fun j(subMenu: n.k): Boolean {
        val presenter = delegate as o.k
        // The root menu is not forwarded and yields false.
        if (subMenu === presenter.c) {
            return false
        }
        // I0 is updated before forwarding, even when there is no callback.
        presenter.I0 = (subMenu as n.c0_2).K0.a
        return presenter.e != null && presenter.e!!.j(subMenu)
    }

    override fun k(): Type {

// TaggedDelegate.kt, first-commit lines 332-340:
    override fun m(listener: h0.a1_2, executor: Executor) {
        (delegate as l4_2).m(a0.g_2(13, this, listener), executor)
    }

    override fun n(call: e70.e_2, t: Throwable) {
        val fragment = (delegate as fp.a_2).b as ClearCacheFragment
        val dialog = fragment.loadingDialog
        if (dialog != null) {
            dialog.dismiss()

// TaggedDelegate.kt, first-commit lines 343-580:

    override fun o(): h0.p2_2 {
        return h0.n1_2(h0.m1_2.a(delegate as h0.h1_2))
    }

    override fun onCancel() {
    }

    override fun onError(t: Throwable) {
        val prvdr = delegate as h0.f0_2
        // Errors are acted on only while prvdr.h is set; then a refresh is requested through
        // prvdr.e.
        if (prvdr.h.get()) {
            sa.h_2.e(
                "CameraPresencePrvdr",
                "Error from source camera presence observable. Triggering refresh.",
                t,
            )

            if (prvdr.e != null) {
                prvdr.e!!.j()
            }
        }
    }

    override fun p(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun q(exception: Exception) {
        (delegate as cn.a_2).b(if (exception.message != null) exception.message!! else "An Exception has occurred", exception)
    }

    override fun r(): Int {
        return (delegate as l4_2).r()
    }

    override fun s(): Int {
        return (delegate as ExtendedFloatingActionButton).c1
    }

    override fun t(bundle: Bundle) {
        (delegate as mi.b_2).a("clx", "_ae", bundle)
    }

    override fun toString(): String {
        when (kind) {
            4 -> {
                // Kind 4 prints "1" followed by one character per type in declaration order,
                // missing types as UNSET; with three types the result has four characters.
                val sb = StringBuilder("1")
                for (type in bg.d2_2.values()) {
                    val status = (delegate as EnumMap<bg.d2_2, bg.i_2>)[type] ?: bg.i_2.UNSET
                    val char = status.zzb()
                    sb.append(char)
                }
                return sb.toString()
            }
            26 -> return (delegate as w3.d2_2).toString()
            else -> return super.toString()
        }
    }

    override fun u(emitter: n40.a_2) {
        val owner = delegate as hx.e_2
        val contextRef = owner.c as WeakReference<*>?
        if (contextRef != null && contextRef.get() != null) {
            val dir = jw.a_2.e((owner.c as WeakReference<*>).get() as Context?, false)
            if (dir != null) {
                jw.a_2.d(File("$dir/usersteps"))
            }
            kw.f_2.x().y()
            emitter.c(owner)
            emitter.a()
        }
    }

    fun migrateUuid(oldUuid: String, newUuid: String, callback: cs.c_2) {
        val builder = ay.f_2()
        builder.l = false
        builder.b = "/migrate_uuid"
        builder.c = "PUT"
        builder.b(ay.j("old_uuid", oldUuid))
        builder.b(ay.j("new_uuid", newUuid))
        builder.b(ay.j("name", oz.c_2.g()))
        builder.b(ay.j("email", oz.c_2.e()))
        val request = builder.c()
        (delegate as NetworkManager).doRequest("CORE", 1, request, cs.b_2(callback, 1))
    }

    /**
     * Applies a new camera list from the source observable; nothing happens unless prvdr.h is set
     * and prvdr.c exists.
     */
    override fun v(value: Any?) {
        val cameraFacts = value as List<b0.r_2>?
        val prvdr = delegate as h0.f0_2

        if (!prvdr.h.get()) return
        val factory = prvdr.c ?: return

        // Step 1. Notify CameraFactory
        val sourceIds = if (cameraFacts != null) cameraFacts.map { it.a() } else emptyList()
        try {
            factory.e(sourceIds)
        } catch (e: Exception) {
            // When the factory rejects the ids, a refresh is requested and the cached list in
            // prvdr.g stays as it was.
            h_2Error("CameraFactory failed to update. Triggering refresh.", e)

            if (prvdr.e != null) {
                prvdr.e!!.j()
            }

            return
        }

        // Step 2. Compute the relevant facts
        val newCameras = factory.a().map { cameraId -> b0.r_2(y40.b_2.n(arrayOf(cameraId)), null) }
        val oldCameras = y40.e_2.a0(prvdr.g)
        val previousCache = prvdr.g

        // Lists are compared in order, so the same cameras in a different order still count as a
        // change.
        if (newCameras == oldCameras) {
            // Return fast if there is no actual work to be done.
            return
        }

        val oldIds = y40.e_2.e0(oldCameras)
        val newIds = y40.e_2.e0(newCameras)
        val existIds = y40.l_2.i(newIds, oldIds)
        val nonExistIds = y40.l_2.i(oldIds, newIds)

        // Step 3. Notify all the listeners about adding/removing cameras.
        val successfulListeners: MutableList<h0.c1_2> = ArrayList()
        // Repository and listeners receive the ids in the order factory.a() returned them.
        val cameraIds = newCameras.map { it.a() }
        try {
            // 3.1. Process the cameras that are gone
            for (newId in nonExistIds) {
                // Removals are handled before the repository and listeners see the new list;
                // additions are handled only after it is cached.
                prvdr.c(newId.a())
            }

            // 3.2. Update CameraRepository
            val repository = prvdr.d
            if (repository != null) {
                sa.h_2.b("CameraPresencePrvdr", "Updating CameraRepository...")

                repository.a(cameraIds)
                // A listener joins successfulListeners only after its update returned, so one that
                // threw is not rolled back.
                successfulListeners.add(repository)

                sa.h_2.b("CameraPresencePrvdr", "CameraRepository updated successfully.")
            }

            // 3.3 Notify all the downstream camera dependent listeners
            if (prvdr.i.isNotEmpty()) {
                sa.h_2.b("CameraPresencePrvdr", "Updating ${prvdr.i.size} dependent listeners...")
                // A CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed
                // during this loop do not affect this pass.
                for (listener in prvdr.i as CopyOnWriteArrayList<h0.c1_2>) {
                    listener.a(cameraIds)
                    successfulListeners.add(listener)
                }
            }

            // 3.4. Cache the current presence status.
            prvdr.g = newCameras

            // 3.5. Process the cameras that were added
            for (nonExistId in existIds) {
                prvdr.a(nonExistId.a())
            }

            // Step 4. Report the added and removed cameras
            prvdr.b(existIds, nonExistIds)
            return
        } catch (e: Exception) {
            // Roll back the changes made so far.
            h_2Error("A core module failed to update. Rolling back changes.", e)

            // Every listener that accepted the new list is given the old one again, so they all
            // agree with the unchanged list.
            val previousIds = oldCameras.map { it.a() }
            prvdr.g = previousCache

            // Restore the previous camera list on the listeners already updated, in reverse order
            for (listener in y40.j(successfulListeners)) {
                try {
                    // One failing rollback is logged and the rest still run.
                    listener.a(previousIds)
                } catch (ex: Exception) {
                    // Log but continue rollback with other listeners
                    sa.h_2.e("CameraPresencePrvdr", "Failed to rollback listener: $listener", ex)
                }
            }

            // Undo the handling of the removed cameras
            for (nonExistId in nonExistIds) {
                // Rollback swaps the two calls: cameras handled as removed get prvdr.a, those
                // handled as added get prvdr.c.
                prvdr.a(nonExistId.a())
            }

            // Undo the handling of the added cameras
            for (existId in existIds) {
                prvdr.c(existId.a())
            }

            return
        }
    }

    private fun h_2Error(message: String, e: Exception) {
        sa.h_2.e("CameraPresencePrvdr", message, e)
    }

    override fun w(): b0.c1_2? {
        return wrapCameraInfo((delegate as l4_2).w())
    }

    fun addNode(node: w3.j0_2) {
        if (!node.I()) {
            t3.a_2.b("DepthSortedSet.add called on an unattached node")
        }
        (delegate as w3.d2_2).add(node)
    }

    fun withNegatedOffset(offset: mh.d_2): mh.d_2 {
        // mh.j is returned unchanged; any other offset is combined with the negated value of j().
        if (offset is mh.j) {
            return offset
        }
        return mh.b_2(-(delegate as mh.i_2).j(), offset)
    }
}
