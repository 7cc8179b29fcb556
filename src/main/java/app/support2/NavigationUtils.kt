/*
 * Converts Booleans to 1 or 0, and looks up a class's navigator name from its ca.o0_2 annotation
 * with caching.
 */
package app.support2

internal fun Boolean.toInt(): Int = when (this) {
    true -> 1
    false -> 0
}

internal val Class<*>.navigatorName: String
    get() {
        val lock = ca.q0_2.b
        var value = lock[this] as String?
        if (value == null) {
            value = getAnnotation(ca.o0_2::class.java)?.value
            // A missing or empty annotation value throws IllegalArgumentException. Only a valid
            // name is stored in the cache map, keyed by class.
            require(value != null && value.isNotEmpty()) {
                "No @Navigator.Name annotation found for ${this.simpleName}"
            }
            lock[this] = value
        }
        return value
    }
