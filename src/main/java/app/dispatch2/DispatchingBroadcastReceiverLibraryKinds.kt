// Library-internal kinds of the merged class DispatchingBroadcastReceiver, moved out of
// DispatchingBroadcastReceiver.kt verbatim, in their original order: these bodies name only library
// or feedback-SDK internals that the served libraries run themselves (media3's audio capabilities,
// Play services measurement's app receiver, the SDK's attachment refresh and invoking state, appcompat's
// night-mode receiver, Play in-app update's listener registry); no caller in the build constructs them
// (ui/BaseReceiverHelper, appcompat's copy that builds kind 3, stays out). Kept out of the build
// (excluded-sources.txt); each block says which lines of the first commit it held.
package app.dispatch2

import app.locale.AnalyticsConfig
import app.locale.AnalyticsService
import com.google.android.gms.internal.measurement.v8
import com.google.android.play.core.install.zza
import java.util.HashSet
import java.util.concurrent.Executor
import app.feed.AppUpdateHandler
import app.events.ListenerRegistry
import app.bugreport.ReportFragment
import app.bugreport.ReportView
import ui.BaseReceiverHelper
import app.tasks8.PlayerHandler
import app.survey.question.DispatchRunnable
import app.dispatch9.DispatchRunnable as DispatchRunnable9
import app.support.Logger2
import app.sdk.SdkStateListener

// DispatchingBroadcastReceiver.kt, first-commit lines 53-187:
            0 -> {
                // Sticky broadcasts replayed at registration are ignored, so the selector only
                // gets results from broadcasts sent after it registered.
                if (isInitialStickyBroadcast) return
                // The cast assumes a kind 0 receiver wraps a FileSelector; any other target throws
                // ClassCastException here.
                val wrapper = target as FileSelector
                wrapper.onResult(
                    ActivityResultCallback.fromIntent(
                        context, intent,
                        wrapper.config, wrapper.option
                    )
                )
            }
            /**
             * Kind 1 checks the intent, then its action, before doing any work; each failed check
             * logs a warning and returns without posting anything.
             */
            1 -> {
                val service = target as AnalyticsService
                if (intent == null) {
                    // In this branch, checkReady runs on the logger before every log call and on
                    // the scheduler before every post.
                    AnalyticsService.checkReady(service.logger)
                    service.logger.warning.log("App receiver called with null intent")
                    return
                }
                val action = intent.action
                if (action == null) {
                    AnalyticsService.checkReady(service.logger)
                    service.logger.warning.log("App receiver called with null action")
                    return
                }
                // Only these two action strings lead to scheduled work; any other action is logged
                // as unknown and dropped.
                when (action) {
                    "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                        AnalyticsService.checkReady(service.logger)
                        service.logger.info.log("[sgtm] App Receiver notified batches are available")
                        AnalyticsService.checkReady(service.scheduler)
                        service.scheduler.post(DispatchRunnable(this, 7))
                    }
                    "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                        v8.a()
                        // v8.a() runs first either way; when the TRIGGERS_ENABLED check returns
                        // false, the notification is dropped with no log line.
                        if (!service.config.isEnabled(null, AnalyticsConfig.TRIGGERS_ENABLED)) {
                            return
                        }
                        AnalyticsService.checkReady(service.logger)
                        service.logger.info.log("App receiver notified triggers are available")
                        AnalyticsService.checkReady(service.scheduler)
                        service.scheduler.post(DispatchRunnable(service, 8))
                    }
                    else -> {
                        AnalyticsService.checkReady(service.logger)
                        service.logger.warning.log("App receiver called with unknown action")
                    }
                }
            }
            /**
             * Kind 2 does nothing when the fragment has no activity or no presenter, so a detached
             * fragment is never refreshed.
             */
            2 -> {
                Logger2.debug("IBG-BR", "Refreshing Attachments")
                val fragment = target as ReportFragment
                if (fragment.activity != null) {
                    val presenter = fragment.presenter
                    if (presenter != null) {
                        (presenter as ReportView).refreshAttachments()
                    }
                }
            }
            3 -> {
                (target as BaseReceiverHelper).handleBroadcast()
            }
            4 -> {
                Logger2.info("IBG-Core", "SDK invoked broadcast received")
                // The intent is asserted non-null, so a null intent throws here, while an intent
                // without extras is skipped and no listener is notified.
                if (intent!!.extras != null) {
                    // Bundle.getBoolean returns false when the key is absent, so a missing flag
                    // reaches the listener as false.
                    val state = intent.extras!!.getBoolean("SDK invoking state")
                    (target as SdkStateListener).onInvokingStateChanged(state)
                }
            }
            /**
             * Kind 5 does not run its work on the broadcast call; it hands a kind 24 runnable,
             * holding this receiver and the context, to the handler's executor.
             */
            5 -> {
                ((target as PlayerHandler).executor as Executor).execute(
                    DispatchRunnable9(24, this, context)
                )
            }
            6 -> {
                val registry = target as ListenerRegistry
                // context and intent are asserted non-null. A package.name extra that differs from
                // this app's package is logged and dropped, and so is a missing extra, because
                // null never equals the package name.
                if (context!!.packageName != intent!!.getStringExtra("package.name")) {
                    registry.logger.log(
                        "ListenerRegistryBroadcastReceiver received broadcast for third party app: %s",
                        intent.getStringExtra("package.name")
                    )
                    return
                }

                registry.logger.log("List of extras in received intent:")
                // A matching intent with no extras throws here, before any listener is called.
                val extras = intent.extras!!
                for (key in extras.keySet()) {
                    registry.logger.log("Key: %s; value: %s", key, extras[key])
                }

                // These two log lines show the values the update info will use, with the same 0
                // defaults as the call below.
                registry.logger.log("List of extras in received intent needed by fromUpdateIntent:")
                registry.logger.log(
                    "Key: %s; value: %s",
                    "install.status",
                    intent.getIntExtra("install.status", 0)
                )
                registry.logger.log(
                    "Key: %s; value: %s",
                    "error.code",
                    intent.getIntExtra("error.code", 0)
                )

                // Any absent extra falls back to 0 or 0L. For example, an intent carrying only
                // package.name gives status 0, 0 of 0 bytes, and error code 0.
                val appUpdateInfo = zza(
                    intent.getIntExtra("install.status", 0),
                    intent.getLongExtra("bytes.downloaded", 0L),
                    intent.getLongExtra("total.bytes.to.download", 0L),
                    intent.getIntExtra("error.code", 0),
                    intent.getStringExtra("package.name")
                )
                registry.logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s", appUpdateInfo)

                // Listeners are copied into a HashSet while the registry's monitor is held. A
                // listener that changes registry.listeners inside onUpdate therefore does not
                // disturb the loop, and a listener present twice in the collection is called once.
                synchronized(registry) {
                    for (listener in HashSet(registry.listeners)) {
                        (listener as AppUpdateHandler).onUpdate(appUpdateInfo)
                    }
                }
            }
