/*
 * Two roles share these fields: an array-backed list builder and an animation listener. As
 * builder, target is the element array, count its size and loading marks an array a built list
 * still shares. As listener, target is an ActionBarContextView and loading is set from onStart
 * until onStop.
 */
package app.support

// Library-internal kinds of the merged class LeaderBoardHandler: the served libraries run their own
// (an array-backed immutable-list builder, and appcompat ActionBarContextView's visibility animation
// listener); no caller in the tree constructs them (the leaderboard builds LeaderBoardHandler(0)).

import androidx.appcompat.widget.ActionBarContextView
import app.animation.VisibilityAnimationListener
import app.support2.ArrayBackedList
import java.util.Arrays

private class LeaderBoardHandlerLibraryKinds : VisibilityAnimationListener {
    var loading = false
    var target: Any? = null
    var count = 0

    constructor() {
        target = arrayOfNulls<Any>(4)
        count = 0
    }

    fun add(obj: Any) {
        ensureCapacity(count + 1)
        (target as Array<Any?>)[count++] = obj
    }

    fun ensureCapacity(minCapacity: Int) {
        val array = target as Array<Any?>
        val oldCapacity = array.size
        if (oldCapacity < minCapacity) {
            // Grows by half plus one: capacity 4 needing 5 becomes 7.
            var newCapacity = oldCapacity + (oldCapacity shr 1) + 1
            if (newCapacity < minCapacity) {
                val n2 = minCapacity - 1
                // If that is still short, it doubles the highest power of two in minCapacity - 1:
                // capacity 4 needing 20 gives 7, then 16 doubled to 32.
                val n = java.lang.Integer.highestOneBit(n2)
                newCapacity = n + n
            }
            // A negative, overflowed capacity becomes Integer.MAX_VALUE; the new copy is unshared,
            // so loading clears.
            target = Arrays.copyOf(array, if (newCapacity < 0) Integer.MAX_VALUE else newCapacity)
            loading = false
            return
        }
        // The built list holds this array, so it is cloned before the next write.
        if (loading) {
            target = array.clone()
            loading = false
        }
    }

    fun build(): ArrayBackedList {
        loading = true
        val elementData = target as Array<Any?>
        val size = count
        return when (size) {
            0 -> ArrayBackedList.EMPTY
            else -> ArrayBackedList(size, elementData)
        }
    }

    override fun onStart() {
        loading = true
    }

    override fun onStop() {
        ActionBarContextView.a(this.target as ActionBarContextView)
        loading = false
    }

    override fun onFinish() {
        // Does nothing while loading is set.
        if (loading) {
            return
        }
        val weakRef = this.target as ActionBarContextView
        weakRef.f = null
        ActionBarContextView.b(weakRef, count)
    }
}
