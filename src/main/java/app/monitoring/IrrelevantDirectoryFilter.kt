/*
 * Narrows the session directories of an OldSpansCollector to those whose sessionId is absent from
 * the given list. It logs the kept ids at verbose level and returns them as a mutable list in
 * their original order.
 */
package app.monitoring

import app.storage.files.ThrowingCallback
import storage.paths.DiagnosticsLog

internal class IrrelevantDirectoryFilter(private val deducedIrrelevantSpans: ArrayList<String>) :
    ThrowingCallback<OldSpansCollector, MutableList<SessionDirectory>> {

    /**
     * The indices added by withIndex are dropped at the end. Example: items with ids a, b and c,
     * checked against the list [b], yield [a, c].
     */
    override fun invoke(directory: OldSpansCollector): MutableList<SessionDirectory> = directory
        .getItems()
        .withIndex()
        .filter { (_, item: SessionDirectory) ->
            !deducedIrrelevantSpans.contains(item.sessionId)
        }
        .let { indexedValues ->
            buildString {
                append("[Monitoring] Deduced irrelevant directories ")
                // The ids are appended through List.toString, giving text like [a, c]. An empty
                // result logs [].
                append(
                    indexedValues.map { (_, collectorItem: SessionDirectory) ->
                        collectorItem.sessionId
                    }
                )
            }.let { message ->
                DiagnosticsLog.logVerbose(
                    message = message,
                    prependedTag = "IBG-SR"
                )
            }

            indexedValues.map { it.value }
        }
        .toMutableList()
}
