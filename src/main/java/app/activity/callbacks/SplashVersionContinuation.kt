/*
 * Holds the suspended state of SplashActivity.fetchAppVersion, and the Suppress annotation lets it
 * extend the internal ContinuationImpl. invokeSuspend stores the result, sets the sign bit of
 * label and calls fetchAppVersion again with itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.activity.callbacks

import com.torlarel.app.activity.SplashActivity
import com.torlarel.app.model.AppVersion
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SplashVersionContinuation(
    val activity: SplashActivity,
    completion: ContinuationImpl?,
) : ContinuationImpl(completion) {
    var version: AppVersion? = null
    var result: Any? = null
    var label = 0

    public override fun invokeSuspend(res: Result<Any?>): Any? {
        result = res
        label = label or Int.MIN_VALUE
        return SplashActivity.fetchAppVersion(activity, null, this)
    }

}
