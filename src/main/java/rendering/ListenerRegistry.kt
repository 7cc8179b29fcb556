/*
 * Keeps state listeners, each wrapped in a ListenerEntry bound to an executor and the shared
 * AtomicReference state. A HashMap from listener to entry and a CopyOnWriteArraySet of entries are
 * updated together under lock, so a listener has at most one entry. Fields are typed Any and cast
 * at each use, so their runtime types depend on which constructor built the instance.
 */
package rendering

import app.collection.MutableObjectList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

internal class ListenerRegistry : ListenerSource {

    private var lock: Any = Any()
    private var version: Int = 0
    private var isRunning: Boolean = false
    private var callbacks: Any = HashMap<Any, Any>()
    private val listenerSet: Any
    private var state: Any

    /**
     * Builds an empty registry whose state wraps the given value in an AtomicReference. Lock,
     * version and callbacks keep their initializers.
     */
    internal constructor(state: Any?) : super() {
        this.listenerSet = CopyOnWriteArraySet<ListenerEntry>()
        this.state = AtomicReference<Any?>(state)
    }

    /**
     * Stores every argument as given, with no type checks. Later casts throw ClassCastException if
     * a value does not match the type a method expects.
     */
    constructor(
        source: Any,
        synchronized_lock: Any,
        config_changed: Int,
        m_current_state: Any,
        new_ref_map: Any,
        should_run_on_cancelable: Boolean
    ) {
        listenerSet = source
        lock = synchronized_lock
        version = config_changed
        state = m_current_state
        callbacks = new_ref_map
        isRunning = should_run_on_cancelable
    }

    /**
     * Compares the entry at version + key1 in state with the entry at version + key2 in callbacks;
     * e.g. version 3, key1 1 and key2 2 compare indices 4 and 5. Equal items, or items of the same
     * runtime class, count as the same.
     */
    fun areItemsTheSame(key1: Int, key2: Int): Boolean =
        (state as MutableObjectList<Any?>).objects[version + key1].let { item ->
            (callbacks as MutableObjectList<Any?>).objects[version + key2].let { other ->
                item == other || item!!.javaClass === other!!.javaClass
            }
        }

    /**
     * Re-adding a listener first deactivates and drops its old entry, so it ends with one live
     * entry.
     */
    override fun addListener(executor: Executor, listener: StateListener) {
        synchronized(lock) {
            (callbacks as HashMap<StateListener, ListenerEntry>).remove(listener)?.apply {
                active.set(false)
                (listenerSet as CopyOnWriteArraySet<ListenerEntry>).remove(this)
            }

            // The synchronized block returns the new entry, so dispatch(0) runs after the lock is
            // released.
            ListenerEntry(
                state as AtomicReference<Any>,
                executor,
                listener
            ).also {
                (callbacks as HashMap<StateListener, ListenerEntry>)[listener] = it
                (listenerSet as CopyOnWriteArraySet<ListenerEntry>).add(it)
            }
        }.dispatch(0)
    }

    /**
     * Unknown listeners are ignored. A found entry is marked inactive before it leaves the set.
     */
    override fun removeListener(listener: StateListener) {
        synchronized(lock) {
            (callbacks as HashMap<StateListener, ListenerEntry>).remove(listener)?.also {
                it.active.set(false)
                (listenerSet as CopyOnWriteArraySet<ListenerEntry>).remove(it)
            }
        }
    }
}
