// Library-internal kinds of the merged class ScreenSuspendBlock (the first commit's s_2, whose b and c it names slot
// and captured), moved out of s_2.kt verbatim, in their
// original order: these bodies name only library or SDK internals that the served libraries run
// themselves, and no caller in the tree constructs their kinds. Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package androidx.lifecycle

import android.graphics.BitmapFactory
import android.net.Uri
import clips.ClipImageLoader
import app.clips.feed.ClipsViewModel
import clips.LoadClipsTask
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.activity.SplashActivity
import java.util.concurrent.CancellationException
import kotlin.io.use
import logging.LogTree
import navigation.NavigationLevel
import prefs.Preferences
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

// s_2.kt, first-commit lines 73-87:
            // Observe the lifecycle, or cancel the scope if the lifecycle is not yet initialized
            0 -> {
                val scope = b as CoroutineScope
                val lifecycleScope = c as t_2
                val lifecycle = lifecycleScope.a
                // Only DESTROYED ranks below INITIALIZED, so this cancels the scope once the
                // lifecycle has ended and observes it otherwise.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    CoroutineLauncher.cancel(scope.coroutineContext, null)
                }
                return Unit
            }


// s_2.kt, first-commit lines 121-157:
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
                CoroutineLauncher.launch(w0_2.i(vm), null, null, LoadClipsTask(vm, latitude, longitude, search, null), 3)
                return Unit
            }


// s_2.kt, first-commit lines 161-197:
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

// s_2.kt, first-commit lines 204-294 (kind 9, the contacts search, stands in ScreenSuspendBlock.kt):
            10 -> {
                val preferences = b as Preferences
                preferences.set(AppPreferenceKeys.savedString, c as String)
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
