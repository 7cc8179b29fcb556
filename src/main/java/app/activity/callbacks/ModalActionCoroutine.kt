package app.activity.callbacks

import com.torlarel.app.util.GaUtil
import app.api.ApiSuccessResponse
import app.bridge.ActivityCallbacks
import com.torlarel.app.activity.MainActivity
import com.torlarel.app.fragment.ModalFragment
import app.config4.ButtonPriority
import app.config4.TransitionStyle
import android.util.Log
import com.torlarel.app.model.Feature
import com.torlarel.app.model.RouteInfo

// The modal route and the special preview's action, moved out of ScanActionCoroutine.kt verbatim so that
// they don't wait for the scan screen.

/**
 * Loads a modal by id and slides it up over the current screen. Failures are only logged.
 */
suspend fun showModalView(activity: MainActivity, modalId: String?): Unit = with(activity) {
    // Coordinates are left out when the modal id carries a query
    val payload: Pair<Float?, Float?> = if (modalId?.contains("?") == true) {
        // For example, "promo?x=1" sends null for both lat and lng.
        null to null
    } else {
        locationManager.latitude.toFloat() to locationManager.longitude.toFloat()
    }

    // Now, we unpack that single name into our two variables
    val (lat, lng) = payload

    apiClient.rtService.getModal(modalId.orEmpty(), lat, lng).let { response ->
        when (response) {
            is ApiSuccessResponse -> {
                GaUtil.trackGAEvent("Modal View", mapOf("modal_id" to modalId))

                val activityCallbacks = ActivityCallbacks(activity)
                val data = response.body.getData()
                val resultHandler = MainActivityResultHandler(activity, 4)

                addFragment(ModalFragment(activityCallbacks, data, resultHandler), "modal_fragmnet", TransitionStyle.SlideUp_Hold)
            }

            else -> { Log.e("ScanActionCoroutine", response.toString()) }
        }
    }
}

/**
 * Records a preview_special action for the code. The response is not read.
 */
suspend fun previewSpecial(activity: MainActivity, code: String): Unit = with(activity) {
    apiClient.rtService.saveAction("preview_special", "Android", code, "preview_special")
}
