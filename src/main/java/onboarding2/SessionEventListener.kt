/*
 * Delivers a deferred onboarding show once the bus reports the awaited event. requestId carries
 * the state given to show() and is passed on unchanged.
 */
package onboarding2

import app.core6.ColorConstants
import app.core7.CrashConfig
import app.executor.Executors2
import app.features2.BaseSurveyFragment
import app.features2.CoreEvent
import app.features2.SessionEndEvent
import app.survey.question.CallbackRunner
import disposable.EventListener

/**
 * Consolidated core event listeners for [OnboardingPresenter.show], selected by [kind]:
 *
 * - 0: on a "session" event, posts a [CallbackRunner] for a [SessionEndEvent]
 *   unless [CrashConfig.isShowBlocked] holds, then disposes the owner's pending subscription.
 * - else: on a [BaseSurveyFragment] event, posts a [ShowMessageRunnable] after one second.
 */
class SessionEventListener(
    @JvmField val owner: OnboardingPresenter,
    @JvmField val requestId: Int,
    @JvmField val kind: Int,
) : EventListener {

    override fun onEvent(event: Any) {
        // Every event must be a CoreEvent; any other type throws ClassCastException here.
        val coreEvent = event as CoreEvent
        when (kind) {
            0 -> {
                if (coreEvent.type == "session") {
                    val callback = owner
                    if (coreEvent is SessionEndEvent) {
                        // When blocked, nothing is posted, but the subscription below is still
                        // released, so this deferred show is dropped rather than retried.
                        if (!CrashConfig.isShowBlocked()) {
                            val adapter = ColorConstants.getInstance()
                            if (adapter != null) {
                                adapter.post(
                                    CallbackRunner(
                                        requestId,
                                        owner,
                                        3,
                                    ),
                                )
                            }
                        }
                    }
                    // Runs for every "session" event, whether or not anything was shown. After the
                    // first one the owner no longer counts as pending, so a later show()
                    // subscribes again.
                    val d = callback.pendingSubscription
                    d?.dispose()
                    callback.pendingSubscription = null
                }
            }
            else -> {
                if (coreEvent is BaseSurveyFragment) {
                    // Nothing in this branch disposes or clears the owner's subscription, so each
                    // further BaseSurveyFragment event schedules another runnable one second
                    // later.
                    Executors2.postDelayed(
                        ShowMessageRunnable(
                            owner,
                            requestId,
                            0,
                        ),
                        1000L,
                    )
                }
            }
        }
    }
}
