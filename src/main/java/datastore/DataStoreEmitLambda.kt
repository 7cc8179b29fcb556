package datastore

import kotlin.jvm.internal.Ref

// Writes [key] through the given scope, keeps the new version in [result] and publishes it if [notify] is set.
internal class DataStoreEmitLambda<T>(
    private val result: Ref.IntRef,
    private val store: InputTextWatcher,
    private val key: T?,
    private val notify: Boolean
) {
    suspend operator fun invoke(item: Message2) {
        with(store) {
            val hash = versionCounter().next()
            // The new version is stored before item.write runs, so result holds it even if the
            // write throws.
            result.element = hash
            item.write(key)
            if (notify) {
                // The hash is taken from key now; DataStoreUpdate compares it with the state's
                // later hash.
                stateCache.publish(
                    StoreSnapshot(
                        state = key,
                        hash = key.hashCode(),
                        diskHash = result.element
                    )
                )
            }
        }
    }
}
