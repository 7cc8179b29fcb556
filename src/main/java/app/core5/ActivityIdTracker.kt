/*
 * Looks up an activity's stored key or name by its identity hash. Either value is an empty string
 * when the activity has no entry, and a null activity looks up hash 0.
 */
package app.core5

import android.app.Activity
import java.util.concurrent.ConcurrentHashMap

internal class ActivityIdTracker {
    @JvmField
    val activityHierarchy: MutableMap<Int, EventKey> = ConcurrentHashMap()

    fun getActivityKey(activity: Activity): String = activityHierarchy[System.identityHashCode(activity)]?.key ?: ""

    fun getActivityName(activity: Activity?): String = activityHierarchy[System.identityHashCode(activity)]?.value ?: ""
}
