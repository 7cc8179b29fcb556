/*
 * Implements four single-method listeners against one main activity. A finished load starts a
 * startup coroutine, and progress changes hide or show the navigation bar. A chosen store opens
 * its contact sheet, and a completed token task registers the device.
 */
package app.activity.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.api.RtServices
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.BusinessContactSheet
import com.torlarel.app.model.StoreData
import app.comments.LoadCallback
import app.coroutines2.StartupCoroutine
import app.prefs.BooleanPrefsAction
import progress.ProgressListener
import stores.StoreListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.launch

/** MainActivity inner single-method listener implementations. */
class MainActivityListener(
    @JvmField val activity: MainActivity,
    @JvmField val tabIndex: Int,
) : LoadCallback, ProgressListener, OnCompleteListener<Any?>, StoreListener {

    override fun onLoad(param: BooleanPrefsAction) {
        MainActivity.DEFAULT_VALUE
        val target = activity
        val scope = target.lifecycleScope
        // Runs in the activity's lifecycleScope, so the coroutine is cancelled when the activity
        // is destroyed.
        scope.launch { StartupCoroutine(target, param, null, 5).invoke(this) }
    }

    /**
     * Navigation is hidden while progress is visible and shown otherwise. Only one bar is changed:
     * bubbleNavigation is touched only when bottomNavigationView is null.
     */
    override fun setProgressVisible(visible: Boolean) {
        val b = activity
        val nav: View? = b.bottomNavigationView
        if (nav != null) {
            nav.setVisibility(if (visible) View.GONE else View.VISIBLE)
            return
        }
        val legacy: View? = b.bubbleNavigation
        if (legacy != null) {
            legacy.setVisibility(if (visible) View.GONE else View.VISIBLE)
        }
    }

    /** Kind 3, the participating stores' directory: a tapped store opens its contact sheet. */
    override fun bindStoreInfo(storeData: StoreData) = showStoreDetails(storeData)

    override fun showStoreDetails(store: StoreData) {
        MainActivity.DEFAULT_VALUE
        val sheet = BusinessContactSheet()
        sheet.store = store
        sheet.show(activity.supportFragmentManager, sheet.tag)
    }

    override fun onComplete(result: Task<Any?>) {
        MainActivity.DEFAULT_VALUE
        // A failed task ends here, with no message and no registration.
        if (!result.isSuccessful) {
            return
        }
        val token = result.result as String
        // The task result must be a String token, and the service is set up before that token is
        // registered.
        activity.initRtService()
        RtServices.registerDevice(activity, token)
    }
}
