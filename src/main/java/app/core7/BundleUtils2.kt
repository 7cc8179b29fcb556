/*
 * Compares two Bundles by content and hashes a Bundle from its contents, so that array and nested
 * Bundle values count by their elements rather than by reference. Both functions walk keySet and
 * pick the comparison or hash by the runtime type of each value, recursing into nested Bundles.
 */
package app.core7

import android.os.Bundle
import app.support2.contentDeepEquals

/**
 * Returns true only if every key of bundle is in o with a matching value; the size check makes
 * this also cover keys that exist only in o.
 */
fun equalsBundles(bundle: Bundle, o: Bundle): Boolean {
    if (bundle === o) return true
    // Once sizes match, each key of bundle is looked up in o. A key absent from o makes them
    // differ.
    if (bundle.size() != o.size()) return false
    for (key in bundle.keySet()) {
        if (!o.containsKey(key)) return false
        val obj1 = bundle.get(key)
        val obj2 = o.get(key)
        // Identity or equals passes the value at once; this also covers both values being null.
        if (obj1 === obj2 || obj1 == obj2) {
            continue
        }
        // Both values being null was caught above, so exactly one is null here and the bundles
        // differ.
        if (obj1 == null || obj2 == null) {
            return false
        }
        // Nested Bundles are compared by recursing, so their contents are checked at any depth
        // rather than by reference.
        if (obj1 is Bundle && obj2 is Bundle) {
            if (!equalsBundles(obj1, obj2)) {
                return false
            }
            continue
        }
        // Primitive arrays such as IntArray are not Array<*>, so each primitive type needs its own
        // contentEquals branch below.
        if (obj1 is Array<*> && obj2 is Array<*>) {
            if (!obj1.contentDeepEquals(obj2)) {
                return false
            }
            continue
        }
        if (obj1 is ByteArray && obj2 is ByteArray) {
            if (!obj1.contentEquals(obj2)) {
                return false
            }
            continue
        }
        if (obj1 is ShortArray && obj2 is ShortArray) {
            if (!obj1.contentEquals(obj2)) {
                return false
            }
            continue
        }
        if (obj1 is IntArray && obj2 is IntArray) {
            if (!obj1.contentEquals(obj2)) {
                return false
            }
            continue
        }
        if (obj1 is LongArray && obj2 is LongArray) {
            if (!obj1.contentEquals(obj2)) {
                return false
            }
            continue
        }
        if (obj1 is FloatArray && obj2 is FloatArray) {
            if (!obj1.contentEquals(obj2)) {
                return false
            }
            continue
        }
        if (obj1 is DoubleArray && obj2 is DoubleArray) {
            if (!obj1.contentEquals(obj2)) {
                return false
            }
            continue
        }
        if (obj1 is CharArray && obj2 is CharArray) {
            if (!obj1.contentEquals(obj2)) {
                return false
            }
            continue
        }
        if (obj1 is BooleanArray && obj2 is BooleanArray) {
            if (!obj1.contentEquals(obj2)) {
                return false
            }
            continue
        }
        // Any other case ends here, including mismatched array types such as an IntArray against a
        // LongArray, which always differ.
        if (obj1 != obj2) {
            return false
        }
    }
    return true
}

/**
 * Folds each value's hash into result with the 31 multiplier; for example, one key holding null
 * gives 31 * 1 + 0 = 31, and an empty Bundle gives 1.
 */
fun hashBundle(bundle: Bundle): Int {
    var result = 1
    for (key in bundle.keySet()) {
        val obj = bundle.get(key)
        val elementHash = when (obj) {
            is Bundle -> hashBundle(obj)
            is Array<*> -> obj.contentDeepHashCode()
            is ByteArray -> obj.contentHashCode()
            is ShortArray -> obj.contentHashCode()
            is IntArray -> obj.contentHashCode()
            is LongArray -> obj.contentHashCode()
            is FloatArray -> obj.contentHashCode()
            is DoubleArray -> obj.contentHashCode()
            is CharArray -> obj.contentHashCode()
            is BooleanArray -> obj.contentHashCode()
            else -> obj?.hashCode() ?: 0
        }
        // The fold depends on the order that keySet yields the keys in.
        result = 31 * result + elementHash
    }
    return result
}
