package r2

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

class c_2(
    var a: Any?,
    val b: Map<Any?, Any?>
) : Iterator<Any?> {
    /**
     * c counts returned elements, and iteration stops after b.size of them rather than at an end
     * marker.
     */
    var c = 0

    override fun hasNext(): Boolean = c < b.size

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        val key = a
        c++
        // The value stored for an element links to the element that follows it
        val value = b[key] ?: throw ConcurrentModificationException(
            "Hash code of an element ($key) has changed after it was added to the persistent set."
        )
        // The stored value's b names the next element to return.
        a = (value as a_2).b
        return key
    }
}
