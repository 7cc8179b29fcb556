package app.core5

import android.app.Activity

/**
 * Helper object that ensures a single [WindowCallbackWrapper] is installed per [Activity],
 * wrapping whatever callback was previously set. On pause, the original callback is restored.
 */
internal object WindowCallbackInstaller {

    /**
     * Holds the hashCodes of activities whose window is wrapped. onActivityPaused removes the
     * entry and restores the delegate, so the next resume wraps again.
     */
    @JvmField
    val wrappedActivities: ArrayList<Int> = arrayListOf()

    @JvmStatic
    fun wrapWindowCallback(activity: Activity) {
        // Both checks stop a wrapper from being wrapped again. A second call during the same
        // resume returns here.
        val originalCallback = activity.window?.callback
            ?.takeIf { it !is WindowCallbackWrapper }
            ?.takeIf { !wrappedActivities.contains(activity.hashCode()) }
            ?: return

        activity.window?.let {
            val wrapper = WindowCallbackWrapper()
            wrapper.delegate = originalCallback
            it.callback = wrapper
        }

        wrappedActivities.add(activity.hashCode())
    }
}
