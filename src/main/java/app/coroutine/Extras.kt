/*
 * Wraps a key-value map, and EMPTY holds an immutable empty copy.
 */
package app.coroutine

import java.util.LinkedHashMap

import util.ImmutableMaps

data class Extras(val data: Map<Any?, Any?>) {
    companion object {
        val EMPTY = Extras(ImmutableMaps.copyOf(LinkedHashMap<Any?, Any?>()))
    }
}
