/*
 * Runs one of several small deferred actions chosen by an integer code. invoke picks a branch by
 * type and casts receiver to the type that branch needs, so a receiver of the wrong type throws
 * ClassCastException. Branches reschedule a runner, drop a cached file path, parse thread headers,
 * flag node state and check a preferences file. Codes 3, 5 and 13 run a nested MigrationTask, so
 * tasks can be chained.
 */
package migration

import androidx.lifecycle.h1_2
import e3.k0_2
import app.feed.DiscountListFragment
import app.game.GameFragment
import app.inbox.InboxFragment
import app.compose2.a0_2
import s50.v0_2
import scheduling.DelayedTaskRunner
import app.prefs2.LongPrefs
import storage.SharedPrefsProvider
import datastore.e0_2
import anr3.ThreadBlock
import u3.d0_2
import u3.m1_2
import w3.j0_2
import w3.k1_2
import app.task3.s0_2
import x4.w_2
import java.io.File
import java.util.regex.Pattern

/**
 * Function whose behaviour on [invoke] is selected by [type] and applied to [receiver].
 */
class MigrationTask(private val receiver: Any, private val type: Int) :
    Function0<Any?> {
    /**
     * Returns Unit for side-effect branches and a value for the rest; the caller must know which
     * type code it built.
     */
    override fun invoke(): Any? {
        return when (type) {
            0 -> SqliteMigration(
                (receiver as SqliteMigration).database, 11
            )
            // Cancels the pending future without interrupting it and clears it before schedule(),
            // so the runner starts from an empty slot.
            1 -> {
                with(receiver as DelayedTaskRunner) {
                    future?.cancel(false)
                    future = null
                    schedule()
                }
                Unit
            }
            2 -> (receiver as DiscountListFragment)
            // Runs the nested task and casts its result to h1_2, which throws if the nested code
            // returns anything else.
            3 -> (receiver as MigrationTask).invoke() as h1_2
            4 -> (receiver as GameFragment)
            5 -> (receiver as MigrationTask).invoke() as h1_2
            // Removes the path while holding the shared lock, so concurrent users of that map
            // never see a partial update.
            6 -> {
                val lock = e0_2.e
                val file = receiver as File
                synchronized(lock) {
                    e0_2.d.remove(file.absolutePath)
                }
                Unit
            }
            7 -> {
                (receiver as v0_2).dispose()
                Unit
            }
            // Matches a thread header line such as "main" prio=5 tid=1 Runnable
            8 -> with(receiver as ThreadBlock) {
                Pattern.compile(
                    "^\"(.*)\"(?: daemon)*(?: prio=(\\d+))*(?: tid=(\\d+))*(?: ([a-zA-Z]+))*(?: .*)*",
                    0
                ).matcher(threadBlock)
                    .apply { find() }
            }
            // Returns the shared preferences opened for the receiver's context under a fixed name.
            9 -> SharedPrefsProvider.getSharedPref(
                (receiver as LongPrefs).context, "instabug"
            )
            10 -> {
                val nodeState = receiver as d0_2
                // Calls o() on c only while g holds false; a null c skips the call.
                if (!(nodeState.g.value as Boolean)) {
                    (nodeState.c as a0_2?)?.o()
                }
                Unit
            }
            11 -> {
                val state = (receiver as m1_2).a()
                val node = state.a
                val currentKey = ((node.o() as c1.j0_2).b as n2.b_2).c
                // The work runs only when the stored key differs from the node's current key.
                if (state.H != currentKey) {
                    val nodeStates = state.f
                    val values = nodeStates.c
                    val metadata = nodeStates.a
                    // Visits every occupied slot of the scatter map and sets the flag on its value
                    val lastGroup = metadata.size - 2
                    if (lastGroup >= 0) {
                        var group = 0
                        while (true) {
                            var slot = metadata[group]
                            if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                // count is 8 for every group before lastGroup and 7 for lastGroup
                                // itself: there group - lastGroup is 0, its inversion is -1, and
                                // ushr 31 yields 1.
                                val count = 8 - ((group - lastGroup).inv() ushr 31)
                                for (index in 0 until count) {
                                    // Only a slot whose low byte is below 128 has its value
                                    // flagged; shifting by 8 then moves to the next slot's byte.
                                    if ((slot and 0xffL) < 128L) {
                                        (values[(group shl 3) + index] as d0_2).d = true
                                    }
                                    slot = slot shr 8
                                }
                                // A count below 8 means the last group has been handled.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (group == lastGroup) {
                                break
                            }
                            group++
                        }
                    }
                    // Nodes with g set use U, and only when P0.e is false; nodes without g use W,
                    // and only when q() is false.
                    if (node.g != null) {
                        if (!node.P0.e) {
                            j0_2.U(node, false, 7)
                        }
                    } else if (!node.q()) {
                        j0_2.W(node, false, 7)
                    }
                }
                Unit
            }
            12 -> (receiver as InboxFragment)
            13 -> (receiver as MigrationTask).invoke() as h1_2
            14 -> {
                val delegate = (receiver as j0_2).P0
                delegate.p.I0 = true
                delegate.q?.V = true
                Unit
            }
            15 -> {
                @Suppress("UNCHECKED_CAST")
                val block = receiver as (k0_2) -> Unit
                val scope = k1_2.T0
                block(scope)
                scope.Q = scope.D.a(scope.H, scope.L, scope.I)
                Unit
            }
            16 -> {
                s50.d0_2.b((receiver as s0_2).c, null)
                Unit
            }
            17 -> Unit
            // True only when the popup has non-null coordinates whose i() is true and a non-null
            // content size.
            18 -> {
                val popup = receiver as w_2
                val coordinates = w_2.h(popup)
                (if (coordinates == null || !coordinates.i()) null else coordinates) != null &&
                        popup.getPopupContentSize_bOM6tXw() != null
            }
            else -> {
                val file = (receiver as Function0<*>).invoke() as File
                // "a.preferences_pb" passes; a name without a dot gives an empty extension and
                // throws IllegalStateException.
                check(file.name.substringAfterLast('.', "") == "preferences_pb") {
                    "File extension for file: $file does not match " +
                            "required extension for Preferences file: preferences_pb"
                }
                file.absoluteFile
            }
        }
    }
}
