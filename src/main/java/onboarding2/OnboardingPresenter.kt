/*
 * Decides whether and when to show the onboarding message for a given state, deferring it until
 * the session is ready when it cannot be shown right away. show() first passes three gates: the
 * SDK is enabled, the state is not 2, and there is at least one invocation event other than a lone
 * NONE. It then either posts a CallbackRunner with mode 3 at once or subscribes a
 * SessionEventListener to the core event bus. The subscription is kept in pendingSubscription, and
 * show() only subscribes while that field is null. The companion reports a failed show and checks
 * whether an intent resolves to an activity.
 */
package onboarding2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import app.core4.CrashRuntime
import app.core6.AppDispatcher
import app.core6.ColorConstants
import app.core7.CrashConfig
import app.core7.DiagnosticsLogger
import app.core7.Logger2
import app.events.EventBus
import app.feedback.CoreTablesMigration
import app.features2.CoreEventHub
import app.invocation.InvocationMode
import app.survey.question.CallbackRunner
import disposable.Disposable
import logging.SdkLogger

class OnboardingPresenter : OnboardingController {

    /**
     * Holds the deferred bus subscription. Non-null means a listener is already waiting, and it
     * also sends show() into the session-started branch.
     */
    @JvmField
    var pendingSubscription: Disposable? = null

    @JvmField
    val welcomeStore: CrashRuntime = CrashRuntime.getInstance()

    @JvmField
    val eventBus: EventBus = EventBus.getInstance()

    @JvmField
    val analytics: CoreTablesMigration = CoreTablesMigration.getInstance()

    override fun show(state: Int) {
        if (!AppDispatcher.isInstabugEnabled()) {
            SdkLogger.log("IBG-BR", "Cannot show intro message while SDK is Disabled")
            return
        }
        if (state == 2) {
            SdkLogger.log("IBG-BR", "Cannot show onboarding message while WelcomeMessageState is DISABLED")
            return
        }
        val invocationEvents: Array<InvocationMode>? = eventBus.getInvocationEvents()
        val hasEvents = !invocationEvents.isNullOrEmpty()
        // singleOrNull yields null for two or more entries, so [NONE] is rejected while [NONE, X]
        // passes.
        val singleIsNone = invocationEvents?.singleOrNull() == InvocationMode.NONE
        if (!hasEvents || singleIsNone) {
            SdkLogger.log("IBG-BR", "Cannot show onboarding message while invocation event is NONE")
            return
        }
        // A pending subscription counts like a started session, so a repeat call either shows now
        // or keeps the existing listener instead of adding another.
        if (CrashConfig.isSessionStarted() || pendingSubscription != null) {
            if (CrashConfig.canShowNow()) {
                ColorConstants.getInstance()
                    ?.post(
                        CallbackRunner(
                            state,
                            this,
                            3,
                        ),
                    )
            } else if (pendingSubscription == null) {
                // The kind 1 listener waits for a BaseSurveyFragment event and then shows after a
                // delay. It is reached only when nothing is pending yet.
                pendingSubscription =
                    CoreEventHub.bus.subscribe(SessionEventListener(this, state, 1))
            }
        } else {
            // The kind 0 listener waits for a "session" event. pendingSubscription is always null
            // here, because the outer test failed.
            pendingSubscription = CoreEventHub.bus.subscribe(
                SessionEventListener(this, state, 0),
            )
        }
    }

    companion object {

        @JvmStatic
        fun logWelcomeError(
            presenter: OnboardingPresenter,
            welcomeState: Int,
        ) {
            val prefix = DiagnosticsLogger.concat(
                "Failed to show welcome message with state: ",
                welcomeState,
                "\ndue to error at: ",
            )
            // The exception is built only to carry a message and stack trace into the report. It
            // is not thrown, so the caller continues normally.
            val error: Throwable = ActivityNotFoundException("OnboardingActivity")
            Logger2.report(
                0,
                "$prefix\n${error.message ?: ""}",
                error,
            )
        }

        @JvmStatic
        fun getRTL(presenter: OnboardingPresenter, activity: Activity, intent: Intent): Boolean {
            // The ResolveInfoFlags overload exists from API 33; older devices take int flags, and
            // both pass flags of 0.
            val result = if (Build.VERSION.SDK_INT >= 33) {
                activity.packageManager?.resolveActivity(
                    intent,
                    PackageManager.ResolveInfoFlags.of(0L),
                )
            } else {
                activity.packageManager?.resolveActivity(
                    intent,
                    0,
                )
            }
            // True when some activity can handle the intent; false also when packageManager is
            // null.
            return result != null
        }
    }
}
