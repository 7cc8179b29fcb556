/*
 * Shows at most one request at a time. fetch wraps the host in a CloseableScope and runs
 * SuspendTask kind 0 under the mutex. That task publishes the request in current until it is done,
 * and Content renders it meanwhile.
 */
package app.compose

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal class Store2(
    private val content: @Composable (CloseableScope, ResourceHost, () -> Unit) -> Unit,
) : DataSource {

    private val mutex = MutatorMutex()

    // Request currently shown, or null when none is active
    val current: MutableState<CloseableScope?> = mutableStateOf(null)

    override suspend fun fetch(host: ResourceHost) {
        val request = CloseableScope(host)
        val task = SuspendTask(this, request, 0)
        // A newer fetch at Default priority cancels the running one and waits for the lock, so the
        // old finally clears current before the new request is set.
        mutex.mutate(MutatePriority.Default, task)
    }

    @Composable
    fun Content(onAction: () -> Unit) {
        // Nothing is emitted while current is null.
        val next = current.value ?: return
        content(next, next.host, onAction)
    }
}
