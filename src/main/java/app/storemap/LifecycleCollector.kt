/*
 * Keeps the filter screen's notice, search hint and input type in step with the app version flow
 * while the fragment's lifecycle is at least CREATED.
 */
package app.storemap

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest

internal class LifecycleCollector {

    suspend fun collectFilterHints(fragment: StoreMapFilterFragment) {
        val pointFlow2 = fragment.storeRepository.appVersionFlow
        pointFlow2.collectLatest {
            StoreFilterHintUpdater(it, fragment).update()
        }
    }

    suspend fun observeFilterHints(fragment: StoreMapFilterFragment) {
        // repeatOnLifecycle cancels collection below CREATED, restarts it on return, and suspends
        // until the lifecycle is destroyed.
        fragment.lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            collectFilterHints(fragment)
        }
    }

}
