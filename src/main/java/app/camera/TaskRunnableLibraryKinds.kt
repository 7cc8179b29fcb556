// Library-internal kinds of the merged class TaskRunnable, moved out of TaskRunnable.kt verbatim, in their
// original order: these bodies name only library or feedback-SDK internals that the served
// libraries run themselves, or are built by no caller in the build (the feedback SDK's copies that
// build some of them stay out). Kept out of the build (excluded-sources.txt); each block says which
// lines of the first commit it held.
package app.camera

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.ui.PlayerView
import app.activity.ActivityResultDispatcher
import app.activity.PendingRunnableHolder
import app.appinfo.AppNameResolver
import app.barcode.BarcodeGenerator
import app.bugreport.BugReportAction
import app.camera.core.CaptureTask
import app.camera.core.NonBlockingImageAnalyzer
import app.chat.ui.ChatsFragment
import app.common.InputStatus
import app.common.MessageUtils
import app.concurrent.SerialExecutor
import app.connectivity.NetworkStateChecker
import app.core.CoreServices
import app.device.PackageInfoProvider
import app.di.ServiceLocator
import app.diagnostics.DiagnosticsStore
import app.diagnostics.DiagnosticsSyncCallback
import app.diagnostics2.DiagnosticsUploader
import app.futures.ResultCompleter
import app.layout.LayoutRefresher
import app.layout.LayoutScheduler
import app.logging.CoreLogger
import app.network.Endpoints
import app.playback.PlaybackProgressTracker
import app.playback.PlaybackSession
import app.player.AnalyticsEventAction
import app.player.PlayerEventCollector
import app.replayconfig.ReplayConfig
import app.tasks2.DispatchLambda
import app.reporting.ReproScreenshotsStore
import app.core6.TaggedHandler
import app.tasks2.ConfigProvider
import app.norlavo.ReplaySyncJob
import app.norlavo.ScreenshotsSyncCallback
import norlavo.NorlaVoUploader
import app.norlavo.SessionRequestMapper
import app.norlavo.SessionRequests
import app.settings.CoreSettings
import app.settings.SettingsStore
import app.sorting.FileComparator
import app.surveys.SurveysFetcher
import app.tasks7.VideoTrimTask
import app.ui.keyboard.KeyboardUtils
import app.util.ResultLogger
import com.instabug.bug.BugPlugin
import com.instabug.bug.BugReporting
import com.instabug.bug.R
import com.instabug.featuresrequest.ui.custom.IbFrRippleView
import com.instabug.featuresrequest.ui.custom.ThanksActivity
import com.torlarel.app.fragment.SubmitCommentFragment
import com.torlarel.app.fragment.TimedOfferFragment
import com.torlarel.app.login.loyalty.LoyaltyLoginContainerFragment
import java.lang.ref.WeakReference

// TaskRunnable.kt, first-commit lines 82-353:
            0 -> {
                val task = target as VideoTrimTask
                // The pending completer is completed with null and then cleared, so running this
                // again does nothing.
                val completer = task.pendingCompleter as ResultCompleter?
                if (completer != null) {
                    completer.set(null)
                    task.pendingCompleter = null
                }
            }
            1 -> {
                val fragment = target as LoyaltyLoginContainerFragment
                val height = fragment.binding.logo.height
                // The offset is the container height plus the logo height. For example, 120 + 80
                // gives 200. Both heights are 0 until the views have been laid out.
                fragment.topOffset = fragment.binding.logoContainer.height + height
            }
            2 -> {
                val collector = target as PlayerEventCollector
                // Event 1028 is sent before the listeners are released, so they still receive it.
                collector.sendEvent(collector.currentEventTime(), 1028, AnalyticsEventAction(2))
                collector.listeners.release()
            }
            3 -> {
                val owner = target as ProcessLifecycleOwner

                val registry = owner.registry

                // ON_PAUSE is dispatched only when no activity is resumed.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }

                // ON_STOP is dispatched only when no activity is started and a pause has already
                // been sent, so a stop never comes before a pause.
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    owner.stopSent = true
                }
            }
            4 -> {
                val chatsFragment = target as ChatsFragment
                // The announcement is made only while the fragment has a view.
                if (chatsFragment.view != null) {
                    chatsFragment.view?.announceForAccessibility(
                        chatsFragment.getLocalizedString(R.string.ibg_chats_conversations_screen_content_description)
                    )
                }
            }
            5 -> {
                val handler = target as TaggedHandler
                val uploader: DiagnosticsUploader
                // The uploader is constructed while holding the DiagnosticsStore lock.
                synchronized(DiagnosticsStore.lock) {
                    uploader = DiagnosticsUploader()
                }
                val syncCallback = handler.payload as DiagnosticsSyncCallback
                val nonFatals = uploader.nonFatals
                CoreSettings.getInstance()
                // The interval defaults to 1440 minutes, which is one day. A stored
                // "ib_diagnostics_sync_interval" value replaces it when the settings store and its
                // preferences exist.
                var syncInterval = 60 * 24 // minutes in a day
                if (SettingsStore.getInstance() != null) {
                    val sharedPref = SettingsStore.getInstance()?.preferences as SharedPreferences?
                    if (sharedPref != null) {
                        syncInterval = sharedPref.getInt("ib_diagnostics_sync_interval", 1440)
                    }
                }
                val time = System.currentTimeMillis()
                CoreSettings.getInstance()
                // A missing stored timestamp reads as 0, so the elapsed time is large and a sync
                // happens. A missing settings store uses the current time, so the elapsed time is
                // about 0 and no sync happens unless the interval is 0.
                val lastSyncTimeStamp = if (SettingsStore.getInstance() != null) {
                    (SettingsStore.getInstance()?.preferences as SharedPreferences?)
                        ?.getLong("ib_non_fatals_last_sync", 0L) ?: 0L
                } else {
                    System.currentTimeMillis()
                }
                val timeDiffInMillis = time - lastSyncTimeStamp
                // The interval is converted from minutes to milliseconds: 1440 × 60000 =
                // 86,400,000. Non-fatals are synced only when at least that much time has passed
                // since the last sync.
                val pendingNonFatals = if (timeDiffInMillis >= syncInterval * 60000L) nonFatals else null
                if (pendingNonFatals != null) {
                    CoreLogger.debug("IBG-Core", "Sync Interval Passed syncing some exceptions")
                    // A failure while syncing is logged and not thrown.
                    runCatching {
                        DiagnosticsUploader.sync(pendingNonFatals, syncCallback)
                    }.exceptionOrNull()?.let { e ->
                        CoreLogger.error("IBG-Core", "Something went wrong while syncing Diagnostics", e)
                    }
                }
            }
            6 -> {
                val analyzer = target as NonBlockingImageAnalyzer
                // While holding the lock, the posted image is cleared and the cached image is
                // taken. The cache is cleared before analysis, so each cached image is analyzed
                // once.
                synchronized(analyzer.analyzerLock) {
                    analyzer.postedImage = null
                    val cachedImage = analyzer.cachedImage
                    if (cachedImage != null) {
                        analyzer.cachedImage = null
                        analyzer.analyze(cachedImage)
                    }
                }
            }
            7 -> {
                val captureTask = target as CaptureTask
                captureTask.process()
            }
            8 -> {
                val screenshotsStore = target as ReproScreenshotsStore
                val repros = screenshotsStore.getDirectories(false)
                val trimResult = runCatching {
                    // Four directories are kept. With 6 directories, delta is 2: the check fails,
                    // only a log entry is written, and the first 2 entries of the sorted list are
                    // still deleted.
                    if (repros.size >= 5) {
                        val delta = repros.size - 4
                        val deltaResult = runCatching {
                            check(delta <= 1) {
                                "Max delta exceeded."
                            }
                        }
                        ResultLogger.logIfFailure(
                            Log.ERROR, deltaResult,
                            "Repro screenshots dirs exceeded max allowed delta.",
                            null
                        )
                        val sortedRepros = repros.sortedWith(FileComparator(3)).toMutableList()
                        for (i in 0 until delta) {
                            sortedRepros.removeFirstOrNull()?.deleteRecursively()
                        }
                    }
                }
                // Any failure in listing order, sorting or deleting is logged, not thrown.
                ResultLogger.logIfFailure(Log.ERROR, trimResult, "Couldn't trim repro screenshots old dirs.", null)
            }
            9 -> {
                val dispatchLambda = target as DispatchLambda
                dispatchLambda.invoke()
            }
            10 -> {
                // A null config is ignored.
                val config = target as ReplayConfig?
                if (config != null) {
                    (ServiceLocator.configProviderLazy.value as ConfigProvider).handle(config)
                }
            }
            11 -> {
                val tracker = target as PlaybackProgressTracker
                // After 300,000 ms, which is five minutes, the session is marked as having reached
                // its timeframe and the elapsed time starts again at 0.
                if (tracker.elapsedMs >= 300000L) {
                    val hasReachedTimeframe = tracker.sessionHolder.session as PlaybackSession
                    hasReachedTimeframe.hasReachedTimeframe = true
                    tracker.elapsedMs = 0L
                }
            }
            12 -> {
                val layoutRefresher = target as LayoutRefresher
                layoutRefresher.refresh(false)
            }
            13 -> {
                val layoutScheduler = target as LayoutScheduler
                layoutScheduler.schedule()
            }
            14 -> {
                val playerView = target as PlayerView
                playerView.invalidate()
            }
            15 -> {
                val uploader = target as NorlaVoUploader
                val metadataDao = uploader.metadataDao
                val networkChecker = uploader.networkChecker as NetworkStateChecker
                val isNetworkEnabled = networkChecker.isAvailable()
                // Without network the repository is null, no sessions are read and nothing is
                // uploaded.
                val repository = if (isNetworkEnabled) metadataDao else null
                val sessions = repository?.getSessionsByStatus("READY_FOR_SYNC", "READY_FOR_SCREENSHOTS_SYNC")
                if (sessions != null) {
                    // The sequence is lazy. Sessions that map to null are dropped, and
                    // fireLogsRequest runs as the loop pulls each remaining session, including
                    // those with READY_FOR_SYNC status.
                    val compositeSessions = sessions.asSequence()
                        .mapNotNull(uploader::toCompositeSession)
                        .onEach(uploader::fireLogsRequest)
                    for (compositeSession in compositeSessions) {
                        val (metadata, screenshotStore) = compositeSession
                        val status = metadata.d
                        val sessionId = metadata.a
                        // Only sessions waiting for screenshots continue past this point.
                        if (status != "READY_FOR_SCREENSHOTS_SYNC") {
                            continue
                        }
                        // When no screenshots file exists, the session is marked SYNCED, its
                        // directory is deleted if present and its metadata row is removed.
                        if (!screenshotStore.screenshotsFile().exists()) {
                            // nothing left to upload, so clean up locally
                            metadataDao.updateStatus(sessionId, "SYNCED")
                            screenshotStore.directory().run {
                                takeIf { exists() }
                            }?.deleteRecursively()
                            metadataDao.delete(sessionId)
                            continue
                        }
                        val callback = ScreenshotsSyncCallback(metadata, uploader, screenshotStore, 1)
                        val request = SessionRequests.create(
                            compositeSession,
                            SessionRequestMapper.SCREENSHOTS,
                            Endpoints.SESSION_SCREENSHOTS
                        )
                        // A session whose request cannot be built is skipped.
                        if (request != null) {
                            uploader.networkManager.doRequestOnSameThread(2, request, callback)
                        }
                    }
                }
            }
            16 -> {
                val replaySyncJob = target as ReplaySyncJob
                replaySyncJob.start()
            }
            17 -> {
                val holder = target as PendingRunnableHolder
                val pendingRunnable = holder.pendingRunnable
                // The pending runnable runs once and is then cleared, so a later run finds nothing
                // to do.
                if (pendingRunnable != null) {
                    pendingRunnable.run()
                    holder.pendingRunnable = null
                }
            }
            18 -> {
                val dispatcher = target as ActivityResultDispatcher

                ActivityResultDispatcher.flush(dispatcher)
            }
            19 -> {
                val bugReportAction = target as BugReportAction
                BugPlugin.c(bugReportAction)
            }
            20 -> {
                val types = target as IntArray
                BugReporting.g(types)
            }
            21 -> {
                val rippleView = target as IbFrRippleView
                rippleView.invalidate()
            }
            22 -> {
                val thanksActivity = target as ThanksActivity
                thanksActivity.finish()
                // The fade transition is set after finish so that it applies to this activity's
                // exit.
                thanksActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
            23 -> {
                val surveyManager = target as com.instabug.survey.d_2
                val context = (surveyManager.b as WeakReference<*>).get() as Context?
                if (context != null) {
                    val versionName = PackageInfoProvider.getPackageInfo(context).versionName
                    val applicationName = AppNameResolver.getApplicationName(context)
                    surveyManager.d = SurveysFetcher(surveyManager, versionName, applicationName, 17, false)
                    com.instabug.survey.d_2.l()
                }
            }

// TaskRunnable.kt, first-commit lines 483-499:
            28 -> {
                val submitCommentFragment = target as SubmitCommentFragment
                // The status is reset to None with empty text. The input then takes focus before
                // the keyboard is shown for it.
                submitCommentFragment.commentListener?.onStatusChanged(InputStatus.None, "")
                submitCommentFragment.requireBinding().commentInput.requestFocus()
                KeyboardUtils.showKeyboard(
                    submitCommentFragment.requireContext(),
                    submitCommentFragment.requireBinding().commentInput
                )
            }
            else -> {
                val executor = target as SerialExecutor
                // The ready signal is completed before the executor is published as the active
                // executor. Nothing is published when CoreServices holds no active-executor
                // reference.
                executor.readySignal.complete(null)
                val executorReference = CoreServices.getInstance().activeExecutor
                executorReference?.set(executor)
            }
