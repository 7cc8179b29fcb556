package androidx.lifecycle

import android.graphics.BitmapFactory
import android.net.Uri
import clips.ClipImageLoader
import app.clips.feed.ClipsViewModel
import clips.LoadClipsTask
import com.airbnb.lottie.LottieAnimationView
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.fragment.GameWebViewFragment
import com.torlarel.app.model.Feature
import coroutines.CoroutineLauncher
import coroutines.InterruptibleThreadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import game.GameSessionTask
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.io.use
import logging.LogTree
import navigation.NavigationLevel
import org.json.JSONException
import org.json.JSONObject
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import prefsmigration.PreferencesKeys
import settings.AppPreferenceKeys
import app.ordering.ui.BasketFragment
import app.ordering.ui.ItemEditFragment
import shop.SnipcartEvent
import sorting.SortKeySelector
import splash.SplashTask
import storage.DataState
import storage.StoreState
import tasks.ReplaceJobTask
import toys.ToysListViewModel
import verify.RankSelector
import verify.VerifyViewModel

/**
 * Suspend block shared by several call sites: [a] selects the block, [b] holds the block's
 * argument (or a captured value for blocks 1, 3, 7 and 9) and [c] the captured value.
 */
class s_2(
    var b: Any?,
    val c: Any?,
    continuation: Continuation<*>?,
    val a: Int
) : (Any?, Any?) -> Any? {

    constructor(c: Any?, continuation: Continuation<*>?, a: Int) : this(null, c, continuation, a)

    /**
     * A fresh instance is built for every call, so the mutable b is never shared between two runs
     * of the same block.
     */
    fun create(value: Any?, continuation: Continuation<*>?): s_2 =
        when (a) {
            // these blocks keep both captured values and ignore the argument
            1, 3, 7, 9 -> s_2(b, c, continuation, a)
            else -> s_2(c, continuation, a).also { it.b = value }
        }

    /**
     * The Unit passed as result is ignored by every block.
     */
    override fun invoke(value: Any?, continuation: Any?): Any? =
        create(value, continuation as Continuation<*>?).invokeSuspend(Unit)

    fun invokeSuspend(result: Any?): Any? {

        when (a) {

            // Observe the lifecycle, or cancel the scope if the lifecycle is not yet initialized
            0 -> {
                val scope = b as CoroutineScope
                val lifecycleScope = c as LifecycleCoroutineScope
                val lifecycle = lifecycleScope.lifecycle
                // Only DESTROYED ranks below INITIALIZED, so this cancels the scope once the
                // lifecycle has ended and observes it otherwise.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope as LifecycleObserver)
                } else {
                    scope.coroutineContext.cancel(null)
                }
                return Unit
            }

            // Handle a message from the game page
            1 -> {
                val msg = b as String?
                val log = "Message received: $msg"
                println(log)

                val fragment = c as GameWebViewFragment
                val gameId = fragment.gameId
                // Launched before parsing, so the session task starts even when the message is
                // null or not valid JSON.
                CoroutineLauncher.launch(fragment.lifecycleScope, null, null, GameSessionTask(fragment, gameId, null, 6), 3)

                if (msg != null) {
                    try {
                        // A missing key throws JSONException, which skips both the celebration and
                        // the event log line.
                        val json = JSONObject(msg)
                        val event = json.getString("event")
                        val score = json.getString("score")
                        val isAward = json.getBoolean("coins_awarded")

                        if (isAward) {
                            (fragment.binding.coinCelebrationView as LottieAnimationView).f()
                        }

                        println("Event: $event, Score: $score")
                    } catch (e: JSONException) {
                        println("Error parsing JSON: ${e.message}")
                    }
                }
                return Unit
            }

            // Replace the running job; true if the new job was stored
            2 -> {
                val scope = b as CoroutineScope
                val vm = c as ToysListViewModel
                // The slot is emptied first so the compare-and-set below can claim it; the
                // previous job goes to the task.
                val previousJob = vm.currentJob.getAndSet(null)
                val currentJob = vm.currentJob
                val job = CoroutineLauncher.launch(scope, null, null, ReplaceJobTask(previousJob, vm, null, 16), 3)
                var stored = false
                while (true) {
                    // Succeeds only while the slot is empty. If another caller stored a job first,
                    // the result is false; if the slot was emptied again in between, the loop
                    // retries.
                    if (currentJob.compareAndSet(null, job)) {
                        stored = true
                    } else if (currentJob.get() == null) {
                        continue
                    }
                    return stored
                }
            }

            // Load the clips feed for the user's location
            3 -> {
                val vm = b as ClipsViewModel
                val search = c as String?

                val loc = vm.userLocation
                val latitude = loc.latitude
                val longitude = loc.longitude
                // The coordinates are read once, so a later location change does not affect this
                // load.
                CoroutineLauncher.launch(vm.viewModelScope, null, null, LoadClipsTask(vm, latitude, longitude, search, null), 3)
                return Unit
            }

            4 -> {
                (c as (Any?) -> Any?).invoke(b)
                return Unit
            }

            5 -> {
                val navTo = b as SnipcartEvent?
                if (navTo !is SnipcartEvent) throw NoWhenBranchMatchedException()
                val act = (c as BasketFragment).requireActivity()
                // Hosts other than MainActivity ignore the event.
                if (act is MainActivity) {
                    act.navigateToFeature(Feature(navTo.routeInfo), NavigationLevel.SECONDARY)
                }
                return Unit
            }

            6 -> {
                val navTo = b as SnipcartEvent?
                if (navTo !is SnipcartEvent) throw NoWhenBranchMatchedException()
                val act = (c as ItemEditFragment).requireActivity()
                if (act is MainActivity) {
                    act.navigateToFeature(Feature(navTo.routeInfo), NavigationLevel.SECONDARY)
                }
                return Unit
            }

            // Decode a bitmap from the URI, null on failure
            7 -> {
                val loader = b as ClipImageLoader
                val uri = c as Uri
                return try {
                    // The result is null when the resolver returns no stream or the data cannot be
                    // decoded; use closes the stream either way.
                    loader.context.contentResolver.openInputStream(uri)?.use { stream ->
                        BitmapFactory.decodeStream(stream)
                    }
                } catch (e: Exception) {
                    LogTree.log()
                    null
                }
            }

            8 -> {
                throw NullPointerException()
            }

            // Filter by name and sort the results
            9 -> {
                val self = c as VerifyViewModel
                val results = self.results
                val query = b as String
                // An empty query shows the whole bank; otherwise names are matched as
                // case-insensitive substrings. Later selectors only break ties.
                if (query.isEmpty()) {
                    results.k(
                        self.bank.sortedWith(
                            compareBy(SortKeySelector(9), SortKeySelector(10), RankSelector(self, 1), SortKeySelector(11))
                        )
                    )
                } else {
                    results.k(
                        self.bank.filter { it.savedName.contains(query, ignoreCase = true) }
                            .sortedWith(
                                compareBy(SortKeySelector(12), SortKeySelector(13), RankSelector(self, 2), SortKeySelector(14))
                            )
                    )
                }
                return Unit
            }

            10 -> {
                val preferences = b as MutablePreferences
                preferences[AppPreferenceKeys.savedString] = c as String
                return Unit
            }

            // Run the block on this thread, interruptible by cancellation of the scope's job
            11 -> {
                val context = (b as CoroutineScope).coroutineContext
                val function = c as () -> Any?
                try {
                    val threadState = InterruptibleThreadState()
                    threadState.cancelHandle =
                        CoroutineLauncher.invokeOnCompletion(CoroutineLauncher.jobOf(context), true, threadState)
                    val updater = InterruptibleThreadState.stateUpdater
                    while (true) {
                        val state = updater.get(threadState)
                        if (state != 0) {
                            // States 2 and 3 also run the block; any other nonzero state goes to
                            // invalidState first.
                            if (state != 2 && state != 3) {
                                InterruptibleThreadState.invalidState(state)
                            }
                        } else if (!updater.compareAndSet(threadState, state, 0)) {
                            continue
                        }
                        try {
                            return function.invoke()
                        } finally {
                            // Clears a pending interrupt so it does not leak into later work on
                            // this thread.
                            threadState.clearInterrupt()
                        }
                    }
                } catch (e: InterruptedException) {
                    // Rethrown as cancellation, keeping the interrupt as the cause.
                    throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
                }
            }

            12 -> {
                // True only for a DataState whose version is not newer than c's; null or any other
                // state gives false.
                val state = b as StoreState?
                return state is DataState && state.version <= (c as StoreState).version
            }

            // True if some of the given keys are not stored yet
            13 -> {
                val stored = (b as Preferences)
                    .asMap().keys
                    .map { key -> key.name }

                val keys = c as Set<String>
                // Identity check: the none set always gives true. Keys are compared by name only.
                return if (keys !== PreferencesKeys.none) {
                    keys.any { it !in stored }
                } else {
                    true
                }
            }

            else -> {
                // Reached for every selector not listed above.
                CoroutineLauncher.startIn(b as CoroutineScope, null, SplashTask(c as SplashActivity, null, 1), 3)
                return Unit
            }

        }
    }
}
