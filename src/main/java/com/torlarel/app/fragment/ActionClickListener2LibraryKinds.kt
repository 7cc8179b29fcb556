// Library-internal kinds of the merged class ActionClickListener2, moved out of ActionClickListener2.kt verbatim, in their
// original order: these bodies name only library or feedback-SDK internals that the served
// libraries run themselves, or are built by no caller in the build (the feedback SDK's copies that
// build some of them stay out). Kept out of the build (excluded-sources.txt); each block says which
// lines of the first commit it held.
package com.torlarel.app.fragment

import actions.FeedActionListener
import apicheck.ApiChecker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.instabug.library.util.TimeUtils
import com.torlarel.app.feed.model.PayAtPump
import com.torlarel.app.feed.model.PostModalResponse
import com.torlarel.app.model.HeaderData
import app.core8.AppCoordinator
import app.probe.ProbeHolder
import coroutines.CoroutineLauncher
import databinding.ReceiptItemBinding
import app.di2.ServiceLocator
import errors.ErrorHandler
import app.feed.PayAtPumpViewHolder
import feed.PostModalViewHolder
import app.camera2.MultiTypeHandler
import logging.Logger2
import navigation.ToolbarNavigator
import player.PlayerImpl
import receipts.ReceiptDetailsFragment
import app.taskqueue.RecordingFabManager
import screenshot.ScreenshotCallback
import app.session4.SessionActionHandler
import sheets.BaseBottomSheetFragment
import app.storemap.StoreNavigationMapFragment
import app.dispatch.TransactionBuilder
import app.config4.DialogResultListener
import work.TaskWrapper

// ActionClickListener2.kt, first-commit lines 328-340:
            11 -> {
                // Kind 11 expects a ReviewSubscriptionFragment as owner and the focused View as
                // payload; the casts throw ClassCastException if a caller pairs this kind with
                // other objects, which holds for every branch here.
                val fragment = this.owner as ReviewSubscriptionFragment
                val focusedView = this.payload as View
                // The keyboard is hidden first, so it closes even when the fragment manager cannot
                // be reached below.
                ViewHierarchyUtils.hideKeyboard(fragment.requireContext(), focusedView)
                // getActivity() is null once the fragment is detached, and then the branch just
                // returns after hiding the keyboard.
                val fragmentManager = fragment.getActivity()?.getSupportFragmentManager()
                if (fragmentManager != null) {
                    fragmentManager.Y()
                    return
                }
                return
            }

// ActionClickListener2.kt, first-commit lines 373-394:
            13 -> {
                val fabManager = this.owner as RecordingFabManager
                val activity = this.payload as Activity
                // A click while not recording changes nothing.
                if (fabManager.isRecording) {
                    android.support.v4.media.session.b_2.a(activity)
                    val listener = fabManager.recordingListener
                    if (listener != null) {
                        // The elapsed span is taken from the stored start, e.g. a timestamp of
                        // 10_000 with the clock at 25_500 passes 15_500 ms to millisToSeconds.
                        val startTime = fabManager.timestamp
                        listener.onRecordingStopped(TimeUtils.millisToSeconds(System.currentTimeMillis() - startTime))
                    }
                    // After the flag is cleared, the pending stopRecordingRunnable is removed from
                    // mainHandler so it cannot fire a second stop later.
                    fabManager.isRecording = false
                    fabManager.mainHandler.removeCallbacks(fabManager.stopRecordingRunnable)
                    return
                }
                return
            }

// ActionClickListener2.kt, first-commit lines 408-434:
            16 -> {
                // Kind 16 returns the store map to its search state: details hidden, search shown,
                // selection and results cleared, input emptied and unfocused, then location
                // updates stopped.
                val fragment = this.owner as StoreNavigationMapFragment
                val behavior = this.payload as BottomSheetBehavior<*>
                (fragment.binding.storeDetailsLayout as LinearLayout).visibility = View.GONE
                (fragment.binding.searchLayout as LinearLayout).visibility = View.VISIBLE
                behavior.I(0)
                behavior.J(4)
                val viewModel = fragment.viewModel
                viewModel.selectedPlace.k(null)
                viewModel.resetResults()
                (fragment.binding.searchInput as MaterialAutoCompleteTextView).setText("")
                (fragment.binding.searchInput as MaterialAutoCompleteTextView).clearFocus()
                // With no locationHelper there are no updates to stop, so the reset still
                // completes.
                val locationHelper = fragment.locationHelper
                if (locationHelper != null) {
                    try {
                        // An IllegalArgumentException from stopping updates is recorded and logged
                        // but not rethrown, so the click still ends normally.
                        locationHelper.stopUpdates()
                    } catch (e1: IllegalArgumentException) {
                        Logger2.getInstance().recordException(e1)
                        ProbeHolder.logError()
                    }
                }
                return
            }

// ActionClickListener2.kt, first-commit lines 453-461:
            19 -> {
                val dialog = this.owner as Dialog
                val handler = this.payload as MultiTypeHandler
                // The dialog is closed before the handler runs; kind 23 uses the same
                // dismiss-then-confirm order with a SessionActionHandler.
                dialog.dismiss()
                handler.onConfirmed()
                return
            }

// ActionClickListener2.kt, first-commit lines 489-509:
            23 -> {
                val dialog = this.owner as Dialog
                val handler = this.payload as SessionActionHandler
                dialog.dismiss()
                handler.onConfirmed()
                return
            }
            24 -> {
                val screenshotCallback = this.owner as ScreenshotCallback
                val activity = this.payload as Activity
                // The callback is reset before the new task is queued, and its current callback is
                // read only after that reset.
                screenshotCallback.reset()
                val callback = screenshotCallback.callback
                // The work runs off the click through ServiceLocator's executor: a
                // TransactionBuilder of kind 1 for the activity, wrapped by TaskWrapper, reporting
                // through an ErrorHandler of kind 10 that holds the screenshot callback and its
                // callback with the flag false.
                ServiceLocator.instance.execute(TaskWrapper.wrap(TransactionBuilder(1, activity, ErrorHandler(10, screenshotCallback, callback, false))))
                return
            }

// ActionClickListener2.kt, first-commit lines 524-546:
            27 -> {
                val navigator = this.owner as ToolbarNavigator
                val listener = this.payload as View.OnClickListener
                // The supplied listener gets the clicked view first; only afterwards is the
                // navigator notified with 1.
                listener.onClick(view)
                navigator.notifyDismissed(1)
                return
            }
            28 -> {
                val holder = this.owner as PayAtPumpViewHolder
                val payAtPump = this.payload as PayAtPump
                // A null listener drops the click silently.
                holder.listener?.onPayAtPumpClick(payAtPump)
                return
            }
            else -> {
                // Every kind not matched above lands here, so this branch casts owner to
                // PostModalViewHolder and payload to PostModalResponse, and throws
                // ClassCastException for any other pair.
                val holder = this.owner as PostModalViewHolder
                val postModal = this.payload as PostModalResponse
                holder.listener.onPostModalClick(postModal)
                return
            }
