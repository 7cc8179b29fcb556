/*
 * Defers one of two operations until invoked. Kind 0 casts its fields and saves them through a
 * Store. Any other kind updates a RegisteredValueHolder in place and returns Unit. What each field
 * means depends on kind, and a field of the wrong type for that kind fails with ClassCastException
 * at invoke time, not at construction.
 */
package work.tasks

import app.core7.CaptorDependencies
import stateholder.RegisteredValueHolder
import stateholder.ValueConverter
import stateholder.ValueRegistry
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Zero-argument action bound to its arguments; [kind] selects the operation.
 */
internal class DeferredAction(
    val owner: Any?,
    val argument: Any?,
    val state: Any?,
    val label: Serializable?,
    val extra: Any?,
    val values: Any?,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val store = owner as Store
                val collector = argument as PrefCollectorStateD
                val configs = state as List<*>
                val flagMap = label as HashMap<*, *>
                val feature = extra as ArrayList<*>
                val color = values as ArrayList<*>
                store.save(collector, configs, flagMap, feature, color)
            }
            else -> {
                val holder = owner as RegisteredValueHolder
                val converter = argument as ValueConverter
                val registry = state as ValueRegistry
                val key = label as String
                val inputs = values as Array<Any?>
                var entryIsOutdated = false
                // The registry is compared by identity but the key by equals, so an equal but
                // distinct registry still marks the entry outdated.
                if (holder.registry !== registry) {
                    holder.registry = registry
                    entryIsOutdated = true
                }
                if (holder.key != key) {
                    holder.key = key
                    entryIsOutdated = true
                }
                // The converter, value and inputs are always overwritten, but only a registry or
                // key change forces re-registration.
                holder.converter = converter
                holder.value = extra
                holder.inputs = inputs
                val entry = holder.entry
                // The old entry is unregistered and cleared before register(), so the holder
                // registers again under the new registry and key. With no entry yet, nothing is
                // registered here.
                if (entry != null && entryIsOutdated) {
                    (entry as CaptorDependencies).unregister()
                    holder.entry = null
                    holder.register()
                }
                Unit
            }
        }
    }
}
