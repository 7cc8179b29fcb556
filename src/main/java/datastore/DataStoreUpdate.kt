/*
 * Holds a store, a coroutine context and a suspend transform, so that run can apply one update
 * later.
 */
package datastore

import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class DataStoreUpdate<T>(
    val store: InputTextWatcher,
    val context: CoroutineContext,
    val block: suspend (T) -> T
) {
    // Reads the current state, transforms it in [context] and writes the result back if it changed.
    suspend fun run(): T {
        val snapshot = store.readState(true) as StoreSnapshot<T>
        val transformed = withContext(context) { block(snapshot.state) }
        // A stored hash that differs from the state's current hashCode means the state object was
        // mutated after saving, so the update throws before any write.
        return if (snapshot.state.hashCode() != snapshot.hash) {
            throw IllegalStateException("Data in DataStore was mutated but DataStore is only compatible " +
                "with Immutable types.")
        } else if (snapshot.state == transformed) {
            transformed
        } else {
            store.writeData(transformed, true)
            transformed
        }
    }
}
