package services

import androidx.fragment.app.Fragment
import app.config4.RouteType
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.ActionCallback
import com.torlarel.app.model.Feature

/**
 * "Sign Out" of the settings and support screens' sign-out sheet ([kind] 8, from
 * ActionClickListener2 8 and 12): the app resets, so the stored session is cleared and the app
 * starts again from its splash.
 */
class ServiceAdapterHelper(@JvmField val target: Any?, @JvmField val kind: Int) : ActionCallback {
    override fun onConfirm() {
        val activity = (target as Fragment).activity as MainActivity? ?: return
        activity.navigateToFeature(Feature("", RouteType.APP_RESET.routeType), null)
    }
}
