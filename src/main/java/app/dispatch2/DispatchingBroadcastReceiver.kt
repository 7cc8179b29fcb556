package app.dispatch2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.constraintlayout.widget.Barrier
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope

import app.locale.AnalyticsConfig
import app.locale.AnalyticsService

import com.google.android.gms.internal.measurement.v8
import com.google.android.play.core.install.zza
import com.torlarel.app.activity.MainActivity

import app.ordering.ui.SubmitOrderLambda

import java.util.HashSet
import java.util.concurrent.Executor

import app.support2.SnackbarHelper
import app.feed.AppUpdateHandler
import app.ui4.ViewRef
import app.events.ListenerRegistry
import app.bugreport.ReportFragment
import app.bugreport.ReportView
import ui.BaseReceiverHelper
import app.tasks8.PlayerHandler
import app.survey.question.DispatchRunnable
import app.config4.MenuItem2
import app.dispatch9.DispatchRunnable as DispatchRunnable9
import app.support.Logger2
import app.sdk.SdkStateListener
import app.snackbar.SnackbarBuilder
import app.coroutines.CoroutineLauncher

// One receiver type for several broadcasts; kind selects what target is and how it reacts.
class DispatchingBroadcastReceiver(
    val kind: Int,
    val target: Any,
    unused: Boolean
) : BroadcastReceiver() {

    /**
     * Convenience constructor with the first two arguments swapped; the boolean is always false.
     */
    constructor(target: Any, kind: Int) : this(kind, target, false)

    override fun onReceive(context: Context?, intent: Intent?) {
        when (kind) {
            0 -> {
                // Skips the sticky broadcast that is replayed when the receiver is registered, so
                // onResult only sees broadcasts sent after registration.
                if (isInitialStickyBroadcast) return
                val wrapper = target as FileSelector
                wrapper.onResult(
                    ActivityResultCallback.fromIntent(
                        context, intent,
                        wrapper.config, wrapper.option
                    )
                )
            }
            1 -> {
                val service = target as AnalyticsService
                // A null intent or a null action is only logged as a warning; nothing is posted to
                // the scheduler.
                if (intent == null) {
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
                when (action) {
                    "com.google.android.gms.measurement.BATCHES_AVAILABLE" -> {
                        AnalyticsService.checkReady(service.logger)
                        service.logger.info.log("[sgtm] App Receiver notified batches are available")
                        AnalyticsService.checkReady(service.scheduler)
                        // Work is posted to the scheduler rather than run inside onReceive. Note
                        // that this branch wraps the receiver, while the triggers branch wraps the
                        // service.
                        service.scheduler.post(DispatchRunnable(this, 7))
                    }
                    "com.google.android.gms.measurement.TRIGGERS_AVAILABLE" -> {
                        v8.a()
                        // When TRIGGERS_ENABLED is off, the triggers action is dropped without any
                        // log line.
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
            2 -> {
                Logger2.debug("IBG-BR", "Refreshing Attachments")
                val fragment = target as ReportFragment
                // Refreshes only while the fragment has an activity and a presenter; otherwise the
                // broadcast is ignored.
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
                // The intent must be non-null. A broadcast with no extras is ignored, and a
                // missing state key reads as false.
                if (intent!!.extras != null) {
                    val state = intent.extras!!.getBoolean("SDK invoking state")
                    (target as SdkStateListener).onInvokingStateChanged(state)
                }
            }
            5 -> {
                ((target as PlayerHandler).executor as Executor).execute(
                    DispatchRunnable9(24, this, context)
                )
            }
            6 -> {
                val registry = target as ListenerRegistry
                // Broadcasts for another package are logged and dropped. A missing package.name
                // gives null, which never equals packageName, so those are dropped too.
                if (context!!.packageName != intent!!.getStringExtra("package.name")) {
                    registry.logger.log(
                        "ListenerRegistryBroadcastReceiver received broadcast for third party app: %s",
                        intent.getStringExtra("package.name")
                    )
                    return
                }

                registry.logger.log("List of extras in received intent:")
                // Not null at this point, because the package.name extra matched above.
                val extras = intent.extras!!
                for (key in extras.keySet()) {
                    registry.logger.log("Key: %s; value: %s", key, extras[key])
                }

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

                // Absent extras default to zero. For example, a broadcast carrying only
                // package.name yields status 0, 0 of 0 bytes and error 0.
                val appUpdateInfo = zza(
                    intent.getIntExtra("install.status", 0),
                    intent.getLongExtra("bytes.downloaded", 0L),
                    intent.getLongExtra("total.bytes.to.download", 0L),
                    intent.getIntExtra("error.code", 0),
                    intent.getStringExtra("package.name")
                )
                registry.logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s", appUpdateInfo)

                // Iterates over a copy, under the registry lock, so a listener that changes
                // registry.listeners inside onUpdate cannot disturb the loop. HashSet order is
                // unspecified.
                synchronized(registry) {
                    for (listener in HashSet(registry.listeners)) {
                        (listener as AppUpdateHandler).onUpdate(appUpdateInfo)
                    }
                }
            }
            else -> {
                val activity = target as MainActivity
                // Fallback used when fcm_app_subject is absent or null.
                var title = "You have a new message!"
                if (intent!!.hasExtra("fcm_app_subject") &&
                    intent.getStringExtra("fcm_app_subject") != null
                ) {
                    title = intent.getStringExtra("fcm_app_subject") ?: title
                }
                val rewardTitle = intent.getStringExtra("fcm_message")
                val rewardMessage = intent.getStringExtra("fcm_body")
                // Any of these three extras may be null; they are passed on unchanged.
                val notificationId = intent.getStringExtra("fcm_user_app_notification_id")

                val snackbar = SnackbarBuilder.make(
                    activity.binding().coordinatorLayout as CoordinatorLayout,
                    title,
                    4000
                )
                snackbar.setAnchor(activity.binding().barrier as Barrier)

                // The coroutine is launched whether or not the snackbar is later shown.
                CoroutineLauncher.launch(
                    activity.lifecycleScope, null, null,
                    SubmitOrderLambda(
                        activity, notificationId, true,
                        rewardTitle, rewardMessage, null
                    ), 3
                )

                snackbar.setAction(
                    "View",
                    ViewRef(21, intent, activity)
                )
                SnackbarHelper.applyTheme(activity, snackbar)

                // The snackbar is shown only when no dialog is active. It is suppressed when both
                // bottomNavigation and fluidNavigation report POINT_REWARD; if either is null or
                // on another item, it shows.
                if (activity.activeDialog() == null) {
                    val bottomNav = activity.bottomNavigation
                    if (bottomNav != null && bottomNav.selectedItemId == MenuItem2.POINT_REWARD.id) {
                        val navigation = activity.fluidNavigation
                        if (navigation != null) {
                            val selectedTabItem = navigation.selectedTabItem
                            if (selectedTabItem != null &&
                                selectedTabItem.id == MenuItem2.POINT_REWARD.id
                            ) {
                                return
                            }
                        }
                    }
                    snackbar.show()
                }
            }
        }
    }
}
