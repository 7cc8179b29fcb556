/*
 * Keeps one ActivePage per activity in a PageStack keyed by activity hashCode, and skips
 * SdkInternalActivity instances in every callback it handles. Creation adds the page and registers
 * the page's observer on its host. Pause and resume deactivate and activate the page, and
 * destruction releases its pages, unregisters the observer and removes the entry. Start, stop and
 * save-state are ignored.
 */
package app.core5

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.core6.SdkInternalActivity
import app.support2.FragmentReleaser

class ScreensLifecycleCallbacks(
    screensRoot: ScreensRoot
) : Application.ActivityLifecycleCallbacks {

    val screensRoot: PageStack = screensRoot

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is SdkInternalActivity) {
            return
        }

        val pageId = activity.hashCode()
        val c = ActivePage(
            record = PageRecord(
                activity.javaClass.name,
                pageId,
                activity.javaClass.simpleName
            ),
            fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager
        )
        screensRoot.add(c)
        // Registration happens only when the page exposes both a host and an observer, with
        // recursive set to false.
        c.host?.let { host ->
            c.observer?.let { observer -> host.registerFragmentLifecycleCallbacks(observer, false) }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity is SdkInternalActivity) {
            return
        }
        val c = screensRoot.get(activity.hashCode())

        (c as? PageBase)?.let {
            // Every PageBase in the page's all collection is released before the observer is
            // unregistered.
            it.all.forEach { s ->
                (s as? PageBase)?.let {
                    FragmentReleaser.release(it)
                }
            }
            it.host?.let { host ->
                it.observer?.let { observer -> host.unregisterFragmentLifecycleCallbacks(observer) }
            }
        }
        // Removal runs even when the stored entry is missing or is not a PageBase.
        screensRoot.removeAt(activity.hashCode())
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is SdkInternalActivity) {
            return
        }
        val s = screensRoot.get(activity.hashCode())
        s?.deactivate()
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is SdkInternalActivity) {
            return
        }
        val pageRoot = screensRoot.get(activity.hashCode())
        pageRoot?.activate()
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
