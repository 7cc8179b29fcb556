// Library-internal kinds of the merged class LambdaDispatcher, moved out of LambdaDispatcher.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.dispatch3

import app.clips.ui.CallbackAdapter
import app.clips.ui.DisposeViewAction
import app.clips.ui.PlayerReleaseAction
import app.types.ComponentListener
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.credentials.playservices.controllers.identityauth.HiddenActivity
import android.content.Intent
import android.os.CancellationSignal
import com.torlarel.app.clips.models.MediaInfo
import java.util.concurrent.Executor

// LambdaDispatcher.kt, first-commit lines 65-123:
            1 -> {
                val destination = captured1 as ca.y_2
                val controller = (captured2 as ca.p_2).b
                val builder = argument as ca.f0_2
                val animBuilder = builder.a
                animBuilder.a = 0
                animBuilder.b = 0
                if (destination is ca.a0_2) {
                    // Pop up to the start destination unless the current destination's parent is in the target's hierarchy.
                    val hierarchy = p50.d_2.d(ak.q_2(7), destination).iterator()
                    var inHierarchy = false
                    while (hierarchy.hasNext()) {
                        val ancestor = hierarchy.next() as ca.y_2
                        if (ancestor == controller.f()?.c) {
                            inHierarchy = true
                            break
                        }
                    }
                    if (!inHierarchy) {
                        // This walks the whole sequence and keeps only its last element; an empty
                        // sequence throws NoSuchElementException.
                        val startDestinations = p50.d_2.d(ak.q_2(8), controller.g()).iterator()
                        if (!startDestinations.hasNext()) {
                            throw NoSuchElementException("Sequence is empty.")
                        }
                        var startDestination = startDestinations.next()
                        while (startDestinations.hasNext()) {
                            startDestination = startDestinations.next()
                        }
                        // These are set only when no ancestor matched; otherwise the builder keeps
                        // its earlier values.
                        builder.d = (startDestination as ca.y_2).b.b
                        builder.e = true
                    }
                }
                Unit
            }
            2 -> {
                val navigator = captured1 as ca.p0_2
                val navOptions = captured2 as ca.e0_2
                val backStackEntry = argument as ca.k
                val entryState = backStackEntry.h
                val destination = backStackEntry.b
                var result: ca.k? = null
                if (destination != null) {
                    val navigated = navigator.c(destination, entryState.a(), navOptions)
                    if (navigated != null) {
                        // If the navigator returns the same destination, the existing entry is
                        // reused; otherwise a new entry is built from the same state. The result
                        // is null when the entry has no destination or the navigator returns null.
                        result = if (navigated == destination) {
                            backStackEntry
                        } else {
                            navigator.b().b(navigated, navigated.a(entryState.a()))
                        }
                    }
                }
                result
            }

// LambdaDispatcher.kt, first-commit lines 131-205:
            }
            4 -> {
                val holder = captured1 as f1.i0_2
                val item = captured2 as f1.f0_2
                holder.a.b(item)
                holder.b.setValue(true)
                // Each add case returns f1.k0_2 with its own first argument (0 to 5) and the same
                // pair it was built from.
                f1.k0_2(0, holder, item)
            }
            5 -> {
                val scope = captured1 as s50.c0_2
                val owner = captured2 as f1.q1_2
                s50.h0_2.l(scope, null, s50.f0_2.UNDISPATCHED, f1.o1_2(owner, null), 1)
                f1.p1_2(0)
            }
            6 -> {
                val owner = captured1 as f1.q1_2
                val child = captured2 as f1.q1_2
                owner.j.add(child)
                // The child is added to owner.j before the returned object is built.
                f1.k0_2(1, owner, child)
            }
            7 -> {
                val owner = captured1 as f1.q1_2
                val state = captured2 as f1.k1_2
                f1.k0_2(2, owner, state)
            }
            8 -> {
                val owner = captured1 as f1.q1_2
                val registration = captured2 as f1.m1_2
                // The registration is added to owner.i before the returned object is built.
                owner.i.add(registration)
                f1.k0_2(3, owner, registration)
            }
            9 -> {
                val onDismiss = captured1 as () -> Any?
                val shouldClose = captured2 as (() -> Any?)?
                val target = argument as x1.g_2
                // onDismiss always runs, even when the target is left open.
                onDismiss.invoke()
                val z: Boolean
                // A missing shouldClose means close.
                if (shouldClose != null) {
                    z = (shouldClose.invoke() as Boolean)
                } else {
                    z = true
                }
                if (z) {
                    target.close()
                }
                Unit
            }
            10 -> {
                val view = captured1 as PlayerView
                val player = captured2 as q7.m0_2
                // The player is attached now; the returned action is built around the same view.
                view.player = player
                DisposeViewAction(view, 0)
            }
            11 -> {
                val owner = captured1 as androidx.lifecycle.y_2
                val onEvent = captured2 as (Any?, Any?) -> Unit
                val observer = ComponentListener(onEvent, 1)
                // The observer is registered now and returned paired with its owner.
                owner.lifecycle.a(observer)
                f1.k0_2(4, owner, observer)
            }
            12 -> {
                val player = captured1 as q7.m0_2
                val onEvent = captured2 as (Any?, Any?) -> Unit
                val listener = CallbackAdapter(onEvent)
                (player as z7.z_2).H.a(listener)
                f1.k0_2(5, player, listener)
            }

// LambdaDispatcher.kt, first-commit lines 223-228:
            14 -> {
                val view = captured1 as PlayerView
                val player = captured2 as ExoPlayer
                view.player = player
                DisposeViewAction(view, 1)
            }

// LambdaDispatcher.kt, first-commit lines 267-391:
            16 -> {
                val info = captured1 as MediaInfo?
                val player = captured2 as ExoPlayer
                if (info != null) {
                    val mimeType = info.mimeType
                    // Only media whose type passes the check against "video" is loaded. Other
                    // media, or a null info, leaves the player untouched.
                    if (mimeType != null && q50.h_2.o(mimeType, "video", false)) {
                        val playerImpl = player as z7.z_2
                        playerImpl.p0()
                        playerImpl.k()
                        playerImpl.D(q7.y_2.a(info.uri))
                        playerImpl.c0()
                        playerImpl.k0(true)
                    }
                }
                // The release action is returned whether or not anything was loaded.
                PlayerReleaseAction(player, 1)
            }
            17 -> {
                val executor = captured1 as Executor
                val callback = captured2 as a6.m_2
                val error = argument as b6.f_2
                // The callback runs on the given executor, not on the thread that delivered the
                // error.
                executor.execute(g6.e_2(callback, error, 1))
                Unit
            }
            18 -> {
                val path = captured1 as e3.j
                val brush = captured2 as e3.q_2
                val scope = argument as w3.l0_2
                // scope.b() runs before drawing, in both path and shape cases.
                scope.b()
                g3.d_2.U(scope, path, brush, 0.0f, null, 60)
                Unit
            }
            19 -> {
                val shape = captured1 as e3.f0_2
                val brush = captured2 as e3.q_2
                val scope = argument as w3.l0_2
                scope.b()
                g3.d_2.U(scope, shape.e, brush, 0.0f, null, 60)
                Unit
            }
            20 -> {
                val owner = captured1 as l1.i_2
                val handle = captured2 as l1.h_2
                owner.b(handle)
                Unit
            }
            21 -> {
                val signal = captured1 as CancellationSignal
                val controller = captured2 as h6.d_2
                val activityContext = controller.e
                val result = argument as ge.f_2
                // A cancelled request never opens the activity.
                if (!f6.e_2.a(signal)) {
                    val intent = Intent(activityContext, HiddenActivity::class.java)
                    g6.d_2.a(controller.i, intent, "BEGIN_SIGN_IN")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.a)
                    try {
                        activityContext.startActivity(intent)
                    }
                    catch (exception: Exception) {
                        // Cancellation is checked again, so a request cancelled during the launch
                        // reports no failure.
                        if (!f6.e_2.a(signal)) {
                            controller.f().execute(cp.o_2(controller, 19))
                        }
                    }
                }
                Unit
            }
            22 -> {
                val signal = captured1 as CancellationSignal
                val controller = captured2 as i6.b_2
                val activityContext = controller.e
                val result = argument as ge.h_2
                if (!f6.e_2.a(signal)) {
                    val intent = Intent(activityContext, HiddenActivity::class.java)
                    g6.d_2.a(controller.i, intent, "CREATE_PASSWORD")
                    intent.putExtra("EXTRA_FLOW_PENDING_INTENT", result.a)
                    try {
                        activityContext.startActivity(intent)
                    }
                    catch (exception: Exception) {
                        // Cancellation is checked again, so a request cancelled during the launch
                        // reports no failure.
                        if (!f6.e_2.a(signal)) {
                            controller.g.execute(cp.o_2(controller, 21))
                        }
                    }
                }
                Unit
            }
            23 -> {
                val owner = captured1 as gc.c_2
                val node = captured2 as j1.g_2
                (owner.b as n2.b_2).j(node)
                Unit
            }
            24 -> {
                val scroller = captured1 as j1.t1_2
                val state = captured2 as j1.v1_2
                // The same offset is passed in both branches; only the last argument differs, 1
                // for Horizontal and 2 otherwise.
                val offset = (argument as j1.o_2).a
                scroller.a(1, (if (state.d == j1.x0.Horizontal) {
                    d3.b_2.a(offset, 0.0f, 1)
                }
                else {
                    d3.b_2.a(offset, 0.0f, 2)
                }))
                Unit
            }
            25 -> {
                val state = captured1 as j1.h2_2
                val onDelta = captured2 as (Float) -> Any?
                val pending = state.e
                // The pending delta is cleared before the callback, so it is delivered only once,
                // and anything added during the callback starts from zero.
                state.e = 0.0f
                onDelta.invoke(pending)
                Unit
