/*
 * Holds a synchronized set of weakly held elements that drop out once unreachable elsewhere, and
 * executor is created on first access.
 */
package sessions

import java.util.Collections
import java.util.WeakHashMap

internal object WeakSetRegistry {
    @JvmField
    val registry: MutableSet<Any> = Collections.synchronizedSet(
        Collections.newSetFromMap(WeakHashMap())
    )

    private val executor by lazy(SingletonProvider.instance)
}
