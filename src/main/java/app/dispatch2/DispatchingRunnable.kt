/*
 * Runs one of several int-carrying tasks, chosen by kind, casting target to the type that case
 * needs and handing it argument. Most cases forward the int to a listener, consumer, audio focus
 * holder, element or side sheet. Others clear a flag, close camera surfaces, push a Value onto an
 * engine event queue, or send an event through a collector. The secondary constructors fix kind to
 * 1 or 9. A target of the wrong type for its kind throws ClassCastException when run.
 */
package app.dispatch2

import android.os.Looper
import android.view.View

import com.google.android.material.sidesheet.SideSheetBehavior

import java.util.function.IntConsumer

import app.audio.FocusListenerHolder
import app.callbacks.Listener
import rendering.Element2
import app.camera.SurfaceHandle
import app.config.Flag
import app.core3.MultiHelper
import app.dispatch9.DispatchRunnable
import app.engine.EngineSession
import app.engine.FileSelector
import app.engine.FragmentContainer
import app.engine.Value
import app.event.Callback4
import app.monitoring.MonitoringController
import app.presenter.PresenterState
import app.tasks.Batch
import app.tasks.HandlerWrapper
import app.tasks.TagHolder
import work.tasks.BatchListener

// One runnable type for several posted tasks; kind selects what target is and what is run.
class DispatchingRunnable(val target: Any, val argument: Int, val kind: Int) : Runnable {

    /**
     * Fixes kind at 1, the flag-clearing case.
     */
    constructor(argument: Int, target: MultiHelper) : this(target, argument, 1)

    /**
     * Fixes kind at 9, which falls to the else branch.
     */
    constructor(target: FileSelector, argument: Int, unused: Boolean) : this(target, argument, 9)

    override fun run() {
        when (kind) {
            // Wraps the index in a Value and posts it to the session host's event queue, then
            // hands the index to queue.z.
            0 -> {
                val element2 = target as PresenterState
                val index = argument
                val session = element2.session as EngineSession
                val tag = TagHolder.TAG
                val queue = session.host.eventQueue
                val event = Value(index)
                // Passes Batch.checkState whether the current thread's looper matches the queue
                // handler's looper, before the counter or queue change.
                Batch.checkState(Looper.myLooper() == (queue.a as HandlerWrapper).handler.looper)
                // The counter is raised before the DispatchRunnable is queued.
                queue.b++
                queue.t(
                    DispatchRunnable(
                        22,
                        queue,
                        event
                    )
                )
                val pending = queue.e as Int?
                queue.z(index)
            }
            1 -> {
                val code = argument
                val element2 = target as MultiHelper

                // Only code 0 clears the flag; every other code leaves it as it is.
                if (code == 0) {
                    (element2.flag as Flag).active = false
                }
            }
            2 -> {
                (target as IntConsumer).accept(argument)
            }
            3 -> {
                val element2 = target as MonitoringController
                val value = argument
                element2.listener.onChanged(value)
            }
            4 -> {
                val element2 = target as Listener
                val value = argument
                element2.handle(value)
            }
            5 -> {
                val element2 = target as SideSheetBehavior<*>
                val state = argument
                // When p.get() returns null, the task returns without changing the sheet's state.
                val view = element2.p.get() as View? ?: return
                element2.z(view, state, false)
            }
            6 -> {
                val element = argument
                val holder = target as FocusListenerHolder
                holder.listener.onAudioFocusChange(element)
            }
            7 -> {
                val value = argument
                val element2 = target as Element2
                element2.update(value)
            }
            8 -> {
                // The set is walked in insertion order, and each item must be a BatchListener.
                val listeners = target as LinkedHashSet<*>
                val code = argument
                for (item in listeners) {
                    val listener = item as BatchListener
                    // Only code 5 closes anything; other codes walk the set without effect.
                    if (code == 5) {
                        // The active check, the surfaces read and each close all happen under the
                        // listener's lock.
                        synchronized(listener.lock) {
                            if (listener.isActive() && listener.surfaces != null) {
                                listener.log("Close DeferrableSurfaces for CameraDevice error.")
                                val surfaces = listener.surfaces
                                for (surface in surfaces) {
                                    (surface as SurfaceHandle).close()
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // Reached for every kind outside 0 to 8, including the 9 from the FileSelector
                // constructor.
                val activity = target as FileSelector
                val index = argument

                val collector = activity.collector
                // The index must lie within slots, or the lookup throws.
                val menuItem = (activity.slots[index].holder as FragmentContainer).value
                collector.sendEvent(
                    collector.currentEventInfo(),
                    1033,
                    Callback4(20)
                )
            }
        }
    }
}
