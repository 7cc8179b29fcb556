/*
 * Growable array-backed list of nullable objects: only the first size entries of elements are
 * live, and every removal or clear nulls the slots it frees. Inserts grow the array through grow,
 * shift the tail right with copyInto, then fill the gap; removals shift it left. asList hands out
 * one cached wrapper.
 */
package app.collection

import collectionutil.ListWrapper
import java.util.RandomAccess

/**
 * size starts at 0, so anything already in the passed array counts as spare capacity, not content.
 */
class ObjectArrayList(private var elements: Array<Any?>) : RandomAccess {

    var asListView: ListWrapper? = null
    var size: Int = 0

    /**
     * Expects index in 0..size. With size 3 and index 1, entries 1..2 move to 2..3 before slot 1
     * is written.
     */
    fun insertAt(index: Int, element: Any?) {
        val targetSize = size + 1
        if (elements.size < targetSize) grow(targetSize)
        val content = elements
        if (index != size) {
            content.copyInto(content, index + 1, index, size)
        }
        content[index] = element
        size++
    }

    fun add(element: Any?) {
        val targetSize = size + 1
        if (elements.size < targetSize) grow(targetSize)
        val content = elements
        content[size] = element
        size = targetSize
    }

    fun insertListAt(index: Int, list: List<Any?>) {
        if (list.isEmpty()) return
        val addSize = list.size
        val targetSize = size + addSize
        if (elements.size < targetSize) grow(targetSize)

        val content = elements
        if (index != size) {
            content.copyInto(content, index + addSize, index, size)
        }
        for (i in 0..<list.size) {
            content[index + i] = list[i]
        }
        size += addSize
    }

    /**
     * Copies straight from the other list's backing array, taking only its live entries.
     */
    fun insertFromList(index: Int, list: ObjectArrayList) {
        val addSize = list.size
        if (addSize == 0) return
        val targetSize = size + addSize
        if (elements.size < targetSize) grow(targetSize)

        val content = elements
        if (index != size) {
            content.copyInto(content, index + addSize, index, size)
        }
        list.elements.copyInto(content, index, 0, addSize)
        size += addSize
    }

    /**
     * Unlike the other inserts it reports whether anything was added; it opens collection.size
     * slots, so iteration must yield exactly that many elements.
     */
    fun insertCollectionAt(index: Int, collection: Collection<Any?>): Boolean {
        if (collection.isEmpty()) return false
        val addSize = collection.size
        val targetSize = size + addSize
        if (elements.size < targetSize) {
            grow(targetSize)
        }

        val content = elements
        if (index != size) {
            content.copyInto(content, index + addSize, index, size)
        }

        collection.forEachIndexed { i, element -> content[i + index] = element }
        size += addSize
        return true
    }

    /**
     * Later calls return the first wrapper, so all callers share one view.
     */
    fun asList(): List<Any?> {
        asListView?.let {
            return it
        }
        val view = ListWrapper(this, 1)
        this.asListView = view
        return view
    }

    /**
     * Drops references to the live objects but keeps the array's capacity.
     */
    fun clear() {
        val content = elements
        for (i in 0..<size) {
            content[i] = null
        }
        size = 0
    }

    /**
     * Compares with ==, so equals decides matches and null matches null.
     */
    fun contains(element: Any?): Boolean {
        for (i in 0..size - 1) {
            if (elements[i] == element) {
                return true
            }
        }
        return false
    }

    fun indexOf(element: Any?): Int {
        for (i in 0..<size) {
            if (element == elements[i]) {
                return i
            }
        }
        return -1
    }

    fun remove(element: Any?): Boolean {
        val index = indexOf(element = element)
        if (index >= 0) {
            removeAt(index = index)
            return true
        }
        return false
    }

    /**
     * With size 4 and index 1, entries 2..3 move to 1..2, size becomes 3 and slot 3 is nulled.
     */
    fun removeAt(index: Int): Any? {
        val content = elements
        val previous = content[index]
        if (index != size - 1) {
            content.copyInto(content, index, index + 1, size)
        }
        size--
        content[size] = null
        return previous
    }

    /**
     * Removes the half-open range fromIndex until toIndex and does nothing when toIndex <=
     * fromIndex. With size 5, removing 1 until 3 moves entries 3..4 to 1..2, then nulls slots 3
     * and 4.
     */
    fun removeRange(fromIndex: Int, toIndex: Int) {
        if (toIndex > fromIndex) {
            if (toIndex < size) {
                val content = elements
                content.copyInto(content, fromIndex, toIndex, size)
            }
            val newSize = size - (toIndex - fromIndex)
            for (i in newSize..size - 1) {
                elements[i] = null
            }
            size = newSize
        }
    }

    /**
     * Capacity at least doubles: old 4 needing 5 gives 8, while an empty array needing 1 gives 1.
     */
    fun grow(minCapacity: Int) {
        val oldSize = elements.size
        val newArray = arrayOfNulls<Any?>(maxOf(minCapacity, oldSize * 2))
        elements.copyInto(newArray, 0, 0, elements.size)
        elements = newArray
    }
}
