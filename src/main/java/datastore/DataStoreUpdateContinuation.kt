package datastore

import kotlin.jvm.internal.Ref

// Holds the state needed to resume a pending write of [InputTextWatcher].
internal class DataStoreUpdateContinuation<T>(
    private val store: InputTextWatcher
) {
    var flagRef: Ref.IntRef? = null
    var savedInput: Any? = null
    var stateBits = 0

    suspend fun invokeSuspend(input: Any?): Any? {
        savedInput = input
        // Sets the top bit of stateBits and keeps the lower bits.
        stateBits = stateBits or Integer.MIN_VALUE
        // Casting null to the erased T never fails here.
        return store.writeData(null as T, false)
    }
}
