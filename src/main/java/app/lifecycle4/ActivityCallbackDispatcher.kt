/*
 * Passes each activity lifecycle event on to every registered ActivityCallback, so one object can
 * be installed in place of many. Registered callbacks sit in a synchronized set backed by a
 * WeakHashMap, so registering a callback does not keep it alive. Each event method holds the set's
 * lock for its whole loop, which iterating a synchronized collection requires. Calls to
 * addCallback and removeCallback from other threads wait until the current event has been
 * delivered. Delivery order follows the hash map, not the order of registration.
 */
package app.lifecycle4

import android.app.Activity
import android.os.Bundle
import app.launch2.ActivityMetadata
import java.util.Collections
import java.util.WeakHashMap

class ActivityCallbackDispatcher : ActivityCallback {
    /**
     * Entries use equals and hashCode, so adding an equal callback twice keeps one entry. A
     * callback with no other strong reference can vanish from the set before any event reaches it.
     */
    private val callbacks =
        Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<ActivityCallback, Boolean>()))

    /**
     * Adding a callback while an event is being delivered on another thread blocks until that loop
     * ends.
     */
    fun addCallback(callback: ActivityCallback) {
        callbacks.add(callback)
    }

    override fun onActivityPreCreated(
        activity: Activity,
        bundle: Bundle?,
        meta: ActivityMetadata?,
        timestamp: Long,
    ) {
        // The lock is reentrant, so a callback that adds or removes callbacks from inside this
        // loop changes the set while it is being iterated, which makes the WeakHashMap iterator
        // throw ConcurrentModificationException.
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPreCreated(activity, bundle, meta, timestamp) }
        }
    }

    override fun onActivityStarted(activity: Activity, meta: ActivityMetadata?) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityStarted(activity, meta) }
        }
    }

    override fun onActivityMultiWindowModeChanged(activity: Activity, isInMultiWindowMode: Boolean) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityMultiWindowModeChanged(activity, isInMultiWindowMode) }
        }
    }

    override fun onActivityPaused(activity: Activity, meta: ActivityMetadata?) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPaused(activity, meta) }
        }
    }

    override fun onActivityStopped(activity: Activity, meta: ActivityMetadata?) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityStopped(activity, meta) }
        }
    }

    override fun onActivityPostCreated(
        activity: Activity,
        bundle: Bundle?,
        meta: ActivityMetadata?,
        timestamp: Long,
    ) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPostCreated(activity, bundle, meta, timestamp) }
        }
    }

    override fun onActivityPreSaveInstanceState(
        activity: Activity,
        bundle: Bundle?,
        meta: ActivityMetadata?,
    ) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPreSaveInstanceState(activity, bundle, meta) }
        }
    }

    override fun onActivityResumed(activity: Activity, meta: ActivityMetadata?) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityResumed(activity, meta) }
        }
    }

    override fun onActivityPostDestroyed(activity: Activity, meta: ActivityMetadata?) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPostDestroyed(activity, meta) }
        }
    }

    /**
     * The timestamp is passed to each callback unchanged.
     */
    override fun onActivityPostStopped(activity: Activity, meta: ActivityMetadata?, timestamp: Long) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPostStopped(activity, meta, timestamp) }
        }
    }

    override fun onActivityPreDestroyed(activity: Activity, meta: ActivityMetadata?) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityPreDestroyed(activity, meta) }
        }
    }

    /**
     * Removing a callback that is not registered leaves the set unchanged.
     */
    fun removeCallback(callback: ActivityCallback) {
        callbacks.remove(callback)
    }

    /**
     * Only the activity is passed on here, with no metadata.
     */
    override fun onActivityDestroyed(activity: Activity) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivityDestroyed(activity) }
        }
    }

    /**
     * Here the bundle is non-null, unlike in onActivityPreSaveInstanceState.
     */
    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
        synchronized(callbacks) {
            callbacks.forEach { it.onActivitySaveInstanceState(activity, bundle) }
        }
    }
}
