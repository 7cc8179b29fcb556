/*
 * Sends a UI value to ClipsViewModel according to kind. Kinds 0 through 3 all call toggleLike with
 * the value as a String. Any other kind launches EmitPlaybackEvents(1, viewModel, null) in the
 * view model's scope on the main dispatcher.
 */
package app.clips.ui

import androidx.lifecycle.viewModelScope
import app.clips.feed.ClipsViewModel
import app.clips.feed.EmitPlaybackEvents
import app.coroutines.CoroutineLauncher
import app.geometry.Position
import app.mainthread.MainDispatcherHolder

class ViewModelActionHandler(val viewModel: ClipsViewModel, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // The cast throws unless the value is a String.
            0 -> viewModel.toggleLike(value as String)
            1 -> viewModel.toggleLike(value as String)
            2 -> viewModel.toggleLike(value as String)
            3 -> viewModel.toggleLike(value as String)
            else -> {
                // The cast throws ClassCastException unless the value is a Position. Past that
                // check, the Position does not reach the launched work.
                value as Position
                val scope = viewModel.viewModelScope
                CoroutineLauncher.launch(
                    scope,
                    MainDispatcherHolder.dispatcher,
                    null,
                    EmitPlaybackEvents(1, viewModel, null),
                    2
                )
            }
        }
    }
}
