/*
 * Handles a rate-limited request by running a callback and logging a limit message that names the
 * feature. invoke consults the policy first: when it is inactive, it records the current time and
 * returns false without running the action. invokeThrottled reacts only to a ThrottleException,
 * storing its retryAfter in the policy before running the action.
 */
package feature2

import app.logging.Logger2
import app.throttle.ThrottleException
import com.instabug.library.util.TimeUtils

class RateLimitedAction(
    private val policy: SessionRecorder,
    private val action: Function1<Any?, Unit>,
    private val feature: Feature2?
) {

    fun invoke(data: Any?): Boolean {
        if (!policy.isActive()) {
            policy.setTimestamp(TimeUtils.currentTimeMillis())
            return false
        }

        action.invoke(data)

        // No message is logged when feature is null.
        feature?.let {
            Logger2.log(
                "IBG-Core",
                String.format(
                    "You've reached the maximum number of requests in %s. You can read more about our rate limiting policy at this link: https://docs.instabug.com/docs/rate-limits",
                    it.getFeatureName()
                )
            )
        }

        return true
    }

    fun invokeThrottled(throwable: Throwable, data: Any?): Boolean {
        // Any other throwable returns false and leaves the policy and the action untouched.
        if (throwable !is ThrottleException) {
            return false
        }

        policy.setState(throwable.retryAfter)
        action.invoke(data)
        feature?.let {
            Logger2.log(
                "IBG-Core",
                String.format(
                    "You've reached the maximum number of requests in %s. You can read more about our rate limiting policy at this link: https://docs.instabug.com/docs/rate-limits",
                    it.getFeatureName()
                )
            )
        }
        return true
    }

}
