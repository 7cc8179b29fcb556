// Library-internal kinds of the merged class TaskRunner, moved out of TaskRunner.kt verbatim, in their original
// order: the feedback SDK's screen-recording hint (1), crash rate-limit log (2), launch traces (3, 4), session files (10,
// 11) and session-replay monitoring (16-21), fragment strict mode (8), the credential provider's callbacks (12-15),
// CameraX internals (22-27) and other library internals on obfuscated names (6, 7, 9, 28, else). The served libraries run their own code; the tree
// builds these kinds only in the SDK's and the credential provider's copies, which stay out (RecordingFabManager 1,
// CallableTask 2, DeferredAction 14 and 15, MonitoringController 16, 18, 20 and 21, SessionDataRepository 17,
// NorlaVoManager 19). Kept out of the build (excluded-sources.txt); TaskRunner.kt keeps the app kinds 0 and 5.
package com.torlarel.app.fragment

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl
import com.google.android.gms.internal.measurement.r4_2
import java.io.File
import kotlin.jvm.internal.Ref
import app.lifecycle2.MultiHolder

/**
 * A Runnable that carries a kind number and two untyped payloads. run() casts first and second to
 * the types the chosen kind expects, so a payload of the wrong type throws a ClassCastException
 * only when run() executes, not when the object is built.
 */
private class TaskRunnerLibraryKinds(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        // Any kind not listed below, including 0 and 5, falls to the else branch. That branch
        // casts first to h6.d_2.
        when (kind) {
            1 -> {
                val layoutManager = first as cp.h_2
                val activity = second as Activity

                // getSystemService can return null. The safe call makes a missing input method
                // manager count as not accepting text, so O0 stays untouched.
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager?

                if (imm?.isAcceptingText == true) {
                    // O0 is set and K0.o() is called only while the input method is accepting
                    // text. K0.o() is skipped when K0 is null.
                    layoutManager.O0 = true
                    val fab = layoutManager.K0
                    fab?.o()
                }

                // Four guards must all pass before the hint is added: D is false, a is non-null, H
                // is false, and a's leftMargin is nonzero. H is set to true first, so a later run
                // on the same object skips the block. A leftMargin of 0 leaves H false, so a later
                // run can still try.
                if (!layoutManager.D) {
                    val params = layoutManager.a

                    if (params != null) {
                        if (!layoutManager.H) {
                            val leftMargin = params.leftMargin
                            if (leftMargin != 0) {
                                layoutManager.H = true

                                // Q gets fresh wrap-content parameters. Then a k0.f_2 of kind 27,
                                // carrying this object, those parameters and false, is posted to
                                // run 100 ms later. Both steps are skipped when Q is null.
                                val hintParams = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                )

                                layoutManager.Q?.layoutParams = hintParams
                                layoutManager.Q?.postDelayed(
                                    k0.f_2(
                                        27,
                                        layoutManager,
                                        hintParams,
                                        false
                                    ),
                                    100
                                )

                                // Q is added to I0 only when both are non-null.
                                layoutManager.I0?.let { parent ->
                                    layoutManager.Q?.let { bubble ->
                                        parent.addView(bubble)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            2 -> {
                val manager = first as vj.n_2
                val data = second as bs.e_2

                // manager.b is cast to Context before it is handed on with data. The warning below
                // is logged after that call returns.
                qf.gd_2.e(manager.b as Context, data)

                // The template has a single %s, which becomes "Crashes".
                val msg = String.format(
                    "You've reached the maximum number of requests in %s. You can read more about our rate limiting policy at this link: https://docs.instabug.com/docs/rate-limits",
                    *arrayOf("Crashes")
                )
                a.a_2.b("IBG-CR", msg)
            }

            3 -> {
                val dm = first as cu.d_2
                val key = second as String

                // Both kind 3 and kind 4 lock on dm.c. A key lookup and a session hand-off on the
                // same object therefore never overlap.
                synchronized(dm.c) {
                    // Only the two listed keys map to arrays. Any other key yields an empty array,
                    // and the check below then skips dm.a.b.
                    val keys = when (key) {
                        "record_sdk_launch_trace" -> au.a_2.a_3
                        "record_sdk_feature_trace" -> au.a_2.b
                        else -> arrayOf<String>()
                    }

                    if (keys.isNotEmpty()) {
                        dm.a.b(keys)
                    }
                }
            }

            4 -> {
                val dm = first as cu.d_2
                val sessions = second as List<*>?

                synchronized(dm.c) {
                    // A null list passes nothing. An empty list is still handed to dm.a.a.
                    sessions?.let {
                        dm.a.a(it)
                    }
                }
            }

            6 -> {
                val request = first as d8.r_2
                val source = second as d8.j

                val pool = request.c
                val ctx = pool.b as d8.l_2
                val key = source.m

                // The handler is looked up by source.m. If no entry exists, the cast of null
                // throws before c(true) is reached.
                val handler = ctx.b.d.get(key) as e8.b_2
                handler.c(true)
            }

            7 -> {
                val holder = first as e5.h0_2
                val views = second as Array<View>

                // -1 marks a tag key as unset. The stamping with p happens before the clearing
                // with q. If p equals q, each view ends with that tag null.
                if (holder.p != -1) {
                    for (v in views) {
                        v.setTag(holder.p, System.nanoTime())
                    }
                }

                if (holder.q != -1) {
                    for (i in views.indices) {
                        views[i].setTag(holder.q, null)
                    }
                }
            }

            8 -> {
                val tag = first as String
                val throwable = second as e7.m_2

                // The violation is logged first. It is then rethrown, so it propagates out of
                // run() on whatever thread runs this task.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $tag", throwable)
                throw throwable
            }

            9 -> {
                val target = first as e8.b_2
                val uri = second as Uri

                // A is cleared before f(uri) is called, so f sees A as false.
                target.A = false
                target.f(uri)
            }

            10 -> {
                val sessionId = first as String?
                val watcher = second as er.g_2

                // d is assigned and a() is called even when sessionId is null. Only a non-null id
                // with a non-null root directory creates files.
                watcher.d = sessionId
                watcher.a()

                sessionId?.let { session ->
                    val root = watcher.b.value as File?
                    root?.let { dir ->
                        val sessionDir = qf.hc_2.b(dir, session)

                        // The session directory is created, along with any missing parents, only
                        // when it is absent.
                        if (!sessionDir.exists()) {
                            sessionDir.mkdirs()
                        }

                        val now = System.currentTimeMillis()
                        // The marker's name is the current millisecond time followed by "-sst".
                        // For example, a time of 1234 gives a file named 1234-sst inside the
                        // session directory.
                        val markerPath = "${sessionDir.absolutePath}${File.separator}$now-sst"

                        File(markerPath).createNewFile()
                    }
                }
            }

            11 -> {
                val presenter = first as et.i_2
                val change = second as r4_2

                // Nothing happens when c is null. If change.b's i() is 0, y0() is called. Any
                // other value hides B; when B is null, that step does nothing.
                presenter.c?.let { view ->
                    if ((change.b as dt.a_2).i() == 0) {
                        val fragment = view as et.g_2
                        fragment.y0()
                    } else {
                        val fragment = view as et.g_2
                        fragment.B?.visibility = View.GONE
                    }
                }
            }

            12 -> {
                // The exception is forwarded together with the a6.m_2 to a static method of
                // CredentialProviderPlayServicesImpl.
                CredentialProviderPlayServicesImpl.`$r8$lambda$YStfLpvTYNV4aBlhmDn_sDCQbtg`(
                    first as a6.m_2,
                    second as Exception
                )
            }

            13 -> {
                // The ObjectRef itself is passed on, not its element.
                CredentialProviderPlayServicesImpl.`$r8$lambda$6hgEWG45v25sqOSwyxD9AA8BabI`(
                    first as a6.m_2,
                    second as Ref.ObjectRef<*>
                )
            }

            // second is passed to i without a cast, so any type and null are accepted here.
            14 -> {
                (first as a6.m_2).i(second)
            }

            15 -> {
                (first as a6.m_2).onResult(second as a6.r_2)
            }

            16 -> {
                val spanId = first as String
                val store = second as gz.d_2

                tz.c_2.c(
                    "[Monitoring] Data store is starting a new span $spanId.",
                    "IBG-SR"
                )

                val provider = store.c
                // The span id is stored on the provider before a() is called, so a() sees the new
                // id. Its result replaces store.d even when that result is null.
                provider.a = spanId

                val created = provider.a()
                store.d = created

                val factory = gz.j()
                val task = bw.a_2(factory, 0)
                val selector = bw.j(1)

                // The write through bw.h_2 happens only when the provider produced a non-null
                // value.
                if (created != null) {
                    bw.h_2(4, selector, task).b(created)
                }
            }

            17 -> {
                val callback = first as bw.o_2
                val store = second as gz.d_2

                tz.c_2.c(
                    "[Monitoring] Deleting multi spans data from data store",
                    "IBG-SR"
                )

                val task = bw.c_2(1)
                val spans = store.d

                // The deletion runs only when store.d is non-null. store.d is not cleared here.
                spans?.let {
                    bw.h_2(3, callback, task).c(it)
                }
            }

            18 -> {
                val monitoring = first as gz.h_2
                val error = second as Throwable

                monitoring.b.b(error)
            }

            19 -> {
                val monitoring = first as gz.h_2
                val sessionId = second as String

                // f is updated before the log and before the check. g must be exactly true: both
                // null and false skip e(sessionId).
                monitoring.f = sessionId

                tz.c_2.c(
                    "[Monitoring] New session $sessionId started",
                    "IBG-SR"
                )

                if (monitoring.g == true) {
                    monitoring.e(sessionId)
                }
            }

            20 -> {
                val monitoring = first as gz.h_2
                val settings = second as gz.k

                val tracker = monitoring.b
                val handler = a3.f_2(settings, 12)

                // tracker.c is read separately for each step. The handler and the copy each act on
                // the value present at their own read, and each step is skipped when its read
                // finds null.
                tracker.c?.let { session ->
                    handler.invoke(session)
                }
                tracker.c?.let { session ->
                    val copy = gz.i_2.a(session)
                    tracker.a.a(copy)
                }
            }

            21 -> {
                val monitoring = first as gz.h_2
                val event = second as ly.g_2

                monitoring.b.a(event)
            }

            22 -> {
                val node = first as h0.d0_2
                val observer = second as androidx.lifecycle.j0_2

                node.r().b().i(observer)
            }

            23 -> {
                val host = first as h0.b0_2
                val listener = second as h0.e0_2

                host.b().f(listener)
            }

            24 -> {
                val registry = first as h0.i0_2
                val node = second as h0.d0_2

                // The removal and the emptiness check share the lock registry.a. Removing the last
                // node calls e.a(null) and then clears both e and d.
                synchronized(registry.a) {
                    registry.c.remove(node)

                    if (registry.c.isEmpty()) {
                        registry.e.a(null)
                        registry.e = null
                        registry.d = null
                    }
                }
            }

            25 -> {
                val defer = first as h0.t0_2
                val trace = second as String

                // e.get() is called first. Only when it returns normally is e() called, with n
                // decremented, the message "Surface terminated", and m's current value.
                try {
                    defer.e.get()
                    defer.e(
                        h0.t0_2.n.decrementAndGet(),
                        "Surface terminated",
                        h0.t0_2.m.get()
                    )
                } catch (e: Exception) {
                    // On failure, the log includes the stack trace string that was passed in as
                    // second.
                    sa.h_2.d(
                        "DeferrableSurface",
                        "Unexpected surface termination for $defer\nStack Trace:\n$trace"
                    )

                    // The exception is built while holding defer.a, so c and b are read under that
                    // lock. In the message, c fills the %b slot and b fills the use-count slot.
                    // The original exception is kept as the cause.
                    synchronized(defer.a) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                defer,
                                defer.c,
                                defer.b
                            ),
                            e
                        )
                    }
                }
            }

            26 -> {
                val holder = first as MultiHolder
                val value = second as h0.e1_2

                (holder.second as androidx.lifecycle.i0_2).i(value)
            }

            27 -> {
                val token = first as h0.e1_2
                val signal = second as h0.f1_2

                // signal.a is forwarded to token.b only while token.a reads true.
                if (token.a.get()) {
                    token.b.v(signal.a)
                }
            }

            28 -> {
                val request = first as h6.d_2
                val client = second as Ref.ObjectRef<*>

                // The ref's element is passed on as it is, and may be null.
                request.e().i(client.element)
            }

            else -> {
                // Every kind not matched above reaches this branch. It expects second to be a
                // b6.e_2 and hands it to the object returned by request.e().
                val request = first as h6.d_2
                val holder = second as b6.e_2

                request.e().i(holder)
            }
        }
    }
}
