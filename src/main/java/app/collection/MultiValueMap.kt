/*
 * Treats a MutableScatterMap as a multimap whose values are either one object or a
 * MutableObjectList: pop takes the newest value under the null key, and flattenValues gathers
 * every value into one list. The suppression lets flattenValues read androidx.collection's
 * internal metadata, values, content and _size fields, walking slot groups itself and bulk-copying
 * list contents.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.collection

import androidx.collection.MutableObjectList
import androidx.collection.MutableScatterMap
import androidx.collection.emptyObjectList

data class MultiValueMap(val map: MutableScatterMap<Any?, Any?>) {

    companion object {

        /**
         * Returns null when the null key is absent or maps to null. A list loses its last element,
         * and once one element remains the key holds that element instead of the list: [a, b] pops
         * b and leaves a. A non-list value is removed and returned.
         */
        fun pop(map: MutableScatterMap<Any?, Any?>): Any? {
            val value = map[null] ?: return null

            if (value is MutableObjectList<*>) {
                val list = value
                if (list.isEmpty()) {
                    throw NoSuchElementException("List is empty.")
                }
                val index = list.size - 1
                val element = list[index]
                list.removeAt(index = index)
                if (list.isEmpty()) map.remove(null)
                if (list.size == 1) map[null] = list.first()
                return element
            }

            map.remove(null as Any?)
            return value
        }

        /**
         * Lists add their elements in order, one level deep, and empty lists add nothing. Other
         * values, null included, are added as they are. Output order follows the map's slot
         * layout.
         */
        fun flattenValues(map: MutableScatterMap<Any?, Any?>): MutableObjectList<Any?> {
            if (map.isEmpty()) return emptyObjectList<Any?>() as MutableObjectList<Any?>
            val flattened = MutableObjectList<Any?>()
            val valuesArray = map.values
            val metadataArray = map.metadata
            for (i in 0..metadataArray.size - 2) {
                var slot = metadataArray[i]
                // Skip metadata groups that hold no full slots
                if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                    for (j in 0..<8 - (i - (metadataArray.size - 2)).inv().ushr(31)) {
                        // A slot is full when the high bit of its metadata byte is clear
                        if (slot and 0xFFL < 128) {
                            // Each Long packs eight one-byte slot entries, so slot j of group i is
                            // at index 8i + j: group 2, slot 3 reads index 19.
                            val value = valuesArray[(i shl 3) + j]
                            if (value is MutableObjectList<*>) {
                                if (value.isNotEmpty()) {
                                    val size = flattened._size + value._size
                                    if (flattened.content.size < size) {
                                        flattened.ensureCapacity(size)
                                    }
                                    value.content.copyInto(
                                        flattened.content,
                                        flattened._size,
                                        0,
                                        value._size
                                    )
                                    flattened._size += value._size
                                }
                            } else {
                                flattened.add(value)
                            }
                        }
                        // Moves the next slot's byte into the low position that the full-slot test
                        // reads.
                        slot = slot shr 8
                    }
                    if (i == metadataArray.size - 2) {
                        return flattened
                    }
                }
            }
            return flattened
        }
    }
}
