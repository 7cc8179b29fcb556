/*
 * Sends a payment-type car wash package update for the device's location and closes the loading
 * dialog. When the returned action's type is url, in any letter case, it opens that URL in a web
 * view whose session changes drive the toolbar through ToolbarUpdater.
 */
package app.activity.callbacks

import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.RTWebViewFragment
import app.config4.TransitionStyle
import retrofit2.await

suspend fun subscriptionAction(activity: MainActivity): Unit = with(activity) {
    val response = apiClient.rtService.updateCarWashPackage(
        token = "randomString",
        type = "payment",
        lat = locationManager.latitude,
        lng = locationManager.longitude
    ).await()
    loadingDialog?.cancel()

    val action = response.getData()?.action?.takeIf { it.type.equals("url", true) }
    action?.let {

        val toolbarUpdater = ToolbarUpdater(activity)
        val fragment = RTWebViewFragment()
        fragment.url = it.url
        fragment.title = ""
        fragment.sessionListener = toolbarUpdater
        replaceFragment(fragment, "webview_fragment", TransitionStyle.SlideUp)
    }
}
